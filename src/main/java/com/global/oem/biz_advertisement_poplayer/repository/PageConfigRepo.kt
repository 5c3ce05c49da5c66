/*
 * Supplies page configurations that decide whether and how pops are requested for a page. Lookups
 * read only the local cache and match pages through isPageMatched. updatePageConfigFromNetwork
 * fetches fresh config and replaces the cache, so lookups return null or empty results until a
 * fetch has succeeded or the cache already holds data.
 */
package com.global.oem.biz_advertisement_poplayer.repository

import com.global.oem.biz_advertisement_poplayer.dataSource.page.PageConfigLocalDataSource
import com.global.oem.biz_advertisement_poplayer.dataSource.page.PageConfigRemoteDataSource
import com.global.oem.biz_advertisement_poplayer.model.page.Page
import com.global.oem.biz_advertisement_poplayer.model.page.PageApiModel
import com.global.oem.biz_advertisement_poplayer.model.page.PageConfigApiModel
import com.global.oem.biz_advertisement_poplayer.model.pop.request.PopApiRequestModel
import com.global.oem.biz_advertisement_poplayer.util.Logger

/**
 * Repository class for managing page configurations
 */
class PageConfigRepo {
    companion object {
        private const val TAG = "PopLayerPageConfigRepo"
    }

    private val localDataSource = PageConfigLocalDataSource()
    private val remoteDataSource = PageConfigRemoteDataSource()

    /**
     * The openAll flag comes from the app-wide config, not from the page, so it has to be passed
     * in.
     */
    private fun PageApiModel.toPopRequestModel(openAll: String?) = PopApiRequestModel(
        openAll = openAll,
        pageId = this.id,
        realTimeRequest = this.realTimeRequest,
        expiration = this.expiration,
        pageApiModel = this
    )

    /**
     * Get a supported page configuration from local cache
     * @param page The page to check for support
     * @return PopApiRequestModel if a supported page is found, null otherwise
     */
    internal fun getSupportedPageConfigFromLocal(page: Page): PopApiRequestModel? {
        val cachedData = localDataSource.cache
        val appConfigData = cachedData ?: return null
        val pageList = appConfigData.pageList ?: return null

        // When several configs match the page, only the first in list order is used.
        val result = pageList
            .firstOrNull { pageConfig ->
                pageConfig.isPageMatched(page)
            }?.toPopRequestModel(appConfigData.openAll)
        Logger.d(TAG, "getSupportedPageConfigFromLocal result: $result")
        return result
    }

    /**
     * Every requested page becomes a key; its value is null when nothing is cached or no config
     * matches it.
     */
    internal fun getSupportedPageConfigsFromLocal(pages: List<Page>): Map<Page, PageApiModel?> {
        val appConfigData = localDataSource.cache?.pageList
        return pages.associateWith { page ->
            appConfigData
                ?.firstOrNull { pageConfig ->
                    pageConfig.isPageMatched(page)
                }
        }
    }

    /**
     * Request page configuration from the server and update local cache
     */
    internal suspend fun updatePageConfigFromNetwork() {
        // A null response leaves the cache unchanged and logs nothing.
        remoteDataSource.requestPageConfig()?.also {
            Logger.d(TAG, "requestPageConfig success: $it")
        }?.let {
            localDataSource.updateLocalData(it)
        }
    }
}
