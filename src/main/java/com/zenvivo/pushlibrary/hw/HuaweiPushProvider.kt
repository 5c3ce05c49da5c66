package com.zenvivo.pushlibrary.hw

import android.text.TextUtils
import app.executor.TaskExecutor
import app.push.PushChannel
import app.push.PushManager
import app.push.model.DeviceBrand
import app.push.model.PushCallback
import app.util.AppLog
import app.util.DisplayUtils
import com.huawei.hms.aaid.HmsInstanceId
import com.huawei.hms.common.ApiException

class HuaweiPushProvider: PushChannel {

    private val appId = "YOUR_HMS_APP_ID"
    private val tokenScene = "HCM"

    override val device: DeviceBrand
        get() = DeviceBrand.Huawei

    override fun init() {
    }

    override fun register(reregister: Boolean, callback: PushCallback?) {
        // getToken blocks on the HMS service, so it runs on the executor thread, and the callback
        // is never invoked here.
        TaskExecutor.execute { registerHmsToken(this) }
    }

    private fun registerHmsToken(provider: HuaweiPushProvider?) {
        try {
            // provider is always this, so the double-bang cannot throw here.
            val pushToken = HmsInstanceId.getInstance(DisplayUtils.application()).getToken(provider!!.appId, provider.tokenScene)
            // An empty token is only logged, so PushManager is notified only once a non-empty
            // token arrives.
            if (!TextUtils.isEmpty(pushToken)) {
                AppLog.debug("push", "hms token : $pushToken")
                PushManager.onTokenResult(pushToken)
            } else {
                AppLog.debug("push", "hms token is empty")
            }
        } catch (error: ApiException) {
            error.printStackTrace()
            AppLog.info("push", "ApiException--register: get token: end ${Unit}")
        }
    }

    override fun setAlias(alias: String) {
    }

    override fun setTags(tags: Set<String>) {
    }
}
