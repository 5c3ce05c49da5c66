/*
 * Passes HTTP request events from a ResponseListener on to an optional ActionCallback; if the
 * callback is null, every event is dropped.
 */
package app.push.listener

import app.api2.ActionCallback
import app.http.ResponseListener
import org.json.JSONObject

class HttpHandlerWrapper(private val listener: ActionCallback?) :
    ResponseListener() {
    /**
     * The url argument is not passed on.
     */
    override fun onError(code: Int, msg: String?, url: String?) {
        listener?.onError(code, msg)
    }

    override fun onStart() {
        listener?.onStart()
    }

    override fun onResponse(respString: String, respJson: JSONObject) {
        listener?.onResponse(respString, respJson)
    }
}
