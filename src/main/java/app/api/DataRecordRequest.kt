/*
 * Stores tracking records locally instead of sending them. shouldRequest does all the work and
 * returns false, so execute never calls buildBody or the encryptor for this request.
 */
package app.api

import app.renratia.CbasDataEntity
import cbas.data.CbasManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import log.Logger2
import track.FlushEvent
import track.TrackInfoMapper
import track.RequestParams

class DataRecordRequest : ApiRequest() {

    override fun getApiPath() = ""

    override fun shouldRequest(paramModel: RequestParams): Boolean {
        val manager = CbasManager
        val config = manager.getProcessorConfig(paramModel.type)
        val info = manager.getProcessorInfo(paramModel.type)
        val record = TrackInfoMapper.buildRequest(paramModel, info)

        var jsonStr = Gson().toJson(record)
        val callback = config.cbasCallback
        val eventParams = callback?.getParams()
        // Extra params from the configured callback are merged in as top-level fields, and a key
        // already present in the record takes the callback's value.
        if (eventParams != null) {
            val json = Gson().fromJson(jsonStr, JsonObject::class.java)
            eventParams.forEach { (key, value) ->
                json.add(key, Gson().toJsonTree(value))
            }
            jsonStr = Gson().toJson(json)
        }

        Logger2.debug("DataRecord :\n$jsonStr")
        manager.databaseManager.insertData(
            CbasDataEntity(
                null,
                paramModel.type,
                jsonStr,
                System.currentTimeMillis()
            )
        )

        val data = manager.databaseManager.queryDataByTimeRange(paramModel.timestamp, paramModel.type, info.batchSize)
        // For example, with batchSize 50, a query that returns 50 rows submits a FlushEvent for
        // this type.
        if (data.size >= info.batchSize) {
            manager.submitModel(FlushEvent(paramModel.type))
        }
        return false
    }

    override fun buildBody(paramModel: RequestParams): String {
        return ""
    }

    override fun onResponse(cbasType: Int, respText: String) {}
}
