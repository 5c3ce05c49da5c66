/*
 * Hosts a JavaScript-bridge web view that loads a URL passed in intent extras, with the screen
 * layout set by an integer display style. Callers go through start, which packs the extras with
 * createArguments. parseIntentExtras reads them back, initView builds the web view and its
 * clients, and initData loads the page. Load progress drives a loading spinner and error scenes,
 * and an optional serializable callback is told when loading ends. Back presses, event bus
 * messages and resumes can call page handlers, and the web view is torn down in onStop once the
 * activity is finishing.
 */
package com.zenvivo.tellus.view.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.SparseArray
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.LinearLayout
import app.media.TypedPayload
import app.result.ResultHandler
import app.screen.ScreenHelper
import statusbar.StatusBarHelper
import app.util.AppLog
import app.util.DelayedTask
import app.util2.KeyboardVisibilityListener
import app.util2.WebActivityLauncher
import com.zenvivo.tellus.R
import com.zenvivo.tellus.view.base.BaseActivity
import com.zenvivo.tellus.view.dialog.CommonAlertDialog
import com.zenvivo.tellus.widget.web.HXJsBridgeWebView
import com.zenvivo.tellus.widget.web.WebInterceptUtil
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import java.io.Serializable

class WebActivity : BaseActivity() {

    private var webView: HXJsBridgeWebView? = null
    private var url: String? = null
    /**
     * Read from the webViewDisplayStyle extra; values 0 to 3 are handled in applyDisplayStyle, and
     * only 2 makes the screen full screen.
     */
    private var displayStyle = 0
    private var isFullScreen = false
    private var title: String? = null
    /**
     * Set by main-frame load or HTTP errors and cleared by reloadPage; while it is true, reaching
     * 100% progress leaves the scene container visible.
     */
    private var hasLoadError = false
    /**
     * Set by event code 102 and never cleared here, so once it is set every later onResume asks
     * the page for data again.
     */
    private var needsDataRefresh = false
    private var loadCallback: LoadCallback? = null
    private val sslDialogTag = "SSLContinue"
    /**
     * Result handlers keyed by request code and looked up in dispatchActivityResult; the array is
     * created on first access.
     */
    private val resultHandlers by lazy { SparseArray<ResultHandler>() }
    /**
     * Back is sent to the page only when this is exactly false; both true and null leave back to
     * the default handling.
     */
    private var isBackHandled: Boolean? = true

