/*
 * Adds a two-way message bridge between page JavaScript and native handlers to the smtt WebView,
 * along with cookie, user-agent and session-storage setup. Page calls arrive through the
 * JavaScript interface named "android" and are posted to the main thread by JsHandler. They are
 * filtered by the current page's host, then parsed as a JSON array into handleMessage, which
 * either completes a pending native callback by responseId or runs a registered handler and
 * replies through dispatchMessage. Native calls go callHandler, sendData, queueMessage and wait in
 * startupMessageQueue until onPageFinished injects the bridge script and flushes them. Script runs
 * and loads from other threads are re-posted to the main looper.
 */
package com.zenvivo.tellus.widget.web

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.util.Log
import android.view.KeyEvent
import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import app.api2.BaseUrlProvider
import app.locale.LanguageInfo
import app.config2.ConfigUtils
import cache.AppContext
import app.util.AppLog
import app.util2.DeviceUtils
import app.util2.FileUtils
import com.tencent.smtt.export.external.interfaces.ClientCertRequest
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler
import com.tencent.smtt.export.external.interfaces.PermissionRequest
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebStorage
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicLong

/**
 * showVConsole is read only in onPageFinished, where true injects the vConsole asset after the
 * bridge script. Its default follows ConfigUtils.isLogOpen(), the same switch that enables
 * contents debugging in init.
 */
@Keep
class HXJsBridgeWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, showVConsole: Boolean = ConfigUtils.isLogOpen()) : WebView(context, attrs, defStyle) {

    companion object {
        const val REQUEST_UPLOAD_FILE = 0x100

        private const val TAG = "HXJsBridgeWebView"
        /**
         * Message.what codes for JsHandler. Message.obj carries a script String, a URL, a
         * RequestInfo or a JSON array string to match.
         */
        private const val EXEC_SCRIPT = 1
        private const val LOAD_URL = 2
        private const val LOAD_URL_WITH_HEADERS = 3
        private const val HANDLE_MESSAGE = 4

        /**
         * Global name under which HeXinBridgeManager is exposed, so page script calls
         * android.onActionEvent(...).
         */
        private const val BRIDGE_NAME = "android"
        private const val BRIDGE_METHOD_PRE = "javascript:window.WebViewJavascriptBridge._handleMessageFromObjC"

        /**
         * Runs posted bridge work on the main looper, the only thread on which the view's load and
         * script methods are called by this class.
         */
        class JsHandler(val webView: HXJsBridgeWebView) : Handler(Looper.getMainLooper()) {

            private val webViewRef = WeakReference(webView)

            override fun handleMessage(msg: android.os.Message) {
                // A message posted after the view has been collected is silently dropped.
                val webView = webViewRef.get() ?: return

                when (msg.what) {
                    EXEC_SCRIPT -> (msg.obj as? String)?.let { webView.evaluateJavascript(it, null) }
                    LOAD_URL -> {
                        // Cookies are copied to the sync domains before loading, the same order
                        // the main-thread branch of loadUrl uses.
                        webView.syncCookies(msg.obj.toString())
                        webView.loadUrl(msg.obj.toString())
                    }
                    // A RequestInfo whose headers are null is not loaded at all.
                    LOAD_URL_WITH_HEADERS -> (msg.obj as? RequestInfo)?.let { info ->
                        if (info.headers != null) {
                            webView.loadUrl(info.url, info.headers)
                        }
                    }
                    // Only pages of the app's own server reach the native handlers.
                    HANDLE_MESSAGE -> (msg.obj as? String)?.takeIf { Uri.parse(webView.url ?: "").host in BaseUrlProvider.getSyncCookieDomainList() }
                        ?.let { info -> webView.handleMessageArray(info) }
                }
            }
        }
    }

    /**
     * Lazy, but always bound to the main looper, whichever thread first touches it.
     */
    private val mainThreadHandler: Handler by lazy {
        JsHandler(this)
    }

