package com.zenvivo.common.net

import lib.common.base.net.HttpClientHolder

class CancelRequestsAction(private val cancelTag: Any?) : () -> Unit {
    override fun invoke() {
        // Stops at once when no tag or no client is present, so a null tag never matches any call
        // and nothing is cancelled.
        if (cancelTag == null || HttpClientHolder.getClient() == null || HttpClientHolder.getClient()!!.dispatcher == null) {
            return
        }

        for (c in HttpClientHolder.getClient()!!.dispatcher.queuedCalls()) {
            if (cancelTag == c.request().tag()) {
                c.cancel()
            }
        }

        // The second list is scanned the same way, so a call with the tag is cancelled in either
        // list.
        for (c in HttpClientHolder.getClient()!!.dispatcher.runningCalls()) {
            if (cancelTag == c.request().tag()) {
                c.cancel()
            }
        }
    }
}