    companion object Launcher {
        /**
         * One value shared by every instance: it holds the isFullScreen argument of the latest
         * start call and is read in applyDisplayStyle.
         */
        private var statusBarFlag = false

        fun start(
            context: Context?,
            url: String?,
            displayStyle: Int = 0,
            title: String? = "",
            callback: LoadCallback? = null,
            isFullScreen: Boolean = false
        ) {
            // A null context does nothing, with no error.
            if (context == null) return
            val intent = Intent(context, WebActivity::class.java).putExtras(
                createArguments(url, displayStyle, title, callback)
            )
            // Starting from a context that is not an activity, such as the application context,
            // needs FLAG_ACTIVITY_NEW_TASK, or the platform refuses the launch.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            statusBarFlag = isFullScreen
        }

        fun createArguments(
            url: String?,
            displayStyle: Int,
            title: String?,
            callback: LoadCallback?
        ): Bundle {
            // The keys must match those read in parseIntentExtras; the callback travels as a
            // Serializable, which is why LoadCallback extends it.
            return Bundle().apply {
                putString("webUrl", url)
                putInt("webViewDisplayStyle", displayStyle)
                putString("title", title)
                putSerializable("loadCallback", callback)
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_web

    override fun parseIntentExtras() {
        super.parseIntentExtras()
        if (intent == null) return
        url = intent.getStringExtra("webUrl")
        title = intent.getStringExtra("title")
        displayStyle = intent.getIntExtra("webViewDisplayStyle", 0)
        // A missing extra, or one of another type, gives null rather than a cast exception.
        loadCallback = intent.getSerializableExtra("loadCallback") as? LoadCallback
        isFullScreen = displayStyle == 2
        AppLog.debug(logTag, "URL->" + url + "  displayType->" + displayStyle)
    }

    override fun initView() {
        super.initView()
        KeyboardVisibilityListener.observe(this)
        // With no URL, empty scene 0 is shown and no web view is created, so initData later has
        // nothing to load into.
        if (url.isNullOrBlank()) {
            showScene(0)
            return
        }
        applyDisplayStyle()
        webView = HXJsBridgeWebView(this)
        // Without a title from the caller, the page's own title fills the title bar whenever the
        // web view reports a non-null one.
        if (title.isNullOrBlank()) {
            webView?.titleCallback = { pageTitle ->
                if (pageTitle != null) {
                    title = pageTitle
                    setTitleText(pageTitle)
                }
            }
        } else {
            title?.let { setTitleText(it) }
        }
        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        findViewById<LinearLayout>(R.id.llWebContainer)?.addView(webView, layoutParams)
        setupWebViewClients()
    }

    /**
     * 0 keeps the title bar and makes its back action finish; 1 hides the status bar; 2 also sets
     * up the title bar with no view; 3 hides the status bar and sets its colour to color_484B54.
     * Any other value changes nothing here. It runs again after reloadPage, because error handling
     * shows the status bar.
     */
    private fun applyDisplayStyle() {
        when (displayStyle) {
            0 -> setBackAction { finishActivity() }
            1 -> StatusBarHelper.setStatusBarVisible(this, isVisible = false)
            2 -> {
                StatusBarHelper.initTitleBar(this, null)
                StatusBarHelper.setStatusBarVisible(this, isVisible = false)
            }

            3 -> {
                StatusBarHelper.setStatusBarVisible(this, isVisible = false)
                setStatusBarColor(this, resources.getColor(R.color.color_484B54))
            }
        }
        if (statusBarFlag) {
            StatusBarHelper.applyStatusBarStyle(this)
        }
    }

    private fun setupWebViewClients() {
        webView?.client = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                showLoading(true)
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // Failed subresources are ignored; only a failed main document switches to error
                // scene 2, whose action reloads the page.
                if (request?.isForMainFrame == true) {
                    StatusBarHelper.setStatusBarVisible(this@WebActivity, isVisible = true)
                    hasLoadError = true
                    showScene(2) { reloadPage() }
                }
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                // Only flags the error and shows the status bar; no error scene appears, but the
                // flag stops the scene container from being hidden at 100%.
                if (request?.isForMainFrame == true) {
                    StatusBarHelper.setStatusBarVisible(this@WebActivity, isVisible = true)
                    hasLoadError = true
                }
            }

            @SuppressLint("WebViewClientOnReceivedSslError")
            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // Loading waits for the user's choice: the first listener continues the SSL
                // connection and the second cancels it.
                val dialog = CommonAlertDialog.newInstance(getString(R.string.call_ssl_verify_error))
                dialog.setListeners(
                    { handler?.proceed() },
                    { handler?.cancel() }
                )
                dialog.show(supportFragmentManager, sslDialogTag)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                AppLog.debug(logTag, "url = $url")
                // Non-null URLs are decided by WebInterceptUtil, whose return value tells the web
                // view whether the navigation was taken over and should not load.
                return if (url != null) {
                    WebInterceptUtil.webInterceptUrlLoading(url, this@WebActivity)
                } else {
                    super.shouldOverrideUrlLoading(view, url)
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
            }
        }
        webView?.chromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Work happens only at 100%: the scene container is hidden unless an error was
                // flagged, and the spinner stops. The callback then fires at once if the view
                // reports progress over 80, or after 300 ms when no view was passed.
                if (newProgress == 100) {
                    if (!hasLoadError) {
                        hideSceneContainer()
                    }
                    showLoading(false)
                    if (view != null) {
                        if (view.progress > 80) {
                            loadCallback?.onWebViewLoaded(webView)
                        }
                    } else {
                        DelayedTask.postDelayed({
                            loadCallback?.onWebViewLoaded(webView)
                        }, 300L)
                    }
                }
            }
        }
    }

    /**
     * Clears the error flag before reloading so the next 100% progress can hide the scenes. It
     * then reapplies the display style to undo the status bar shown on error.
     */
    private fun reloadPage() {
        hasLoadError = false
        webView?.reload()
        hideSceneContainer()
        applyDisplayStyle()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        dispatchActivityResult(this, requestCode, resultCode, data)
    }

    /**
     * Passes the result to the handler registered for requestCode and returns true; an unknown
     * code does nothing and returns false.
     */
    fun dispatchActivityResult(
        activity: Activity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ): Boolean {
        val handler = resultHandlers[requestCode]
        handler?.handle(activity, requestCode, resultCode, data)
        return handler != null
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // When the page has taken over back handling, the key goes to its pressKey handler as
        // {"key":"back"} and is consumed, so the activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && isBackHandled == false) {
            webView?.callHandler("pressKey", JSONObject().apply { put("key", "back") })
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    @Subscribe
    fun onMessageEvent(event: TypedPayload) {
        if (isFinishing) return
        val code = event.code
        // Code 0 syncs cookies again for the current URL, and 102 schedules a getData on the next
        // resume. 103 calls the page handler named by a String payload, but only for getData or
        // pressKey. Any other code or payload is ignored.
        when (code) {
            0 -> webView?.syncCookies(url)
            102 -> needsDataRefresh = true
            103 -> {
                val payload = event.payload
                if (payload == null || payload !is String) return
                if (payload == "getData") {
                    webView?.callHandler("getData")
                } else if (payload == "pressKey") {
                    webView?.callHandler("pressKey")
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Full screen is applied again on every resume, but only for display style 2.
        if (isFullScreen) {
            getStatusBarMode()
        }
        if (needsDataRefresh) {
            webView?.callHandler("getData")
        }
    }

    override fun onStop() {
        super.onStop()
        // Teardown runs only while finishing: the container is emptied and the web view is handed
        // to the launcher for destruction. Only after that is the field set to null, because
        // destroyWebView takes the current reference.
        if (isFinishing) {
            releaseWebView(findViewById(R.id.llWebContainer))
            webView?.releaseResource()
            webView = null
        }
    }

    override fun getStatusBarMode(): Int {
        // Only display style 2 sets full screen and mode 1; every other style uses the base
        // class's mode.
        if (isFullScreen) {
            ScreenHelper.setFullScreen(this)
            return 1
        }
        return super.getStatusBarMode()
    }

    override fun initData() {
        // Runs after initView; if no web view was created, nothing is loaded.
        url?.let { webView?.loadUrl(it) }
    }

    /**
     * Unregisters this activity from the default EventBus, so onMessageEvent gets nothing after
     * teardown.
     */
    private fun releaseWebView(container: ViewGroup?) {
        container?.removeAllViews()
        EventBus.getDefault().unregister(this)
        WebActivityLauncher.INSTANCE.destroyWebView(webView)
    }

    private fun finishActivity() {
        finish()
    }

    fun setBackHandled(handled: Boolean?) {
        isBackHandled = handled
    }

    /**
     * Serializable so it can travel in the intent bundle through putSerializable; onWebViewLoaded
     * receives the activity's current web view, which may be null.
     */
    interface LoadCallback : Serializable {
        fun onWebViewLoaded(webView: HXJsBridgeWebView?)
    }
}
