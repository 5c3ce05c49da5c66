/*
 * Huawei push channel that fetches the HMS token on a background runner and hands a non-empty
 * token to PushManager.INSTANCE.onTokenResult, the one place a result leaves this class. init,
 * setToken and setSupportedFeatures do nothing here.
 */
package com.zenvivo.pushlibrary.hw

import android.text.TextUtils
import app.push.PushChannel
import app.push.PushManager
import app.util.AppLog
import app.util.DisplayUtils
import app.util2.AsyncRunner
import com.huawei.hms.aaid.HmsInstanceId
import com.huawei.hms.common.ApiException
import app.push.model.DeviceBrand
import pushapi.PushCallback

class HuaweiPushProvider: PushChannel {

    private val appId = "YOUR_HMS_APP_ID"
    private val tokenScene = "HCM"

    override fun getDevice(): DeviceBrand =
        DeviceBrand.Huawei

    override fun init() {
    }

    override fun register(reregister: Boolean, callback: PushCallback?) {
        // HMS getToken is a blocking call, so it runs through AsyncRunner instead of on the
        // caller's thread. Neither reregister nor callback changes this path.
        AsyncRunner.post { registerHmsToken(this) }
    }

    private fun registerHmsToken(provider: HuaweiPushProvider?) {
        try {
            val pushToken = HmsInstanceId.getInstance(DisplayUtils.application()).getToken(provider!!.appId, provider.tokenScene)
            if (!TextUtils.isEmpty(pushToken)) {
                AppLog.debug("push", "hms token : $pushToken")
                PushManager.INSTANCE.onTokenResult(pushToken)
            } else {
                AppLog.debug("push", "hms token is empty")
            }
        } catch (error: ApiException) {
            error.printStackTrace()
            AppLog.info("push", "ApiException--register: get token: end ${Unit}")
        }
    }

    override fun setToken(alias: String) {
    }

    override fun setSupportedFeatures(tags: Set<String>) {
    }
}
