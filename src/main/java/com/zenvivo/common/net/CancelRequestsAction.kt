/*
 * Cancels the shared HTTP client's queued and running calls whose request tag equals the given
 * tag; it is packaged as a no-argument function so it can be passed as a callback.
 */
package com.zenvivo.common.net

import http.HttpManager

class CancelRequestsAction(private val cancelTag: Any?) : () -> Unit {
    override fun invoke() {
        // A null tag returns early, so this action never matches requests that carry no tag.
        if (cancelTag == null || HttpManager.getInstance().defaultClient == null || HttpManager.getInstance().defaultClient!!.dispatcher == null) {
            return
        }

        for (c in HttpManager.getInstance().defaultClient!!.dispatcher.queuedCalls()) {
            if (cancelTag == c.request().tag()) {
                c.cancel()
            }
        }

        for (c in HttpManager.getInstance().defaultClient!!.dispatcher.runningCalls()) {
            if (cancelTag == c.request().tag()) {
                c.cancel()
            }
        }
    }
}
