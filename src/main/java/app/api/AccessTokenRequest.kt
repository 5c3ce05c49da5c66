/*
 * Fetches the access credentials for one processor type: buildBody sends the configured app key,
 * app version, a device ID and the Android release, and onResponse copies the returned token, sign
 * and produceId into that type's processor info, where later requests read them. Server failures
 * reach onApiError, which acts only on code 40001.
 */
package app.api

import android.os.Build
import cbas.data.CbasManager
import com.google.gson.Gson
import com.zenvivo.hxcbas.net.model.req.AccessTokenRequestModel
import com.zenvivo.hxcbas.net.model.resp.AccessTokenRespModel
import com.zenvivo.hxcbas.net.model.resp.BaseRespModel
import app.device.AppInfoProvider
import track.ErrorEvent
import track.RefreshTokenEvent
import track.RequestParams
import app.util.AppVersion

/**
 * Description:  请求Token接口
 *
 */
class AccessTokenRequest : ApiRequest() {

    override fun getApiPath() = "/spider/api/v1/access_token"

    override fun shouldRequest(paramModel: RequestParams) = true

    /**
     * Counts the RefreshTokenEvents sent for code 40001 on this instance; once 3 have been sent,
     * each further 40001 submits ERROR_APP_KEY instead.
     */
    private var retryCount = 0

    override fun onApiError(cbasType: Int, respModel: BaseRespModel) {
        if (respModel.code == 40001) {
            if (retryCount < 3) {
                CbasManager.submitModel(RefreshTokenEvent(cbasType))
                retryCount++
            } else {
                CbasManager.submitModel(ErrorEvent("ERROR_APP_KEY", cbasType))
            }
        }
    }

    override fun onResponse(cbasType: Int, respText: String) {
        // If data is null, the stored token, sign and produceId keep their previous values.
        val respModel = Gson().fromJson(respText, AccessTokenRespModel::class.java)
        respModel.data?.also {
            val info = CbasManager.getProcessorInfo(cbasType)
            info.token = it.token
            info.sign = it.sign
            info.produceId = it.produceId
        }
    }

    override fun buildBody(paramModel: RequestParams): String {
        val config = CbasManager.getProcessorConfig(paramModel.type)
        val deviceId = AppInfoProvider.getInstance().getUniqueId(config.application)
        val systemVersion = Build.VERSION.RELEASE
        val appKey = config.appKey
        val versionName = AppVersion.getVersionName(config.application)
        val requestModel = AccessTokenRequestModel(appKey, versionName, deviceId, systemVersion)
        return Gson().toJson(requestModel)
    }

}
