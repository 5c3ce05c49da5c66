/*
 * Sets the order every request follows: execute asks shouldRequest, builds a JSON body, and hands
 * it with the type and getApiPath() to Encryptor, whose result is parsed as a BaseRespModel. On
 * success onResponse gets the raw text, so each subclass can parse its own model from it. Failure
 * code 40002 becomes a RefreshTokenEvent, and any other failure goes to onApiError.
 */
package app.api

import cbas.data.CbasManager
import com.google.gson.Gson
import com.zenvivo.hxcbas.net.model.resp.BaseRespModel
import log.Logger2
import track.RefreshTokenEvent
import track.RequestParams
import net.Encryptor

abstract class ApiRequest {

    /**
     * build request bean to json
     */
    protected abstract fun buildBody(paramModel: RequestParams): String

    /**
     * get api path for recorder
     * @return api path
     */
    protected abstract fun getApiPath(): String

    /**
     * will request return true
     */
    protected abstract fun shouldRequest(paramModel: RequestParams): Boolean

    /**
     *  already got response
     */
    protected abstract fun onResponse(cbasType: Int, respText: String)

    /**
     * if server return failure
     */
    open fun onApiError(cbasType: Int, respModel: BaseRespModel) {}

    /**
     * token失效，刷新token
     */
    private fun handleTokenExpired(cbasType: Int, model: BaseRespModel): Boolean {
        if (model.code == 40002) {
            CbasManager.submitModel(RefreshTokenEvent(cbasType))
            return true
        }
        return false
    }

    fun execute(paramModel: RequestParams) {
        try {
            if (!shouldRequest(paramModel)) return
            val reqContent = buildBody(paramModel)
            // An empty body stops the call here, so buildBody can cancel a request, for example
            // when there are no stored records.
            if (reqContent.isEmpty()) return
            val respText = Encryptor.encryptor.encrypt(paramModel.type, reqContent, getApiPath())
            if (respText.isEmpty()) {
                Logger2.debug("Request Content is null")
                return
            }
            val respBean = Gson().fromJson(respText, BaseRespModel::class.java)
            if (respBean.isSuccess) {
                onResponse(paramModel.type, respText)
            } else {
                if (!handleTokenExpired(paramModel.type, respBean)) {
                    onApiError(paramModel.type, respBean)
                }
            }
        } catch (e: Exception) {
            // An exception from a subclass hook, the encryptor or Gson is logged with the path and
            // stack trace and is not rethrown, so the caller of execute sees no failure.
            val apiPath = getApiPath()
            val message = e.message
            e.printStackTrace()
            Logger2.error("API = $apiPath , msg = $message, stack = ${e.stackTraceToString()}")
        }
    }

}
