/*
 * Push SDK logger that discards plain messages and, for errors, logs only the throwable's message
 * to AppLog, not the content text.
 */
package app.push3

import app.util.AppLog
import com.xiaomi.channel.commonutils.logger.LoggerInterface

class OppoPushLogger : LoggerInterface {
    override fun log(content: String) {

    }

    override fun log(content: String, t: Throwable) {
        AppLog.info("push", "OppoPushWorker--log: msg = ${t.message}")
    }
}
