/*
 * PushChannel implementation for Oppo devices built on HeytapPushManager. init() starts the SDK
 * and, on Android O and later, creates the default notification channel. register() registers with
 * the Heytap service only in the main process, sending results to the PushCallback object. Feature
 * tags and aliases are ignored.
 */
package app.push3

import android.os.Build
import app.process.ProcessUtils
import app.push.PushChannel
import app.util.AppLog
import app.util.DisplayUtils
import com.heytap.msp.push.HeytapPushManager
import com.xiaomi.mipush.sdk.Logger
import app.push.model.DeviceBrand

class OppoPushWorker : PushChannel {
    override fun getDevice(): DeviceBrand =
        DeviceBrand.Oppo

    /**
     * The main process is the one whose name equals the application's package name.
     */
    private fun isMainProcess(): Boolean {
        return DisplayUtils.application().packageName ==
            ProcessUtils.getProcessName(DisplayUtils.application())
    }

    override fun register(
        autoRegister: Boolean,
        pushCallback: pushapi.PushCallback?
    ) {
        //oppo只在主进程注册
        if (isMainProcess()) {
            HeytapPushManager.register(
                DisplayUtils.application(),
                "YOUR_OPPO_APP_KEY",
                "YOUR_OPPO_APP_SECRET",
                app.push3.PushCallback
            )
        }
        // Unlike registration above, the SDK logger is installed in every process that calls
        // register().
        val pushLogger = OppoPushLogger()
        Logger.setLogger(DisplayUtils.application(), pushLogger)
    }

    override fun init() {
        AppLog.debug("OppoPushWorker", "init")
        HeytapPushManager.init(DisplayUtils.application(), true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PushChannelHelper.createDefaultChannel()
        }
    }

    override fun setSupportedFeatures(tags: Set<String>) {
        //暂不处理
    }

    override fun setToken(alias: String) {
        //暂不处理
    }
}
