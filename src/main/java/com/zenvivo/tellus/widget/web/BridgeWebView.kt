/*
 * A WebView subclass that runs a two-way JSON message bridge with page JavaScript, forwards
 * platform callbacks to caller-replaceable clients, and adjusts the user agent, cookies and
 * session storage for pages whose host is in the sync-cookie domain list. Page messages arrive on
 * a binder thread through the injected interface and are posted to JsHandler. On the main thread,
 * handleMessage either completes a pending native callback or routes a request to a named handler.
 * Native calls go out through callHandler, sendData and queueMessage; they wait in
 * startupMessageQueue until the first onPageFinished injects the bridge script and flushes the
 * queue. Loads and scripts started off the main thread are posted to it first.
 */
package com.zenvivo.tellus.widget.web

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.util.Log
import android.view.KeyEvent
import android.webkit.ClientCertRequest
import android.webkit.CookieManager
import android.webkit.HttpAuthHandler
import android.webkit.JavascriptInterface
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.annotation.Keep

import java.lang.ref.WeakReference
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicLong

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import app.api2.BaseUrlProvider
import app.config2.ConfigUtils
import app.util.AppLog
import app.util2.DeviceUtils
import app.util2.FileUtils
import cache.AppContext
import app.locale.LanguageInfo

/**
 * When showVConsole is true, which by default follows the log switch, every finished page also
 * gets the bundled vconsole.min.js asset and a new VConsole instance.
 */
