package task

import okhttp3.Call

/**
 * A running transfer of network.HttpClient.upload; cancel stops it and its callback hears
 * onCancel.
 */
class UploadCall(private val call: Call) {
    fun cancel() {
        // Cancelling a call that is done or already cancelled has no effect in OkHttp.
        call.cancel()
    }
}
