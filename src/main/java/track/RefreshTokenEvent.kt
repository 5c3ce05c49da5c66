package track

/**
 * Model type 0. Asks for a new access token (AccessTokenRequest); it goes ahead of waiting events.
 */
class RefreshTokenEvent(type: Int) : RequestParams(type) {
    /**
     * True for every instance, whatever type the constructor was given.
     */
    override fun needsRetry(): Boolean {
        return true
    }

    override fun getModelType(): Int {
        return 0
    }
}
