package app.http

import org.json.JSONObject

/**
 * What network.HttpClient reports of one request, on the main thread: onStart before it goes
 * out, then either onResponse with the reply's text and JSON, or onError.
 */
abstract class ResponseListener {
    abstract fun onStart()

    abstract fun onResponse(respString: String, respJson: JSONObject)

    /**
     * Both msg and url are nullable; handle a null message.
     */
    abstract fun onError(code: Int, msg: String?, url: String?)
}
