package callback

import java.io.File

/**
 * Progress of one file transfer of network.HttpClient.upload, reported on the main thread.
 */
interface DownloadCallback {
    fun onStart()

    /** 0..100 */
    fun onProgress(progress: Int)

    fun onSuccess(file: File)

    fun onCancel()

    /**
     * HttpClientImpl passes -1 as statusCode when there is no HTTP status, such as on an I/O
     * error.
     */
    fun onFailure(statusCode: Int, errorMsg: String?, error: Throwable?)
}
