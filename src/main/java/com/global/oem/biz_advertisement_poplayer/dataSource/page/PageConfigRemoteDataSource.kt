/*
 * Fetches the page configuration with an HTTP GET and turns the JSON reply into a checked
 * PageConfigApiModel. requestPageConfig builds and runs the request on the IO dispatcher, adding
 * platform and app ID query parameters and optional headers from PopLayerManager. It then passes
 * the body to parseResponse. A reply that fails any check is logged and reported with its raw
 * body, and the caller gets null.
 */
package com.global.oem.biz_advertisement_poplayer.dataSource.page

import com.global.oem.biz_advertisement_poplayer.PopLayerManager
import com.zenvivo.tellus.http.Response
import com.global.oem.biz_advertisement_poplayer.model.page.PageApiModel
import com.global.oem.biz_advertisement_poplayer.model.page.PageConfigApiModel
import com.global.oem.biz_advertisement_poplayer.util.GsonUtil
import com.global.oem.biz_advertisement_poplayer.util.Logger
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import http.HttpManager
import net.rentarex.RequestCall

/**
 * 页面配置的远程数据源
 */
class PageConfigRemoteDataSource {
    companion object {
        private const val TAG = "PopLayerPageConfigApi"

        private const val SUCCESS_CODE = 0

        const val PLATFORM = "platform"
        const val APP_ID = "app_id"
        const val ANDROID = "android"
    }

    suspend fun requestPageConfig(): PageConfigApiModel? {
        return withContext(Dispatchers.IO) {
            // If the call yields no body, parseResponse is skipped, so null comes back without any
            // log or report.
            getRequestClient().executeAsString()?.parseResponse()
        }
    }

    private fun getUrl(): String {
        return PopLayerManager.getPageConfigUrl.invoke()
    }

    private fun getRequestClient(): RequestCall {
        val request = HttpManager.get().url(getUrl())
            .addParam(PLATFORM, PopLayerManager.platform)
            .addParam(APP_ID, PopLayerManager.appId)
        // The header provider is optional and is invoked on every request, so each request carries
        // the headers it returns at that moment.
        PopLayerManager.getHttpRequestHeaders?.let {
            request.setHeaders(it.invoke())
        }
        return request.build()
    }

    private fun String?.parseResponse(): PageConfigApiModel? {
        val res = GsonUtil.fromJson<Response<PageConfigApiModel>>(
            this,
            object : TypeToken<Response<PageConfigApiModel>>() {}.type
        )
        // Checks run in order: unparsable body, status_code other than 0, missing data, then
        // isOpenAllValid. The first failure reports the raw body and returns null.
        if (res == null) {
            uploadErrorMsgOnParseFailed(this)
            return null
        }
        if (res.status_code != SUCCESS_CODE) {
            uploadErrorMsgOnParseFailed(this)
            return null
        }
        val data = res.data
        if (data == null) {
            uploadErrorMsgOnParseFailed(this)
            return null
        }
        if (!data.isOpenAllValid()) {
            uploadErrorMsgOnParseFailed(this)
            return null
        }
        // Pages that fail isEntityValid are dropped one by one; the reply as a whole is kept. For
        // example, three pages with one invalid give a model with two pages. A null pageList
        // becomes an empty list.
        val pageList = mutableListOf<PageApiModel>()
        data.pageList?.forEach {
            if (it.isEntityValid()) {
                pageList.add(it)
            }
        }
        return data.copy(pageList = pageList)
    }

    private fun uploadErrorMsgOnParseFailed(rawData: String?) {
        Logger.e(TAG, "failed to parse page data from server: $rawData")
        PopLayerManager.uploadErrorMsg?.invoke("failed to parse page data from server: $rawData")
    }

}
