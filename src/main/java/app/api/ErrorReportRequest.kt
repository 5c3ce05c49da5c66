/*
 * Sends an error message to the report path together with the stored sign and a device ID; the
 * reply is ignored.
 */
package app.api

import cbas.data.CbasManager
import com.google.gson.Gson
import com.zenvivo.hxcbas.net.model.req.ErrorRequestModel
import app.device.AppInfoProvider
import track.ErrorEvent
import track.RequestParams

class ErrorReportRequest : ApiRequest() {

    override fun getApiPath() = "/spider/api/v1/report/message"

    override fun shouldRequest(paramModel: RequestParams) = true

    override fun buildBody(paramModel: RequestParams): String {
        // The cast throws for any other RequestParams, and execute catches and logs that, so no
        // report is sent.
        val eventModel = paramModel as ErrorEvent

        val manager = CbasManager
        val config = manager.getProcessorConfig(eventModel.type)
        val info = manager.getProcessorInfo(eventModel.type)

        val signature = info.sign
        val deviceId = AppInfoProvider.getInstance().getUniqueId(config.application)

        val requestModel = ErrorRequestModel(deviceId, signature, eventModel.message)
        return Gson().toJson(requestModel)
    }

    override fun onResponse(cbasType: Int, respText: String) {}

}