@Keep
open class BridgeWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    showVConsole: Boolean = ConfigUtils.isLogOpen()
) : WebView(context, attrs, defStyleAttr) {

    /**
     * Exposed to page script under BRIDGE_NAME by registerAllHandler. The platform calls its
     * methods on a background thread, so it only hands work to the main-thread handler.
     */
    inner class HeXinBridgeManager {

        /**
         * info is parsed later by handleMessageArray as a JSON array of message objects. Posting
         * it keeps the handler maps and WebView calls on the main thread.
         */
        @JavascriptInterface
        @Keep
        fun onActionEvent(info: String) {
            val message = mainThreadHandler.obtainMessage(HANDLE_MESSAGE, info)
            mainThreadHandler.sendMessage(message)
        }

    }

    private val APP_CACHE_DIRNAME: String = "${context.filesDir?.absolutePath}/web_cache"

    /**
     * Created lazily on first use. JsHandler reaches the view through a weak reference, so
     * messages still queued after the view is collected are dropped.
     */
    private val mainThreadHandler: Handler by lazy { JsHandler(this) }
    /**
     * Keyed by the handlerName that page messages carry. Registering an existing name replaces its
     * handler, and releaseResource empties the map.
     */
    private val messageHandlers: MutableMap<String, WebViewJsBridgeHandler<Any, Any>> by lazy {
        mutableMapOf()
    }
    /**
     * While non-null, outgoing messages are collected here instead of being sent. It is read and
     * written only under this view's monitor. It becomes null at the first onPageFinished and
     * never becomes a list again, so later page loads send directly.
     */
    private var startupMessageQueue: MutableList<WebViewJsBridgeMessage>? = ArrayList()
    /**
     * Native callbacks waiting for a page reply, keyed by the callbackId made in sendData. An
     * entry is removed only when a reply with that responseId and non-null responseData arrives.
     */
    private val responseCallbackList: MutableMap<String, WebViewJsBridgeResponseCallback<Any>> by lazy {
        mutableMapOf()
    }
    /**
     * initWebClient fills both delegates during construction, so replacing one also discards those
     * defaults, including SSL cancellation and URL interception.
     */
    var chromeClient: WebChromeClient? = null
    var client: WebViewClient? = null
    /**
     * Called from onReceivedTitle and again from onPageFinished, so a page can report the same
     * title twice.
     */
    var titleCallback: ((String?) -> Unit)? = null
    private val uniqueId = AtomicLong(0)
    /**
     * Only progress is forwarded to chromeClient. Permissions, alerts and titles are decided here
     * no matter which delegate is set.
     */
    private val hxWebChromeClientWarpper: WebChromeClient = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)

            chromeClient?.let {
                it.onProgressChanged(view, newProgress)
            }

        }

        // Grants every resource in the request at once; there is no per-resource choice.
        override fun onPermissionRequest(request: PermissionRequest?) {
            request?.also {
                // Only pages of the app's own server get the device resources they ask for.
                if (request.origin?.host in BaseUrlProvider.getSyncCookieDomainList()) {
                    request.grant(request.resources)
                } else {
                    request.deny()
                }
            }
        }

        // Confirms each alert at once and reports it handled. No dialog appears, and page script
        // continues as if the user pressed OK.
        override fun onJsAlert(
            view: WebView?,
            url: String?,
            message: String?,
            result: JsResult?
        ): Boolean {
            result?.confirm()
            return true
        }

        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            titleCallback?.invoke(title)
        }
    }
    /**
     * For the Unit callbacks, client?.call() yields Unit when client is set, so the super call in
     * run runs only when client is null. The delegate therefore fully replaces the default rather
     * than adding to it.
     */
    private val webViewClientWrapper: WebViewClient = object : WebViewClient() {

        override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
            client?.doUpdateVisitedHistory(view, url, isReload) ?: run {
                super.doUpdateVisitedHistory(view, url, isReload)
            }
        }

        override fun onFormResubmission(view: WebView?, dontResend: Message?, resend: Message?) {
            client?.onFormResubmission(view, dontResend, resend) ?: run {
                super.onFormResubmission(view, dontResend, resend)
            }
        }

        // The order matters. The bridge script must be evaluated before the queued messages,
        // because dispatchMessage calls a function that the script defines. The script is injected
        // on every finished page, but the queue is flushed only once.
        override fun onPageFinished(view: WebView?, url: String?) {
            client?.onPageFinished(view, url) ?: run {
                super.onPageFinished(view, url)
            }
            titleCallback?.invoke(view?.title)
            evaluateJavascript(FileUtils.readAssetText(context, "WebViewJavascriptBridge.js"))
            // Flush the messages queued during startup once the bridge script is injected
            synchronized(this@BridgeWebView) {
                startupMessageQueue?.also { msgs ->
                    msgs.forEach {
                        dispatchMessage(it)
                    }
                    // From now on, queueMessage sends each message at once.
                    startupMessageQueue = null

                }
            }
            if (showVConsole) {
                evaluateJavascript(FileUtils.readAssetText(context, "vconsole.min.js"))
                evaluateJavascript("var vConsole = new VConsole()", null)
            }
        }

        // A null url parses as an empty string, which has no host, so nothing is injected for it.
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            client?.onPageStarted(view, url, favicon)
                ?: run { super.onPageStarted(view, url, favicon) }
            // The app's token goes only to pages of the app's own server.
            if (Uri.parse(url ?: "").host in BaseUrlProvider.getSyncCookieDomainList()) {
                // The session-storage script was built once in init. A token that changes after
                // construction is not reflected here.
                evaluateJavascript("javascript:(function() {${sessionStorage}; })();".trimIndent(), null)
            }
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        override fun onReceivedClientCertRequest(view: WebView?, request: ClientCertRequest?) {
            client?.onReceivedClientCertRequest(view, request)
                ?: run { super.onReceivedClientCertRequest(view, request) }
        }

        override fun onReceivedError(
            view: WebView?,
            errorCode: Int,
            description: String?,
            failingUrl: String?
        ) {
            client?.onReceivedError(view, errorCode, description, failingUrl)
                ?: run { super.onReceivedError(view, errorCode, description, failingUrl) }
        }

        override fun onReceivedHttpAuthRequest(
            view: WebView?,
            handler: HttpAuthHandler?,
            host: String?,
            realm: String?
        ) {
            client?.onReceivedHttpAuthRequest(view, handler, host, realm)
                ?: run { super.onReceivedHttpAuthRequest(view, handler, host, realm) }
        }

        @TargetApi(Build.VERSION_CODES.M)
        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            client?.onReceivedHttpError(view, request, errorResponse)
                ?: run { super.onReceivedHttpError(view, request, errorResponse) }
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
        override fun onReceivedLoginRequest(
            view: WebView?,
            realm: String?,
            account: String?,
            args: String?
        ) {
            client?.onReceivedLoginRequest(view, realm, account, args)
                ?: run { super.onReceivedLoginRequest(view, realm, account, args) }
        }

        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler?,
            error: SslError?
        ) {
            client?.onReceivedSslError(view, handler, error)
                ?: run { super.onReceivedSslError(view, handler, error) }
        }

        override fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float) {
            client?.onScaleChanged(view, oldScale, newScale)
                ?: run { super.onScaleChanged(view, oldScale, newScale) }
        }

        override fun onTooManyRedirects(
            view: WebView?,
            cancelMsg: Message?,
            continueMsg: Message?
        ) {
            client?.onTooManyRedirects(view, cancelMsg, continueMsg)
                ?: run { super.onTooManyRedirects(view, cancelMsg, continueMsg) }
        }

        override fun onUnhandledKeyEvent(view: WebView?, event: KeyEvent?) {
            client?.onUnhandledKeyEvent(view, event)
                ?: run { super.onUnhandledKeyEvent(view, event) }
        }

        // The delegate's response wins only when it is non-null. Otherwise the platform default
        // applies and the WebView fetches the resource itself.
        override fun shouldInterceptRequest(
            view: WebView?,
            url: String?
        ): WebResourceResponse? {
            client?.let {
                val response = it.shouldInterceptRequest(view, url)
                if (response != null) {
                    return response
                }
            }
            return super.shouldInterceptRequest(view, url)
        }

        // When client is set, its Boolean is returned as is. super is used only when client is
        // null.
        override fun shouldOverrideKeyEvent(view: WebView?, event: KeyEvent?): Boolean {
            return client?.shouldOverrideKeyEvent(view, event)
                ?: super.shouldOverrideKeyEvent(view, event)
        }

        @TargetApi(Build.VERSION_CODES.M)
        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            client?.onReceivedError(view, request, error)
                ?: run { super.onReceivedError(view, request, error) }
        }

        override fun shouldInterceptRequest(
            view: WebView?,
            request: WebResourceRequest?
        ): WebResourceResponse? {
            client?.let {
                val response = it.shouldInterceptRequest(view, request)
                if (response != null) {
                    return response
                }
            }
            return super.shouldInterceptRequest(view, request)
        }

        override fun onLoadResource(view: WebView?, url: String?) {
            client?.onLoadResource(view, url) ?: run { super.onLoadResource(view, url) }
        }

        // The request-based overload is not overridden here, and its platform default calls this
        // string overload. Both routes therefore reach client's shouldOverrideUrlLoading.
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            return client?.shouldOverrideUrlLoading(view, url)
                ?: super.shouldOverrideUrlLoading(view, url)
        }
    }

    /**
     * Assigned in init before any page can start, then reused for every page that passes the host
     * check in onPageStarted.
     */
    private lateinit var sessionStorage: String

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so both wrappers
     * already exist here. The user agent is extended before other settings. The wrappers are
     * installed before initWebClient fills client and chromeClient.
     */
    init {
        isFocusable = true
        isFocusableInTouchMode = true
        initUserAgent()
        sessionStorage = initSessionStorage()
        settings.apply {
            defaultTextEncodingName = "utf-8"
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            allowFileAccess = true
            mediaPlaybackRequiresUserGesture = false
            // Every load goes to the network, ignoring cached copies.
            cacheMode = WebSettings.LOAD_NO_CACHE
            domStorageEnabled = true
            javaScriptEnabled = true
            loadWithOverviewMode = true
            loadsImagesAutomatically = true
            this.blockNetworkImage = false
            useWideViewPort = true
        }
        // Remote debugging of page content follows the same log switch as the console overlay
        // default.
        WebView.setWebContentsDebuggingEnabled(ConfigUtils.isLogOpen())
        webChromeClient = hxWebChromeClientWarpper
        webViewClient = webViewClientWrapper
        registerAllHandler()
        initWebClient()
    }


    /**
     * Appends space-separated name/value tokens to the default user agent. For example, in the
     * test environment with time zone Europe/Berlin, the result contains "Timezone/Europe/Berlin"
     * and "overseaType/1"; otherwise it contains "overseaType/0".
     */
    private fun appendDefineUa(userAgent: String): String {
        return StringBuilder(userAgent).append(" version/5.7.3")
            .append(" platform/android")
            .append(" Timezone/${TimeZone.getDefault().id}")
            .append(" Lang/${LanguageInfo.getLanguage3()}")
            .append(" overseaType/${if (ConfigUtils.isTestEnv()) 1 else 0}")
            .append(" deviceType/${DeviceUtils.getRomType()}")
            .append(" hexin")
            .toString()
    }


    /**
     * Emits one setItem call per entry, with both key and value formatted through %s inside single
     * quotes. For example, TopBarHeight=0 becomes window.sessionStorage.setItem('TopBarHeight',
     * '0');. Because of %s, page storage sees numbers as strings and a null value as 'null'.
     */
    private fun buildSessionStorage(storage: Map<String, Any?>): String {
        val sb = StringBuilder()
        for ((key, value) in storage) {
            val item = String.format("window.sessionStorage.setItem('%s', '%s');", key, value)
            sb.append(item)
        }
        return sb.toString()
    }

    /**
     * Removes cookies through the process-wide CookieManager, so every WebView in the app is
     * affected, not just this one. File.delete on cacheDir succeeds only if the directory is
     * empty. Exceptions from the storage steps are printed and ignored.
     */
    private fun clearStore() {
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
     * The message is serialized to JSON, encoded by jsBridgeMessageEncode and placed inside single
     * quotes in a call to the bridge entry point. exec is only logged; the command that runs is
     * built from BRIDGE_METHOD_PRE and has the same text.
     */
    internal fun dispatchMessage(message: WebViewJsBridgeMessage) {
        val jsonStr = JsBridgeJsonUtil.messageToJsonObject(message).toString()
        val encodeUrl = JsBridgeJsonUtil.jsBridgeMessageEncode(jsonStr)
        val exec =
            String.format(
                "javascript:window.WebViewJavascriptBridge._handleMessageFromObjC('%s')",
                encodeUrl
            )
        Log.d(TAG, exec)
        val javascriptCommand = String.format(
            "$BRIDGE_METHOD_PRE('%s')", encodeUrl
        )
        evaluateJavascript(javascriptCommand)
    }

    /**
     * This String-only overload runs the script now on the main thread, or posts it as EXEC_SCRIPT
     * from any other thread. The script's result is never read.
     */
    private fun evaluateJavascript(script: String) {
        if (isMainThread()) {
            evaluateJavascript(script, null)
        } else {
            mainThreadHandler.obtainMessage(EXEC_SCRIPT, script)
                .also { mainThreadHandler.sendMessage(it) }
        }
    }

    /**
     * Both bar heights are fixed at 0. A missing token becomes an empty string, so the key is
     * still set.
     */
    private fun initSessionStorage(): String {
        val storage = mutableMapOf<String, Any?>()
        storage["TopBarHeight"] = 0
        storage["BottomBarHeight"] = 0
        storage["appToken"] = AppContext.getToken().orEmpty()
        return buildSessionStorage(storage)
    }


    private fun initUserAgent() {
        val userAgent: String = settings.userAgentString
        settings.userAgentString = appendDefineUa(userAgent)
    }

    private fun initWebClient() {
        client = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
            }


            @SuppressLint("WebViewClientOnReceivedSslError")
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, e: SslError?) {
                handler?.cancel()
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                e: WebResourceError?
            ) {
                super.onReceivedError(view, request, e)
                if (request?.isForMainFrame == true) {
                }
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                e: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, e)
                if (request?.isForMainFrame == true) {
                }
            }

            // For a non-null url, WebInterceptUtil's answer is returned directly. By the WebView
            // contract, true cancels the load in this view.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                AppLog.debug(TAG, "url = $url")
                return if (url != null)
                    WebInterceptUtil.webInterceptUrlLoading(url)
                else
                    super.shouldOverrideUrlLoading(view, url as String?)
            }


        }

        chromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
            }
        }

    }

    /**
     * Synchronized on the view, the same monitor onPageFinished takes while flushing. A message
     * therefore cannot slip in between the flush and the switch to direct sending.
     */
    @Synchronized
    private fun queueMessage(message: WebViewJsBridgeMessage) {
        startupMessageQueue?.also {
            it.add(message)
        } ?: run {
            dispatchMessage(message)
        }
    }


    /**
     * Nothing is sent when data is null and handlerName is blank. Callback ids combine a counter
     * and the current millis; the third callback in a view gets "cb_3_" followed by the
     * millisecond time, which keeps ids unique even within one millisecond.
     */
    private fun sendData(
        data: Any?,
        responseCallback: WebViewJsBridgeResponseCallback<Any>?,
        handlerName: String?
    ) {
        if (data == null && handlerName.isNullOrBlank()) {
            return
        }
        var responseId: String? = null
        responseCallback?.also {
            responseId = "cb_" + uniqueId.addAndGet(1) + "_" + (Date().time)
            responseCallbackList[responseId as String] = it
        }
        val msg = WebViewJsBridgeMessage(
            data = data,
            type = "COMMON",
            callbackId = responseId,
            handlerName = handlerName
        )
        queueMessage(msg)
    }

    /**
     * A message with responseId is a page reply to an earlier native call. Any other message is a
     * page request. When the request has a callbackId, the reply callback sends a message carrying
     * that id back as responseId. An unknown handler name is answered with methodNotFound only if
     * the page asked for a reply. Parsing errors propagate as JSONException.
     */
    @Throws(JSONException::class)
    fun handleMessage(jsonObject: JSONObject) {
        val message = JsBridgeJsonUtil.jsonObjectToWebViewJsBridgeMessage(jsonObject)
        Log.d(TAG, message.toString())
        if (message.responseId != null) {
            message.responseData?.also { data ->
                responseCallbackList.remove(message.responseId)?.also {
                    it.onResult(data)
                }
            }
        } else {
            var responseCallback: WebViewJsBridgeResponseCallback<Any>? = null
            if (message.callbackId != null) {
                val callbackId = message.callbackId
                responseCallback = object : WebViewJsBridgeResponseCallback<Any> {
                    override fun onResult(
                        data: Any
                    ) {
                        val msg = WebViewJsBridgeMessage()
                        msg.responseId = callbackId
                        msg.responseData = data
                        dispatchMessage(msg)
                    }
                }
            }
            AppLog.debug(
                TAG,
                "message name = ${message.handlerName} & data = ${message.data}"
            )
            messageHandlers[message.handlerName]?.also {
                it.handle(message.data, responseCallback)
            } ?: run {
                responseCallback?.onResult(
                    JsBridgeResponseBuilder.newBuild().methodNotFound().build()
                )
            }
        }
    }

    /**
     * If the whole string is not a JSON array, it is logged and dropped. Elements that are not
     * objects are skipped, and a malformed message is logged without stopping the rest.
     */
    fun handleMessageArray(info: String) {
        val arr = try {
            JSONArray(info)
        } catch (e: JSONException) {
            Log.e(TAG, "invalid message array", e)
            return
        }
        for (i in 0 until arr.length()) {
            val jsonObject = arr.optJSONObject(i) ?: continue
            try {
                handleMessage(jsonObject)
            } catch (e: JSONException) {
                Log.e(TAG, "invalid message", e)
            }
        }

    }

    /**
     * Off the main thread the url is posted as LOAD_URL. JsHandler then calls this method again on
     * the main thread, so cookies are synced twice for such loads.
     */
    override fun loadUrl(url: String) {
        if (isMainThread()) {
            syncCookies(url)
            super.loadUrl(url)
        } else {
            mainThreadHandler.obtainMessage(LOAD_URL, url)
                .also { mainThreadHandler.sendMessage(it) }
        }

    }


    /**
     * Storage is cleared before destroy, because clearStore calls methods on this WebView.
     */
    fun onDestroy() {
        clearStore()
        destroy()
    }


    /**
     * supportMethod reports only the names returned by assembleAllHandler. It leaves out itself
     * and any handler registered later through registerHandler.
     */
    fun registerAllHandler() {
        addJavascriptInterface(HeXinBridgeManager(), BRIDGE_NAME)
        val handleList = HxJsMethod.assembleAllHandler(this)
        registerHandler(handleList)
        registerHandler(
            "supportMethod",
            WebViewJsBridgeHandler { data, responseCallback ->
                responseCallback?.onResult(
                    JsBridgeResponseBuilder.newBuild().appendToData(
                        "supportedMethods", JsBridgeJsonUtil.arrayTOJSONArray(handleList.keys)
                    ).build()
                )
            })
    }


    fun registerHandler(handleList: Map<String, WebViewJsBridgeHandler<Any, Any>>) {
        messageHandlers.putAll(handleList)
    }

    /**
     * Pending native callbacks in responseCallbackList are kept. After this call, page requests
     * find no handler and get methodNotFound if they asked for a reply.
     */
    fun releaseResource() {
        messageHandlers.clear()
        titleCallback = null
    }

    fun syncCookie(domain: String?, cookie: String?) {
        CookieManager.getInstance().setCookie(domain, cookie)
    }

    /**
     * Each piece of the url's cookie header is set on every sync domain. For example, "a=1; b=2"
     * yields "a=1" and " b=2", the second keeping its leading space. When the url has no cookies,
     * the method returns without changes.
     */
    fun syncCookies(url: String?) {
        val cookieStr = CookieManager.getInstance().getCookie(url) ?: return
        val block = { pair: String ->
            BaseUrlProvider.getSyncCookieDomainList().forEach {
                syncCookie(it, pair)
            }
        }
        cookieStr.split(';').forEach(block)
    }


    /**
     * Same main-thread rule as the single-argument loadUrl. Url and headers travel together in a
     * RequestInfo.
     */
    override fun loadUrl(url: String, additionalHttpHeaders: Map<String, String>) {
        if (isMainThread()) {
            syncCookies(url)
            super.loadUrl(url, additionalHttpHeaders)
        } else {
            mainThreadHandler.obtainMessage(
                LOAD_URL_WITH_HEADERS, RequestInfo(url, additionalHttpHeaders)
            ).also { mainThreadHandler.sendMessage(it) }
        }

    }

    /**
     * Compares loopers, so a background thread without a looper counts as not main.
     */
    private fun isMainThread(): Boolean {
        return Looper.getMainLooper() == Looper.myLooper()
    }

    fun registerHandler(
        handlerName: String, handlerFunc: WebViewJsBridgeHandler<Any, Any>
    ) {
        messageHandlers[handlerName] = handlerFunc
    }

    @JvmOverloads
    fun callHandler(
        handlerName: String?,
        data: Any? = null,
        callback: WebViewJsBridgeResponseCallback<Any>? = null
    ) {
        sendData(data, callback, handlerName)
    }

    companion object {
        private const val TAG = "HXJsBridgeWebView"
        const val REQUEST_UPLOAD_FILE = 0x100
        /**
         * These codes are the msg.what values JsHandler switches on. Each is posted only by the
         * matching main-thread hop in this class.
         */
        private const val HANDLE_MESSAGE = 0x4
        private const val LOAD_URL_WITH_HEADERS = 0x3
        private const val LOAD_URL = 0x2
        private const val EXEC_SCRIPT = 0x1

        /**
         * Page script reaches HeXinBridgeManager under this global name, as
         * window.android.onActionEvent.
         */
        private const val BRIDGE_NAME = "android"

        /**
         * This function exists only after the WebViewJavascriptBridge.js asset has run on the
         * page.
         */
        private const val BRIDGE_METHOD_PRE =
            "javascript:window.WebViewJavascriptBridge._handleMessageFromObjC"

        // Runs scripts, page loads and bridge messages on the main thread
        class JsHandler(val webView: BridgeWebView) : Handler(Looper.getMainLooper()) {
            private val webViewRef = WeakReference(webView)

            override fun handleMessage(msg: Message) {
                // Drops the message if the view has already been collected.
                val webView = webViewRef.get() ?: return
                when (msg.what) {
                    EXEC_SCRIPT -> (msg.obj as? String)?.also {
                        webView.evaluateJavascript(it, null)
                    }

                    LOAD_URL -> {
                        webView.syncCookies(msg.obj.toString())
                        // This goes through the overridden loadUrl, which now sees the main thread
                        // and loads directly.
                        webView.loadUrl(msg.obj.toString())
                    }

                    // Loads only when the RequestInfo carries a header map. With null headers, the
                    // posted load does nothing.
                    LOAD_URL_WITH_HEADERS -> (msg.obj as? RequestInfo)?.also { info ->
                        info.headers?.also {
                            webView.loadUrl(info.url, it)
                        }
                    }

                    // Completes the hop started in onActionEvent by parsing the page's message
                    // array on the main thread.
                    HANDLE_MESSAGE -> {
                        (msg.obj as? String)?.also {
                            webView.handleMessageArray(it)
                        }

                    }

                }
            }
        }

    }

}
