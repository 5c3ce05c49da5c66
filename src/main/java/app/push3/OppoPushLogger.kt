package app.push3

import app.pushlog.PushLogger
import app.util.AppLog

class OppoPushLogger : PushLogger {
    override fun log(content: String) {

    }

    override fun log(content: String, t: Throwable) {
        // Only the throwable's message is written; content is not included.
        AppLog.info("push", "OppoPushWorker--log: msg = ${t.message}")
    }
}
