package app.client

/**
 * What one analytics processor learns from the server while it runs: the token, sign and produce
 * id of the access-token reply, the upload settings of the track config (AES key, batch size,
 * buffer seconds; the reply model's defaults until it arrives), the upload queue number and the
 * user id the app sets.
 */
class ClientConfig {
    var clientId: String = ""
    var token: String = ""
    var sign: String = ""
    var produceId: String = ""
    /**
     * Empty until the track config supplies the AES key.
     */
    var accessKey: ByteArray = ByteArray(0)
    /**
     * The reply model's defaults until the track config arrives: 20 records per batch, 10 seconds
     * of buffer.
     */
    var batchSize: Int = 20
    var bufferSize: Int = 10
    /**
     * Gates uploads through isUploadEnable.
     */
    var configured: Boolean = false
    var retryCount: Int = 0
    var oidPrefix: String = ""

    /** The id the records carry as their user (uid). */
    fun setUserId(uid: String) {
        clientId = uid
    }

    /** Uploads wait until the track config (with its AES key) has been stored. */
    fun isUploadEnable(): Boolean = configured
}
