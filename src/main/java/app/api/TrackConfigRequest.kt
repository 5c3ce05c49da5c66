/*
 * Loads the upload settings for a processor type with the token and sign from the access token
 * request. It stores the decoded access key, the batch size and the buffer size in that type's
 * processor info.
 */
package app.api

import android.util.Base64
import cbas.data.CbasManager
import com.google.gson.Gson
import com.zenvivo.hxcbas.net.model.req.TrackConfigRequestModel
import com.zenvivo.hxcbas.net.model.resp.TrackConfigRespModel
import track.RequestParams

class TrackConfigRequest : ApiRequest() {

    override fun getApiPath() = "/spider/api/v1/report/track_config"

    override fun shouldRequest(paramModel: RequestParams) = true

    // keeps only the characters at even positions, then decodes them as Base64
    private fun decodeInterleaved(s: String): ByteArray {
        val base64Text = s.filterIndexed { index, _ -> index % 2 == 0 }
        return Base64.decode(base64Text, Base64.NO_WRAP)
    }

    override fun onResponse(cbasType: Int, respText: String) {
        Gson().fromJson(respText, TrackConfigRespModel::class.java).data?.also { data ->
            val manager = CbasManager
            val info = manager.getProcessorInfo(cbasType)
            info.accessKey = decodeInterleaved(data.ak)
            info.batchSize = data.batchSize
            info.bufferSize = data.bufferS
            // For example, bufferS 30 passes 30000 to updateTimestamp.
            manager.updateTimestamp(cbasType, info.bufferSize * 1000L)
            // configured is set last, after the key and sizes it vouches for; a null data leaves
            // it unchanged.
            info.configured = true
        }
    }

    override fun buildBody(paramModel: RequestParams): String {
        val info = CbasManager.getProcessorInfo(paramModel.type)
        val requestModel = TrackConfigRequestModel(info.token, info.sign)
        return Gson().toJson(requestModel)
    }
}
