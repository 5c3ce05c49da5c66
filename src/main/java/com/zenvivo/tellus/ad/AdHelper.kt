/*
 * Sets up the PopLayerManager pop-up ad layer. It passes lambdas that choose the page config and
 * ad URLs by environment, supply the user id and request headers, and hand out a shared
 * transparent WebView. It then refreshes the page config in a background coroutine. Because
 * PopLayerManager calls these lambdas itself, each call re-reads the environment flags, the system
 * property and the user id. popAdInit must run after HCApplication.application is set, since the
 * WebView is built from it.
 */
package com.zenvivo.tellus.ad

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import app.config2.ConfigUtils
import cache.AppContext
import app.net.HeaderUtils
import app.util.DisplayUtils
import app.util2.ActivityHelper
import com.global.oem.biz_advertisement_poplayer.GetWebViewCallBack
import com.global.oem.biz_advertisement_poplayer.PopLayerManager
import com.global.oem.biz_advertisement_poplayer.PopLayerWebView
import com.zenvivo.tellus.HCApplication
import com.zenvivo.tellus.view.activity.NativeMainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object AdHelper {
    private const val RELEASE_OP_URL = "https://advert.example/yyzt/operation/function/pageinfo/v1/list"
    private const val CN_RELEASE_OP_URL = "https://eq.example/operation/function/pageinfo/v1/list"
    private const val RELEASE_AD_URL = "https://advert.example/yyzt/advert/v2/recommend"
    private const val CN_RELEASE_AD_URL = "https://adm.example/interface/ad/recommend"
    private const val DEBUG_OP_URL = "https://testm.example/yyzt/operation/function/pageinfo/v1/list"
    private const val CN_DEBUG_OP_URL = "https://testm.example/operation/function/pageinfo/v1/list"
    private const val DEBUG_AD_URL = "https://testm.example/yyzt/advert/v2/recommend"
    private const val CN_DEBUG_AD_URL = "https://testm.example/interface/ad/recommend"
    private const val AD_APP_ID = "29"
    private const val CN_AD_APP_ID = "22"
    /**
     * Last WebView handed to PopLayerManager, replaced whenever it is not attached to a window.
     */
    var webView: PopWebView? = null

    /**
     * SupervisorJob keeps one failed job from cancelling the scope, so later popAdInit calls can
     * still launch updatePageConfig.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    private fun createWebview(): PopWebView {
        val webView = PopWebView(HCApplication.application!!)
        webView.setLayerType(View.LAYER_TYPE_NONE, null)
        webView.setBackgroundColor(Color.TRANSPARENT)
        val activity = ActivityHelper.getTopActivity()
        val window = activity?.window
        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        // With no top activity the view is added to no window, so the next getWebView call finds
        // it detached and builds another.
        window?.addContentView(webView, layoutParams)
        webView.visibility = View.INVISIBLE
        // Cached so later getWebView requests reuse this instance while it stays in a window.
        this.webView = webView
        return webView
    }

    private val pageConfigUrl: String
        get() = if (ConfigUtils.isNotTestEnv()) {
            if (ConfigUtils.isInternalMode()) {
                CN_RELEASE_OP_URL
            } else {
                CN_DEBUG_OP_URL
            }
        } else {
            if (ConfigUtils.isInternalMode()) {
                RELEASE_OP_URL
            } else {
                DEBUG_OP_URL
            }
        }

    private val popConfigUrl: String
        get() = if (ConfigUtils.isNotTestEnv()) {
            if (ConfigUtils.isInternalMode()) {
                CN_RELEASE_AD_URL
            } else {
                CN_DEBUG_AD_URL
            }
        } else {
            if (ConfigUtils.isInternalMode()) {
                RELEASE_AD_URL
            } else {
                DEBUG_AD_URL
            }
        }

    /**
     * The ad/operations service's host in url, or the address of the system property
     * "tellus.adServer" where that is set (the path stays).
     */
    private fun adServer(url: String): String =
        System.getProperty("tellus.adServer")?.let { url.replaceFirst(Regex("^https://[^/]+"), it.trimEnd('/')) } ?: url

    fun popAdInit() {
        PopLayerManager.initialiseSingleton(
            DisplayUtils.application(),
            "5.7.3",
            if (ConfigUtils.isTestEnv()){
                AD_APP_ID
            } else {
                CN_AD_APP_ID
            },
            "gphone",
            { adServer(pageConfigUrl) },
            { adServer(popConfigUrl) },
            { userId },
            object : GetWebViewCallBack{
                override fun <T> getWebView(): T where T : WebView,T : PopLayerWebView {
                    // A cached view that is null or detached is replaced by a freshly created one.
                    return if (webView?.isAttachedToWindow != true){
                        createWebview()
                    } else {
                        webView
                    } as T
                }
            },
            { headers }
        )
        // Runs on Dispatchers.Default, so the config fetch stays off the calling thread.
        coroutineScope.launch {
            PopLayerManager.updatePageConfig()
        }
    }

    private val headers: Map<String, String>
        get() = HeaderUtils.headers()

    private val userId: String
        get() = AppContext.getThsId() ?: ""

    fun init(NativeMainActivity: NativeMainActivity) {
        // Runs the whole singleton setup again, including a new updatePageConfig launch.
        popAdInit()
    }
}
