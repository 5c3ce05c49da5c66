/*
 * Uploads stored records in batches: buildBody reads records through queryDataByTimeRange with the
 * batch size, keeps their time range, gzips them as a JSON array and AES-encrypts that with the
 * access key. The range is deleted once the server accepts the batch. startTime and endTime carry
 * the range from buildBody to onResponse, so each batch must be answered before the next body is
 * built.
 */
package app.api

import android.util.Base64
import cbas.data.CbasManager
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.zenvivo.hxcbas.net.model.req.TrackInfoRequestModel
import com.zenvivo.hxcbas.net.model.resp.BaseRespModel
import compress.GzipUtils
import track.ClearEvent
import track.ErrorEvent
import track.FlushEvent
import track.RequestParams
import util.AesEncryptor

class TrackInfoRequest : ApiRequest() {

    override fun getApiPath() = "/spider/api/v1/report/track_info"

    override fun shouldRequest(paramModel: RequestParams) = true

    /**
     * Counts code 40005 replies; it is reset whenever a batch is deleted.
     */
    private var decompressRetries = 0
    private var startTime = 0L
    private var endTime = 0L

    /**
     * Reports the failing batch's body in an ErrorEvent and then deletes that batch without adding
     * to retryCount.
     */
    private fun reportError(cbasType: Int, msg: String) {
        val failedStart = startTime
        val failedEnd = endTime
        val body = buildBody(FlushEvent(cbasType))
        startTime = failedStart
        endTime = failedEnd
        CbasManager.submitModel(ErrorEvent("$msg = $body", cbasType))
        // buildBody reruns the query; the failing batch's startTime and endTime are restored before this delete.
        onResponse(cbasType, "EXCEPTION_FLAG")
    }

    override fun onApiError(cbasType: Int, respModel: BaseRespModel) {
        when (respModel.code) {

            // Code 40003 deletes the batch as if it had been accepted, and it also adds to
            // retryCount.
            40003 -> onResponse(cbasType, "")

            // 进入清库流程
            40004 -> CbasManager.submitModel(ClearEvent(cbasType))

            /**
             * 40005 ,数据解压失败处理
             */
            40005 -> {
                // Starting from 0, the fifth 40005 in a row is the first with the count above 3,
                // so it reports and drops the batch.
                if (decompressRetries > 3) reportError(cbasType, "ERROR_DATA_DECOMPRESSION")
                decompressRetries++
            }

            /**
             * 上送数据校验失败
             * responseCode = 40006;
             */
            40006 -> reportError(cbasType, "ERROR_DATA")
        }
    }

    override fun onResponse(cbasType: Int, respText: String) {
        if ("EXCEPTION_FLAG" != respText) {
            val info = CbasManager.getProcessorInfo(cbasType)
            info.retryCount += 1
        }
        CbasManager.databaseManager.deleteDataByTimeRange(startTime, endTime, cbasType)
        decompressRetries = 0
    }

    override fun buildBody(paramModel: RequestParams): String {
        val info = CbasManager.getProcessorInfo(paramModel.type)
        val data = CbasManager.databaseManager.queryDataByTimeRange(System.currentTimeMillis(), paramModel.type, info.batchSize)
        if (data.isNotEmpty()) {
            // The query gives the newest record first, so the range runs from the last to the first.
            startTime = data.last().time
            endTime = data.first().time
        } else return ""

        val array = JsonArray().apply {
            data.forEach {
                // Each stored content is parsed back into an object, so the array holds records
                // and not quoted strings.
                add(Gson().fromJson(it.content, JsonObject::class.java))
            }
        }

        val content = array.toString()
        GzipUtils.init(CbasManager.getProcessorConfig(paramModel.type).application)
        val gzipData = GzipUtils.compress(content)
        // The access key comes from TrackConfigRequest; the encrypted bytes are Base64 encoded
        // without line wraps for the request model.
        val encryptData = AesEncryptor.encrypt(gzipData, info.accessKey)
        val reqObj = TrackInfoRequestModel(
            Base64.encodeToString(encryptData, Base64.NO_WRAP),
            info.token,
            info.produceId,
            info.retryCount,
            info.sign,
            System.currentTimeMillis()
        )
        return Gson().toJson(reqObj)
    }

    companion object
}
