package share;

import android.content.Context;

import app.share.SystemShareBuilder;
import app.share.SystemShareLauncher;

/**
 * Shares through Discord (com.discord) with the system share intent; see SystemShareLauncher.
 */
public class DiscordShare extends SystemShareLauncher {
    public DiscordShare(Context context, SystemShareBuilder builder) {
        // Discord's package id; it must match the installed app's id exactly.
        super(context, builder, "com.discord");
    }
}
