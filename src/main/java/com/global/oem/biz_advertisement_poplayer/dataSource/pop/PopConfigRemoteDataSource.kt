/*
 * Fetches pop configuration for one page from the server and turns it into PopsWithExpirationInfo.
 * requestPops builds an HTTP request from PopLayerManager settings and the request model, runs it
 * on the IO dispatcher, parses the body with parseResponse and filters the models by page in
 * toPops. A parse or status failure ends as a null result. The raw response is logged and passed
 * to the optional error uploader when a body exists.
 */
package com.global.oem.biz_advertisement_poplayer.dataSource.pop

import com.global.oem.biz_advertisement_poplayer.PopLayerManager
import com.global.oem.biz_advertisement_poplayer.model.page.PageApiModel
import com.global.oem.biz_advertisement_poplayer.model.pop.Pop
import com.global.oem.biz_advertisement_poplayer.model.pop.PopApiModel
import com.global.oem.biz_advertisement_poplayer.model.pop.PopsWithExpirationInfo
import com.global.oem.biz_advertisement_poplayer.model.pop.request.PopApiRequestModel
import com.global.oem.biz_advertisement_poplayer.util.DeviceUtil
import com.global.oem.biz_advertisement_poplayer.util.GsonUtil
import com.global.oem.biz_advertisement_poplayer.util.Logger
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import http.HttpManager
import net.rentarex.RequestCall
import org.json.JSONObject
import java.util.UUID

internal class PopConfigRemoteDataSource {

    /**
     * Build the request client.
     */
    private fun buildRequestClient(popApiRequestModel: PopApiRequestModel): RequestCall {
        // Each request gets a fresh random UUID string as its newRequest argument; screen sizes
        // are sent as strings, and adType is sent as a fixed value.
        val requestBuilder = HttpManager.getInstance().newRequest(UUID.randomUUID().toString())
            .url(PopLayerManager.getPopConfigUrl())
            .addParam(VERSION_ID, PopLayerManager.versionId)
            .addParam(APP_ID, PopLayerManager.appId)
            .addParam(PLATFORM, PopLayerManager.platform)
            .addParam(USERID, PopLayerManager.getUserId())
            .addParam(WIDTH, DeviceUtil.getScreenWidth(PopLayerManager.application).toString())
            .addParam(HEIGHT, DeviceUtil.getScreenHeight(PopLayerManager.application).toString())
            .addParam(ADTYPE, adType)
            .addParam(REQUEST_REAL_STRATEGY, popApiRequestModel.realTimeRequest)
            .addParam(
                EXTEND,
                if (popApiRequestModel.openAll == OPEN_ALL_STR) {
                    // The extend parameter is a one-key JSON object: with openAll equal to "1" it
                    // becomes {"page_id":"all"}, otherwise a pageId of "p1" gives
                    // {"page_id":"p1"}.
                    val paramMap = mutableMapOf<String, String>()
                    paramMap[PAGE_ID_STR] = PAGE_ID_OPEN_ALL_VALUE
                    Gson().toJson(paramMap)
                } else {
                    val paramMap = mutableMapOf<String, String>()
                    paramMap[PAGE_ID_STR] = popApiRequestModel.pageId
                    Gson().toJson(paramMap)
                }
            ) //如果连接采取“条对多”模式，则extend中传输id为“1”可获取全量页面

        // The fatigue parameter is added only when the fatigue repository returns a non-null value
        // for this page id.
        PopLayerManager.fatigueRepo
            .getFatiguedPopIdsByPageId(popApiRequestModel.pageId)?.apply {
                requestBuilder.addParam(FATIGUE_DEGREE, this)
            }

        // The optional header supplier is invoked on every build, so headers are produced fresh
        // for each request.
        PopLayerManager.getHttpRequestHeaders?.apply {
            requestBuilder.setHeaders(this())
        }

        return requestBuilder.build()
    }