    /**
     * Keyed by handler name. Registering a name again replaces the earlier handler.
     */
    private val messageHandlers by lazy {
        mutableMapOf<String, WebViewJsBridgeHandler<Any, Any>>()
    }

    /**
     * Non-null until the first onPageFinished flushes it. Once null, queueMessage dispatches
     * immediately.
     */
    private var startupMessageQueue: MutableList<WebViewJsBridgeMessage>? = mutableListOf()

    /**
     * Native callbacks waiting for a JavaScript reply, keyed by callbackId. Each one is removed
     * when its reply arrives.
     */
    private val responseCallbackList by lazy {
        mutableMapOf<String, WebViewJsBridgeResponseCallback<Any>>()
    }

    private val uniqueId = AtomicLong(0)

    /**
     * Called from onReceivedTitle and again with view.title in onPageFinished, so it can fire more
     * than once per page.
     */
    var titleCallback: ((String?) -> Unit)? = null

    private val APP_CACHE_DIRNAME = context.getFilesDir()?.absolutePath + "/web_cache"

    /**
     * Built once in init, so it holds the token as it was when the view was constructed.
     */
    private var sessionStorage: String? = null

    var client: WebViewClient? = null
    var chromeClient: WebChromeClient? = null

    /**
     * Appends space-separated key/value tokens. For example, with a test environment and zone
     * Europe/Paris, "UA" becomes "UA version/5.7.3 platform/android Timezone/Europe/Paris Lang/…
     * overseaType/1 deviceType/… hexin".
     */
    private fun appendDefineUa(oldUA: String): String {
        val sb = StringBuilder(oldUA)
        sb.append(" version/5.7.3")
        sb.append(" platform/android")
        sb.append(" Timezone/" + TimeZone.getDefault().id)
        sb.append(" Lang/" + LanguageInfo.getLanguage3())
        sb.append(" overseaType/${if (ConfigUtils.isTestEnv()) "1" else "0"}")
        sb.append(" deviceType/" + DeviceUtils.getRomType())
        sb.append(" hexin")
        return sb.toString()
    }

    /**
     * Each entry becomes one setItem call, with both sides quoted as strings, e.g. TopBarHeight=0
     * gives "window.sessionStorage.setItem('TopBarHeight', '0');".
     */
    private fun buildSessionStorage(dataMap: Map<String, Any?>): String {
        return StringBuilder().apply {
            dataMap.forEach { (key, value) ->
                append(String.format("window.sessionStorage.setItem('%s', '%s');", key, value))
            }
        }.toString()
    }

