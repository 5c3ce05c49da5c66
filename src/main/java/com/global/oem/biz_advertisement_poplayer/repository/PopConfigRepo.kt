/*
 * Serves a page's pop list from an unexpired entry in the local cache map, which is keyed by page
 * id, or else from a network request. Every successful lookup then runs refreshCache, which prunes
 * the map and writes it to a local file before getPopList returns.
 */
package com.global.oem.biz_advertisement_poplayer.repository

import com.global.oem.biz_advertisement_poplayer.dataSource.pop.PopConfigLocalDataSource
import com.global.oem.biz_advertisement_poplayer.dataSource.pop.PopConfigRemoteDataSource
import com.global.oem.biz_advertisement_poplayer.model.pop.Pop
import com.global.oem.biz_advertisement_poplayer.model.pop.PopsWithExpirationInfo
import com.global.oem.biz_advertisement_poplayer.model.pop.request.PopApiRequestModel
import com.global.oem.biz_advertisement_poplayer.util.Logger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

internal class PopConfigRepo {
    private val remoteDataSource = PopConfigRemoteDataSource()
    val localDataSource = PopConfigLocalDataSource()

    internal suspend fun getPopList(model: PopApiRequestModel): List<Pop>? {
        // A missing or expired cache entry becomes null here, so the refresh and logging are
        // skipped and the network branch below runs.
        var pops = localDataSource.getCache()[model.pageId].validateOrNull()?.also {
            refreshCache()
        }?.pops?.also {
            Logger.d(TAG, "get pop list from cache: $it")
        }

        if (pops == null) {
            pops = remoteDataSource.requestPops(model)?.also {
                Logger.d(TAG, "get pop list from network")
                // The fetched result goes into the map before the refresh, so the file write
                // includes it.
                localDataSource.getCache()[model.pageId] = it
                refreshCache()
            }?.pops?.also {
                Logger.d(TAG, "get pop list from network: $it")
            }
        }

        return pops
    }

    private suspend fun refreshCache() {
        // coroutineScope waits for the launched IO job, so the caller stays suspended until
        // cleaning and then writing both finish.
        coroutineScope {
            launch(Dispatchers.IO) {
                with(localDataSource) {
                    cleanInvalidCache()
                    writeIntoLocalFile(getCache())
                }
            }
        }
    }

    private fun PopsWithExpirationInfo?.validateOrNull(): PopsWithExpirationInfo? {
        takeIf { it == null || it.isExpired }?.let {
            return  null
        }

        return this
    }

    companion object {
        private const val TAG = "PopLayerPopConfigRepo"
    }

}
