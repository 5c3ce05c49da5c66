package pushapi;

/**
 * Told the push channel's token once the channel has one.
 */
public interface PushCallback {
    /**
     * The channel's own token; it can differ from the alias passed to bind.
     */
    void onResult(String pushChannelToken);
}
