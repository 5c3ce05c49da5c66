/*
 * Manages one shared, host-supplied web view for page-targeted pops. onPageJump first closes a
 * loaded pop whose page model no longer matches. It then turns local page configs into a pop list
 * and preloads the best pop, hidden. JavaScript events from that page reveal, click or close it,
 * and the fatigue repository records each. A non-null currentPop marks the view as busy, and only
 * clearNHideWebView frees it.
 */
package com.global.oem.biz_advertisement_poplayer

import android.app.Application
import android.view.View
import android.webkit.WebView
import com.global.oem.biz_advertisement_poplayer.model.page.Page
import com.global.oem.biz_advertisement_poplayer.model.page.PageApiModel
import com.global.oem.biz_advertisement_poplayer.model.pop.Pop
import com.global.oem.biz_advertisement_poplayer.repository.FatigueRepo
import com.global.oem.biz_advertisement_poplayer.repository.PageConfigRepo
import com.global.oem.biz_advertisement_poplayer.repository.PopConfigRepo
import com.global.oem.biz_advertisement_poplayer.util.Logger
import com.global.oem.biz_advertisement_poplayer.util.PopFilter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object PopLayerManager {

    const val TAG = "PopLayerManager"

    /**
     * Set by initialiseSingleton; reading these lateinit fields before it runs throws.
     */
    internal lateinit var application: Application

    internal lateinit var versionId: String

    internal lateinit var appId: String

    internal lateinit var platform: String

    internal lateinit var getUserId: () -> String

    internal lateinit var getPageConfigUrl: () -> String

    internal lateinit var getPopConfigUrl: () -> String

    /**
     * Optional hooks that stay null unless the host passes them in.
     */
    internal var getHttpRequestHeaders: (() -> Map<String, String>)? = null

    internal var uploadErrorMsg: ((String) -> Unit)? = null

    private lateinit var getWebViewCallBack: GetWebViewCallBack

    private lateinit var pageConfigRepo: PageConfigRepo

    private lateinit var popConfigRepo: PopConfigRepo

    internal lateinit var fatigueRepo: FatigueRepo

    /**
     * Flags are reset first, so the view is freed even if the callback's view is not a WebView.
     */
    private fun clearNHideWebView(webViewToClose: PopLayerWebView) {
        webViewToClose.showing = false
        webViewToClose.currentPop = null
        (webViewToClose as? WebView)?.apply {
            visibility = View.GONE
            stopLoading()
            clearHistory()
            loadUrl("about:blank")
        }
    }

    /**
     * Loads the pop invisibly; it is shown only when showPopOnJSEventReceived gets the same popId.
     */
    private fun preloadPopLayerWebView(pop: Pop) {
        Logger.d(TAG, "try preloadPopLayerWebView: $pop")

        if (popLayerWebView.showing || popLayerWebView.currentPop != null) {
            // 当前已经显示弹窗或 webView 没有释放
            return
        }

        // Claiming currentPop before loading makes later onPageJump calls return early until the
        // pop is closed.
        popLayerWebView.currentPop = pop
        (popLayerWebView as? WebView)?.loadUrl(pop.popUrl)

        Logger.d(TAG, "preloadPopLayerWebView loadUrl: ${pop.popUrl}")
    }

    private fun tryClosePopLayerOnPageJump(page: Page) {
        val webViewToClose = popLayerWebView
        // Closes only on a definite false; with no current pop or no pageApiModel the result is
        // null and the pop stays.
        if ((webViewToClose.currentPop?.pageApiModel?.isPageMatched(page) == false)) {
            Logger.d(
                TAG,
                "tryClosePopLayerOnPageJump() cleared current pop ${webViewToClose.currentPop}"
            )
            clearNHideWebView(webViewToClose)
        }
    }

    fun clickPopOnJSEventReceived(popId: String) {
        if (popLayerWebView.currentPop?.popId == popId) {
            fatigueRepo.recordFatigue(popLayerWebView.currentPop, PopLayerWebOperation.Click)
        }
    }

    /**
     * The view is cleared even when popId differs; only the fatigue record depends on the match.
     */
    fun closePopOnJSEventReceived(popId: String) {
        if (popLayerWebView.currentPop?.popId == popId) {
            fatigueRepo.recordFatigue(popLayerWebView.currentPop, PopLayerWebOperation.Close)
        }
        // 关闭弹窗
        clearNHideWebView(popLayerWebView)
    }

    /**
     * Must run before any other member is used; calling it again replaces the hooks and builds
     * fresh repositories.
     */
    fun initialiseSingleton(
        application: Application,
        versionId: String,
        appId: String,
        platform: String,
        getPageConfigUrl: () -> String,
        getPopConfigUrl: () -> String,
        getUserId: () -> String,
        getWebViewCallBack: GetWebViewCallBack,
        getHttpRequestHeaders: (() -> Map<String, String>)?,
        uploadErrorMsg: ((String) -> Unit)? = null,
    ) {
        PopLayerManager.application = application
        PopLayerManager.versionId = versionId
        PopLayerManager.getUserId = getUserId
        PopLayerManager.appId = appId
        PopLayerManager.platform = platform
        PopLayerManager.getPageConfigUrl = getPageConfigUrl
        PopLayerManager.getPopConfigUrl = getPopConfigUrl
        PopLayerManager.getWebViewCallBack = getWebViewCallBack
        PopLayerManager.getHttpRequestHeaders = getHttpRequestHeaders
        PopLayerManager.uploadErrorMsg = uploadErrorMsg
        this.pageConfigRepo = PageConfigRepo()
        this.popConfigRepo = PopConfigRepo()
        this.fatigueRepo = FatigueRepo()
    }

    suspend fun onPageJump(page: Page) {
        withContext(Dispatchers.Main) {
            tryClosePopLayerOnPageJump(page)
        }

        // A pop that survived the page check, preloaded or showing, blocks loading another.
        if (popLayerWebView.currentPop != null) {
            Logger.d(
                TAG,
                "onPageJump with page: $page returned as a valid pop already exists: ${popLayerWebView.currentPop}"
            )
            return
        }

        val pageConfigs = pageConfigRepo.getSupportedPageConfigFromLocal(page)
        // A page with no local config, or a null pop list, ends the call without loading anything.
        val popList = if (pageConfigs != null) {
            popConfigRepo.getPopList(pageConfigs)
        } else {
            return
        }
        if (popList == null) {
            return
        }

        withContext(Dispatchers.Main) {
            // Preloading can still refuse the chosen pop if the view became busy after the earlier
            // check.
            val optimal = PopFilter.findOptimalOrNull(popList)
            if (optimal != null) {
                preloadPopLayerWebView(optimal)
            }
        }
    }

    fun showPopOnJSEventReceived(popId: String) {
        Logger.d(
            TAG,
            "showPopOnJSEventReceived with popId: $popId, current webView popId: ${popLayerWebView.currentPop?.popId}"
        )
        // A show event for a different popId is ignored, so the view stays hidden.
        val popToShow = popLayerWebView.currentPop ?: return
        if (popToShow.popId == popId) {
            (popLayerWebView as? WebView)?.visibility = View.VISIBLE
            popLayerWebView.showing = true
            fatigueRepo.recordFatigue(popToShow, PopLayerWebOperation.Show)
        }
    }

    /**
     * Closes the view without recording a Close.
     */
    fun closePopWithoutFatigueRecord() {
        clearNHideWebView(popLayerWebView)
    }

    /**
     * Fetched through the callback on every access, so each use gets whatever view the host
     * currently returns.
     */
    private val popLayerWebView: PopLayerWebView
        get() = getWebViewCallBack.getWebView()

    /**
     * Reads only locally stored configs; updatePageConfig refreshes them from the network.
     */
    fun getPageConfig(pages: List<Page>): Map<Page, PageApiModel?> {
        return pageConfigRepo.getSupportedPageConfigsFromLocal(pages)
    }

    suspend fun updatePageConfig() {
        pageConfigRepo.updatePageConfigFromNetwork()
    }

}
