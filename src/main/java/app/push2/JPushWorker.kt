/*
 * Registers the app with the Jiguang push service and binds the user's alias to the device.
 * register first records the token PushManager holds as the alias it expects, resumes push if it
 * was stopped, and reports a non-empty registration ID back to PushManager. setToken then sends
 * that alias to JPush, whose callback stores it on success. On codes 6002 or 6014 the callback
 * schedules a retry through PushManager's current channel after 5000 ms.
 */
package app.push2

import app.push.PushChannel
import app.push.PushManager
import app.util.AppLog
import app.util.DelayedTask
import app.util.DisplayUtils
import cn.jiguang.api.JCoreInterface
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.TagAliasCallback
import app.push.model.DeviceBrand
import pushapi.PushCallback

class JPushWorker : PushChannel {

    override fun getDevice(): DeviceBrand {
            return DeviceBrand.Jiguang
        }

    /**
     * Alias that JPush last reported as set; stop clears it so the same alias can be set again
     * after a restart.
     */
    private var lastRegisterAlias = ""
    /**
     * Alias expected for this registration, copied from PushManager's token in register; empty if
     * that token was null.
     */
    private var lastWillRegisterAlias = ""

    /**
     * On success, the recorded alias makes later setToken calls with the same alias return early.
     */
    private val aliasCallback = TagAliasCallback { code, alias, _ ->
        val logs: String = when (code) {
            0 -> {
                lastRegisterAlias = alias
                "Set alias success, alias = $alias"
            }

            6002, 6014 -> {
                // The retry runs through setToken's checks again, so it is skipped if the expected
                // alias has changed in the meantime.
                DelayedTask.runDelayed({ retryAlias(alias) }, 5000L)

                "Failed to set alias and tags due to timeout. " +
                        "Try again after 10s, errorCode = $code, alias = $alias"
            }

            else -> "Failed with errorCode = $code, alias = $alias"
        }
        AppLog.info("push", logs)
    }

    override fun register(release: Boolean, callback: PushCallback?) {
        // With release set, push is stopped and nothing is registered.
        if (release) {
            stop()
            return
        }
        lastWillRegisterAlias = PushManager.INSTANCE.token.orEmpty()
        if (JPushInterface.isPushStopped(DisplayUtils.appContext())) {
            JPushInterface.resumePush(DisplayUtils.appContext())
        }
        val registrationID: String? = JPushInterface.getRegistrationID(
            DisplayUtils.appContext()
        )
        AppLog.info("push", "JPushWorker--register: registrationID = $registrationID")
        // A null or empty ID is not reported, so PushManager gets no token until JPush provides
        // one.
        if (registrationID?.isNotEmpty() == true) {
            PushManager.INSTANCE.onTokenResult(registrationID)
        }
    }

    override fun setSupportedFeatures(tags: Set<String>) {
        JPushInterface.setTags(
            DisplayUtils.appContext(), tags
        ) { code: Int, _, _ ->
            if (code == 0) {
                AppLog.info("push", "JPushWorker--setTags: success")
            } else {
                AppLog.info("push", "JPushWorker--setTags: failed and the responseCode = $code")
            }
        }
    }

    override fun setToken(alias: String) {
        AppLog.info(
            "push",
            "JPushWorker--setAlias: lastRegisterAlias = $lastRegisterAlias, alias = $alias，" +
                    " lastWillRegisterAlias = $lastWillRegisterAlias"
        )

        // Only the alias expected by the last registration is set, and only once.
        if (lastRegisterAlias == alias || lastWillRegisterAlias != alias) {
            return
        }

        // Example: with expected alias "u1" and nothing stored yet, setToken("u1") reaches here;
        // once the callback stores "u1", a repeat call returns above.
        JPushInterface.setAlias(
            DisplayUtils.appContext(), alias, aliasCallback
        )
    }

    override fun init() {
        JCoreInterface.setWakeEnable(
            DisplayUtils.appContext(),
            false
        )
        JPushInterface.setDebugMode(true)
        JPushInterface.init(DisplayUtils.appContext())
    }

    fun stop() {
        JPushInterface.stopPush(DisplayUtils.appContext())
        lastRegisterAlias = ""
    }

    private fun retryAlias(alias: String) {
        PushManager.INSTANCE.channel?.setToken(alias)
    }

}