    //清除Cookie、缓存及Web存储
    private fun clearStore() {
        // Clears cookies, cache, form data and history first. Only the storage and cache-directory
        // deletions are wrapped, so a failure there is printed and not thrown.
        CookieManager.getInstance().removeAllCookie()
        clearCache(true)
        clearFormData()
        clearHistory()
        try {
            WebStorage.getInstance().deleteAllData()
            context.cacheDir.delete()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The message is turned into JSON, encoded by JsBridgeJsonUtil, and passed in single quotes to
     * the page's _handleMessageFromObjC. The logged command and the run command are built
     * identically.
     */
    internal fun dispatchMessage(message: WebViewJsBridgeMessage) {
        val messageJSON = JsBridgeJsonUtil.messageToJsonObject(message).toString()
        val messageJSONEncode = JsBridgeJsonUtil.jsBridgeMessageEncode(messageJSON)
        val javascriptCommand = String.format("javascript:window.WebViewJavascriptBridge._handleMessageFromObjC('%s')", messageJSONEncode)
        Log.d(TAG, javascriptCommand)
        val callback = String.format("javascript:window.WebViewJavascriptBridge._handleMessageFromObjC('%s')", messageJSONEncode)
        evaluateJavascript(callback)
    }

    /**
     * On the main thread the script runs at once. Otherwise it is posted as EXEC_SCRIPT and runs
     * later, in posting order.
     */
    private fun evaluateJavascript(script: String?) {
        if(isMainThread()){
            evaluateJavascript(script, null)
            return
        }
        val execScript = mainThreadHandler.obtainMessage(EXEC_SCRIPT, script)
        mainThreadHandler.sendMessage(execScript)
    }

    /**
     * Bar heights are fixed at 0, and a missing token becomes an empty string.
     */
    private fun initSessionStorage(): String {
        val dataMap = mutableMapOf<String, Any?>()
        dataMap["TopBarHeight"] = 0
        dataMap["BottomBarHeight"] = 0
        dataMap["appToken"] = AppContext.getToken() ?: ""
        return buildSessionStorage(dataMap)
    }


    private fun initUserAgent() {
        val oldUA = settings.userAgentString
        val newUA: String = appendDefineUa(oldUA)
        settings.userAgentString = newUA
    }

    /**
     * Synchronized on the view, the same monitor onPageFinished holds while flushing. A message is
     * therefore either queued before the flush or dispatched directly after it, never lost between
     * the two.
     */
    @Synchronized
    private fun queueMessage(message: WebViewJsBridgeMessage) {
        if (startupMessageQueue != null) {
            startupMessageQueue?.add(message)
        } else {
            dispatchMessage(message)
        }
    }

    /**
     * Nothing is sent when there is neither data nor a non-blank handler name. A message with only
     * a handler name, or only data, still goes out.
     */
    private fun sendData(data: Any?, responseCallback: WebViewJsBridgeResponseCallback<Any>?, handlerName: String?) {
        if (data == null && (handlerName == null || handlerName.isBlank())) {
            return
        }

        var callbackId: String? = null
        if (responseCallback != null) {
            // Ids look like "cb_1_" plus the current epoch milliseconds for the first callback.
            // The counter keeps ids distinct within the same millisecond.
            callbackId = "cb_" + (uniqueId.addAndGet(1)) + "_" + (Date().time)
            responseCallbackList.put(callbackId, responseCallback)
        }

        val message = WebViewJsBridgeMessage(data, "COMMON", callbackId, handlerName)
        queueMessage(message)
    }

    /**
     * A message with responseId is JavaScript answering a native call. Any other message is a
     * JavaScript request for a native handler.
     */
    fun handleMessage(jsonObject: JSONObject) {
        val message = JsBridgeJsonUtil.jsonObjectToWebViewJsBridgeMessage(jsonObject)
        Log.d(TAG, message.toString())
        val responseId = message.responseId
        if (responseId != null) {
            // When the reply has no responseData, the pending callback is left in
            // responseCallbackList.
            val data = message.responseData ?: return
            val responseCallback = responseCallbackList.remove(responseId)
            responseCallback?.onResult(data)
        } else {
            var responseCallback: WebViewJsBridgeResponseCallback<Any>? = null
            //构造返回前端的回调函数
            val callbackId = message.callbackId
            // A reply is only possible when the page supplied callbackId. The reply is sent back
            // as a message whose responseId equals that id.
            if (callbackId != null) {
                responseCallback = object : WebViewJsBridgeResponseCallback<Any> {
                    override fun onResult(data: Any) {
                        val msg = WebViewJsBridgeMessage()
                        msg.responseId = callbackId
                        msg.responseData = data
                        dispatchMessage(msg)
                    }
                }
            }
            AppLog.debug(TAG, "message name = ${message.handlerName} & data = ${message.data}")
            // An unknown handler name gets a methodNotFound reply, but only when the request
            // carried a callbackId.
            messageHandlers[message.handlerName]?.run {
                handle(message.data, responseCallback)
            } ?: run {
                responseCallback?.onResult(JsBridgeResponseBuilder.newBuild().methodNotFound().build())
            }
        }
    }

    /**
     * Malformed JSON is logged and the whole batch dropped. Array entries that are not objects are
     * skipped, and the rest are handled in order.
     */
    fun handleMessageArray(info: String) {
        val jsonArray = try {
            JSONArray(info)
        } catch (e: JSONException) {
            Log.e(TAG, "invalid message array", e)
            return
        }
        val length = jsonArray.length()
        var i = 0
        while (i < length) {
            val jsonObject: JSONObject? = jsonArray.optJSONObject(i)
            if (jsonObject != null) {
                handleMessage(jsonObject)
            }
            i++
        }
    }

    /**
     * Cookies are synced before every load. Off the main thread, the load is posted as LOAD_URL
     * and happens later.
     */
    override fun loadUrl(url: String) {
        if(isMainThread()){
            syncCookies(url)
            super.loadUrl(url)
            return
        }
        val loadUrl = mainThreadHandler.obtainMessage(LOAD_URL, url)
        mainThreadHandler.sendMessage(loadUrl)
    }

    /**
     * Clears through the shared CookieManager and WebStorage instances before destroying the view.
     */
    fun onDestroy() {
        clearStore()
        destroy()
    }

    /**
     * Forwards only progress to chromeClient. Permission and title handling stay here and cannot
     * be overridden through chromeClient.
     */
    private val hxWebChromeClientWarpper = object : WebChromeClient() {

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            chromeClient?.onProgressChanged(view, newProgress)
        }

        override fun onPermissionRequest(request: PermissionRequest?) {
            // Only pages of the app's own server get the device resources they ask for.
            if (request?.origin?.host in BaseUrlProvider.getSyncCookieDomainList()) {
                request?.grant(request.resources)
            } else {
                request?.deny()
            }
        }

        // The title goes only to titleCallback. chromeClient does not receive it.
        override fun onReceivedTitle(webView: WebView?, title: String?) {
            super.onReceivedTitle(webView, title)
            titleCallback?.invoke(title)
        }
    }

    /**
     * Installed as the view's client in init, so outside code customises behaviour by setting
     * client instead of replacing webViewClient.
     */
    private val webViewClientWrapper = object : WebViewClient() {

        /**
         * 加载页面的服务器出现错误时（如404）调用。
         */
        override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
            // For Unit callbacks, client?.call yields Unit when client is set, so super runs only
            // when client is null.
            client?.onReceivedHttpError(view, request, errorResponse) ?: super.onReceivedHttpError(view, request, errorResponse)
        }

        /**
         * 通知主机应用程序在处理窗体重新发布请求时是否应该继续。
         */
        override fun onFormResubmission(view: WebView?, dontResend: Message?, resend: Message?) {
            client?.onFormResubmission(view, dontResend, resend) ?: super.onFormResubmission(view, dontResend, resend)
        }

        /**
         * 加载页面的资源时调用（iframe等）
         */
        override fun onLoadResource(view: WebView?, url: String?) {
            client?.run { onLoadResource(view, url) } ?: super.onLoadResource(view, url)
        }

        /**
         * 通知主机应用程序更新其视觉上访问的链接的历史记录
         */
        override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
            client?.doUpdateVisitedHistory(view, url, isReload) ?: super.doUpdateVisitedHistory(view, url, isReload)
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            client?.onReceivedSslError(view, handler, error) ?: super.onReceivedSslError(view, handler, error)
        }

