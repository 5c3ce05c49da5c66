/*
 * Implements PushChannel on top of the MiPush SDK. register signs the app up only in the main
 * process, but it installs the SDK logger in every process that calls it. setToken leaves the
 * given alias as the device's only alias by removing every other one first. getDevice reports the
 * Xiaomi brand.
 */
package push2

import app.push.PushChannel
import app.util.AppLog
import app.util.DisplayUtils
import app.process.ProcessUtils
import com.xiaomi.channel.commonutils.logger.LoggerInterface
import com.xiaomi.mipush.sdk.Logger
import com.xiaomi.mipush.sdk.MiPushClient
import app.push.model.DeviceBrand
import pushapi.PushCallback

class XiaomiPushChannel : PushChannel {
    override fun init() {

    }

    override fun register(enabled: Boolean, callback: PushCallback?) {
        // 仅在主进程中注册推送
        if (isMainProcess()) {
            MiPushClient.registerPush(DisplayUtils.application(), "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY")
        }
        // 设置推送 SDK 的日志输出
        val xmWorker = XiaomiPushLogger()
        Logger.setLogger(DisplayUtils.application(), xmWorker)
    }

    private fun isMainProcess(): Boolean {
        // Secondary processes carry a suffix after the package name, so only the default process
        // matches here.
        return DisplayUtils.application().packageName == ProcessUtils.getProcessName(DisplayUtils.application())
    }

    override fun setToken(alias: String) {
        // 先移除其它已设置的别名，再设置新别名
        val list = MiPushClient.getAllAlias(DisplayUtils.application())
        // Each entry from getAllAlias that differs from alias is unset before setAlias is called. A
        // null or empty list skips straight to setAlias.
        if (list != null && list.size > 0) {
            for (previous in list) {
                if (alias != previous) {
                    MiPushClient.unsetAlias(DisplayUtils.application(), previous, null)
                }
            }
        }
        MiPushClient.setAlias(DisplayUtils.application(), alias, null)
    }

    override fun setSupportedFeatures(tags: Set<String>) {

    }

    override fun getDevice(): DeviceBrand {
        return DeviceBrand.Xiaomi
    }

    internal class XiaomiPushLogger : LoggerInterface {

        override fun log(content: String) {
        }

        /**
         * Only the throwable's message reaches the debug log, under the tag "push"; messages
         * logged without a throwable are dropped.
         */
        override fun log(content: String, t: Throwable) {
            AppLog.debug("push", "XiaomiPushWorker--log: msg = " + t.message)
        }
    }
}