    /**
     * Parse the response.
     *
     * @param response The response string which needs to be parsed.
     * @return The result of model list.
     */
    private fun parseResponse(response: String?): Result<List<PopApiModel>> {
        // A null body throws IllegalStateException inside runCatching, so it becomes a failure
        // rather than escaping, as do JSON errors from getInt or getJSONObject.
        val result = runCatching {
            val jsonObj = response?.run {
                JSONObject(this)
            } ?: throw IllegalStateException()
            // Success requires status_code 0. The pops are then read from the data object's field
            // named by adType, taken as text and parsed by Gson into elements.
            if (jsonObj.getInt(KEY_PARSE_STATUS_CODE) == STATUS_CODE_SUCCESS) {
                val dataObj = jsonObj.getJSONObject(KEY_PARSE_DATA)
                val jsonArray =
                    GsonUtil.fromJson<List<JsonElement>>(
                        dataObj.optString(adType),
                        object : TypeToken<List<JsonElement>>() {}.type
                    )
                val popApiModelList = ArrayList<PopApiModel>()
                // A null or empty array yields a successful empty list, not a failure.
                if (!jsonArray.isNullOrEmpty()) {
                    for (element in jsonArray) {
                        popApiModelList.add(Gson().fromJson(element, PopApiModel::class.java))
                    }
                }
                return@runCatching popApiModelList
            } else {
                return@runCatching throw IllegalStateException()
            }
        }
        // Failures are logged and uploaded only when a body exists; a null response fails without
        // either.
        result.exceptionOrNull()?.let {
            if (response != null) {
                uploadErrorMsgOnParseFailed(response)
            }
        }
        return result
    }

    /**
     * Keeps models whose pageId equals the page's id or the value "all", then wraps each with the
     * page. For page id "home" and models with pageIds "home", "all" and "cart", two Pops result,
     * in input order.
     */
    private fun toPops(
        popApiModelList: List<PopApiModel>,
        pageApiModel: PageApiModel
    ): List<Pop> {
        val popApiModelFilteredList = mutableListOf<PopApiModel>()
        for (popApiModel in popApiModelList) {
            if (pageApiModel.id == popApiModel.pageId || PAGE_ID_OPEN_ALL_VALUE == popApiModel.pageId) {
                popApiModelFilteredList.add(popApiModel)
            }
        }
        val popList = ArrayList<Pop>(popApiModelFilteredList.size)
        for (popApiModel in popApiModelFilteredList) {
            popList.add(Pop(pageApiModel, popApiModel))
        }
        return popList
    }

    private fun uploadErrorMsgOnParseFailed(response: String?) {
        val msg = "failed to parse pop data from server: $response"
        Logger.e(TAG, msg)
        PopLayerManager.uploadErrorMsg?.run {
            invoke(msg)
        }
    }

    /**
     * The request of getting pop data from server.
     */
    internal suspend fun requestPops(popApiRequestModel: PopApiRequestModel): PopsWithExpirationInfo? {
        val client = buildRequestClient(popApiRequestModel)
        return withContext(Dispatchers.IO) {
            val responseString = client.executeAsString()
            val result = parseResponse(response = responseString).getOrNull()
            result?.run {
                PopsWithExpirationInfo(
                    (System.currentTimeMillis() / 1000),
                    (popApiRequestModel.expiration),
                    toPops(
                        popApiModelList = this,
                        pageApiModel = popApiRequestModel.pageApiModel
                    ),
                )
            }
        }
    }


    /**
     * Parameter and field names; adType is both the adtype parameter value and the key read from
     * the response's data object.
     */
    companion object {
        private const val TAG = "PopLayerPopConfigRemoteDataSource"
        private const val KEY_PARSE_STATUS_CODE = "status_code"
        private const val STATUS_CODE_SUCCESS = 0
        private const val KEY_PARSE_DATA = "data"
        private const val PAGE_ID_STR = "page_id"
        private const val PAGE_ID_OPEN_ALL_VALUE = "all"
        private const val OPEN_ALL_STR = "1"
        const val USERID = "userid"
        const val REQUEST_REAL_STRATEGY = "request_real_strategy"
        const val APP_ID = "appid"
        const val VERSION_ID = "versionid"
        const val PLATFORM = "platform"
        const val WIDTH = "width"
        const val HEIGHT = "height"
        const val ADTYPE = "adtype"
        const val EXTEND = "extend"
        const val FATIGUE_DEGREE = "fatiguedegree"
        const val adType = "sjpopfuceng"
    }
}