        /**
         * 在开始加载网页调用
         */
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {

            // The client runs first. The session storage script is then run for matching hosts,
            // whatever the client did.
            client?.onPageStarted(view, url, favicon) ?: super.onPageStarted(view, url, favicon)
            // The app's token goes only to pages of the app's own server.
            if (Uri.parse(url ?: "").host in BaseUrlProvider.getSyncCookieDomainList()) {
                // Wraps the setItem statements in an immediately run function, e.g.
                // "javascript:(function() {window.sessionStorage.setItem('appToken', '…'); })();".
                val js = "javascript:(function() {$sessionStorage; })();".trimIndent()
                evaluateJavascript(js, null)
            }
        }

        /**
         * 在页面加载结束时调用
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            // Bridge injection below runs whether or not client is set.
            run {
                client?.onPageFinished(view, url) ?: super.onPageFinished(view, url)
            }

            titleCallback?.invoke(view?.title)
            // The bridge script must be on the page before the queue flush, because each
            // dispatched message calls window.WebViewJavascriptBridge. The asset is read on every
            // finished page.
            evaluateJavascript(FileUtils.readAssetText(context, "WebViewJavascriptBridge.js"))
            // 注入桥接脚本后分发缓存的启动消息
            synchronized(this@HXJsBridgeWebView) {
                // Messages flush in the order they were queued. The queue is then nulled, so only
                // the first finished page flushes.
                startupMessageQueue?.let {
                    for (i in it.indices) {
                        dispatchMessage(it[i])
                    }
                }
                startupMessageQueue = null
            }
            // vConsole is added after the bridge, then instantiated with a second script.
            if(showVConsole){
                evaluateJavascript(FileUtils.readAssetText(context, "vconsole.min.js"))
                evaluateJavascript("var vConsole = new VConsole()", null)
            }
        }

        override fun onTooManyRedirects(view: WebView?, cancelMsg: Message?, continueMsg: Message?) {
            client?.onTooManyRedirects(view, cancelMsg, continueMsg) ?: super.onTooManyRedirects(view, cancelMsg, continueMsg)
        }

        /**
         *  因系统错误webview加载不成功时调用，报告错误信息
         */
        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            client?.onReceivedError(view, errorCode, description, failingUrl) ?: super.onReceivedError(view, errorCode, description, failingUrl)
        }

        /**
         *  通知应用程序加载资源请求
         */
        override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
            // For methods that return a value, a null answer from client also falls back to super.
            return client?.shouldInterceptRequest(view, url) ?: super.shouldInterceptRequest(view, url)
        }

        /**
         *  通知应用程序与Headers一起加载资源请求
         */
        override
        fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
            return client?.shouldInterceptRequest(view, request) ?: super.shouldInterceptRequest(view, request)
        }

        override fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float) {
            client?.onScaleChanged(view, oldScale, newScale) ?: super.onScaleChanged(view, oldScale, newScale)
        }

        override fun onUnhandledKeyEvent(view: WebView?, event: KeyEvent?) {
            client?.onUnhandledKeyEvent(view, event) ?: super.onUnhandledKeyEvent(view, event)
        }

        override fun onReceivedHttpAuthRequest(view: WebView?, handler: HttpAuthHandler?, host: String?, realm: String?) {
            client?.onReceivedHttpAuthRequest(view, handler, host, realm) ?: super.onReceivedHttpAuthRequest(view, handler, host, realm)
        }

        override fun shouldOverrideKeyEvent(view: WebView?, event: KeyEvent?): Boolean {
            // A null-safe call returns the client's Boolean, so super is consulted only when
            // client is null.
            return client?.run { shouldOverrideKeyEvent(view, event) } ?: super.shouldOverrideKeyEvent(view, event)
        }

        override fun onReceivedClientCertRequest(view: WebView?, request: ClientCertRequest?) {
            client?.onReceivedClientCertRequest(view, request) ?: super.onReceivedClientCertRequest(view, request)
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
        override fun onReceivedLoginRequest(view: WebView?, realm: String?, account: String?, args: String?) {
            client?.onReceivedLoginRequest(view, realm, account, args) ?: super.onReceivedLoginRequest(view, realm, account, args)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            return client?.shouldOverrideUrlLoading(view, url) ?: super.shouldOverrideUrlLoading(view, url)
        }

    }

    /**
     * The user agent and session storage are prepared before the clients are set, so the first
     * page load sees both.
     */
    init {
        isFocusable = true
        isFocusableInTouchMode = true
        initUserAgent()
        sessionStorage = initSessionStorage()

        with(settings) {
            defaultTextEncodingName = "utf-8"
            mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            allowFileAccess = true
            mediaPlaybackRequiresUserGesture = false
            cacheMode = WebSettings.LOAD_NO_CACHE
            domStorageEnabled = true
            javaScriptEnabled = true
            loadWithOverviewMode = true
            loadsImagesAutomatically = true
            blockNetworkImage = false
            useWideViewPort = true
        }
        // Debugging of web contents follows the same log switch as vConsole.
        setWebContentsDebuggingEnabled(ConfigUtils.isLogOpen())
        webChromeClient = hxWebChromeClientWarpper
        webViewClient = webViewClientWrapper
        registerAllHandler()
    }

    fun syncCookie(url: String?, cookie: String?) {
        CookieManager.getInstance().setCookie(url, cookie)
    }

    /**
     * The cookie string for url is split on ";" and each piece is set on every sync domain. For
     * example, "a=1; b=2" with two domains makes four setCookie calls, the second piece keeping
     * its leading space. With no cookie, nothing is set.
     */
    fun syncCookies(url: String?) {
        var cookieStr = CookieManager.getInstance().getCookie(url)?.split(";")
        cookieStr?.forEach {
            BaseUrlProvider.getSyncCookieDomainList().forEach { domain ->
                syncCookie(domain, it)
            }
        }
    }


    /**
     * Exposed to page JavaScript under BRIDGE_NAME.
     */
    inner class HeXinBridgeManager {
        @JavascriptInterface
        @Keep
        fun onActionEvent(info: String) {
            // Calls from the page arrive off the main thread, so the raw string is posted as
            // HANDLE_MESSAGE and parsed there.
            val handleMessage = mainThreadHandler.obtainMessage(HANDLE_MESSAGE, info)
            mainThreadHandler.sendMessage(handleMessage)
        }
    }

    /**
     * Runs from init. The "supportMethod" handler is added after the assembled list, so it
     * replaces any handler of that name in the list.
     */
    fun registerAllHandler() {
        this.addJavascriptInterface(HeXinBridgeManager(), BRIDGE_NAME)
        val handleList = HxJsMethod.assembleAllHandler(this)
        this.registerHandler(handleList)
        // Replies with the names of the assembled handlers, which does not include "supportMethod"
        // itself.
        this.registerHandler("supportMethod") { data, responseCallback ->
            responseCallback?.onResult(JsBridgeResponseBuilder.newBuild().appendToData("supportedMethods", JsBridgeJsonUtil.arrayTOJSONArray(handleList.keys)).build())
        }
    }

    fun registerHandler(handleList: Map<String, WebViewJsBridgeHandler<Any, Any>>) {
        this.messageHandlers.putAll(handleList)
    }

    fun registerHandler(handlerName: String, handler: WebViewJsBridgeHandler<Any, Any>) {
        this.messageHandlers[handlerName] = handler
    }

    /**
     * From Java, the overloads allow calling with only a handler name, or with a name and data.
     */
    @JvmOverloads
    fun callHandler(handlerName: String?, data: Any? = null, callback: WebViewJsBridgeResponseCallback<Any>? = null) {
        sendData(data, callback, handlerName)
    }

    /**
     * Afterwards every page request falls through to methodNotFound, and titles are no longer
     * reported.
     */
    fun releaseResource() {
        messageHandlers.clear()
        titleCallback = null
    }

    /**
     * Off the main thread, the URL and headers travel together in a RequestInfo as
     * LOAD_URL_WITH_HEADERS.
     */
    override fun loadUrl(url: String, additionalHttpHeaders: Map<String, String>) {
        if(isMainThread()){
            syncCookies(url)
            super.loadUrl(url, additionalHttpHeaders)
            return
        }
        val loadUrl = mainThreadHandler.obtainMessage(LOAD_URL_WITH_HEADERS, RequestInfo(url, additionalHttpHeaders))
        mainThreadHandler.sendMessage(loadUrl)
    }

    /**
     * Compares the calling thread's looper with the main looper. A thread without a looper gets
     * null and counts as not main.
     */
    private fun isMainThread(): Boolean {
        return Looper.getMainLooper() == Looper.myLooper()
    }
}
