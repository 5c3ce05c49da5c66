/*
 * WebView for a reader page whose chapters are elements with ids hx_<chapterId>, driven by the
 * page script functions getInnerHtml, smoothScrollToChapter, setStyle and getClickDivId. Callers
 * register a ReaderPageListener, which receives page load and error events through the internal
 * client, chapter html, chapter taps and touch-move times. onTouchEvent watches touches: an up
 * with no move before it and within the double-tap timeout counts as a tap and asks the page which
 * chapter was hit. The listener is dropped on detach, so it must be set again after re-attaching.
 */
package com.zenvivo.accompany.module.reader.component

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.webkit.ValueCallback
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.evtanix.common.R
import com.evtanix.common.utils.ThreadUtils
import org.json.JSONTokener

class ReaderWebView : WebView {
    private var callback: ReaderPageListener? = null
    private var isScrolling = false
    /**
     * Pixel offset from R.dimen.dp_16, passed to the page script as a quoted string.
     */
    private val chapterScrollOffset = resources.getDimensionPixelOffset(R.dimen.dp_16)

    interface ReaderPageListener {
        fun onPageError()
        fun onPageFinished2()
        fun onChapterHtml(chapterId: Int, html: String)
        fun onChapterClick(chapterId: Int)
        fun onTouchMove(time: Long)
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    fun setPageListener(callback: ReaderPageListener) {
        this.callback = callback
    }

    private fun init() {
        // This static switch turns off remote debugging for every WebView in the app, not only
        // this one.
        WebView.setWebContentsDebuggingEnabled(false)
        settings.javaScriptEnabled = true
        settings.setSupportZoom(true)
        settings.allowContentAccess = true
        settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.allowContentAccess = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.loadsImagesAutomatically = true
        settings.defaultTextEncodingName = Charsets.UTF_8.toString()
        // The client keeps this view so it can reach whichever callback is current when an event
        // arrives.
        webViewClient = ReaderWebViewClient(this)
    }

    fun loadChapterHtml(chapterId: Int) {
        // Posting defers the script call to the view's UI thread queue; for example, chapterId 12
        // runs getInnerHtml('hx_12').
        post {
            evaluateJavascript("getInnerHtml('hx_$chapterId')", object : ValueCallback<String> {
                override fun onReceiveValue(value: String?) {
                    handleHtml(value)
                }

                private fun handleHtml(value: String?) {
                    ThreadUtils.execute {
                        // The result is handed off through ThreadUtils.execute, so the listener is
                        // not called from inside the script callback.
                        // The script's result arrives JSON-encoded; its string is the html.
                        callback?.onChapterHtml(chapterId, Html.fromHtml(JSONTokener(value).nextValue().toString()).toString())
                    }
                }
            })
        }
    }

    fun smoothScrollToChapter2(chapterId: Int) {
        evaluateJavascript(
            "smoothScrollToChapter('hx_$chapterId','$chapterScrollOffset')",
            ScrollCallback
        )
    }

    /**
     * Shared listener whose result is discarded; StyleCallback and OldStyleCallback do the same.
     */
    private object ScrollCallback : ValueCallback<String> {
        override fun onReceiveValue(value: String?) {
            handleValue(value)
        }

        private fun handleValue(value: String?) {
        }

    }

    fun setChapterStyle(chapterId: Int, oldChapterId: Int, color: String, oldColor: String) {
        evaluateJavascript(
            "setStyle('hx_$chapterId','$color')",
            StyleCallback
        )
        // When both ids match, only the new colour is applied, so the old colour cannot override
        // it. For example, ids 3 and 2 run setStyle('hx_3',color) and then
        // setStyle('hx_2',oldColor).
        if (chapterId != oldChapterId)
            evaluateJavascript(
                "setStyle('hx_$oldChapterId','$oldColor')",
                OldStyleCallback
            )
    }

    private object StyleCallback : ValueCallback<String> {
        override fun onReceiveValue(value: String?) {
            handleValue(value)
        }

        private fun handleValue(value: String?) {
        }

    }

    private object OldStyleCallback : ValueCallback<String> {
        override fun onReceiveValue(value: String?) {
            handleValue(value)
        }

        private fun handleValue(value: String?) {
        }

    }

    /**
     * Called only for a tap detected in onTouchEvent.
     */
    private fun getChapterIdWhenClick() {
        evaluateJavascript("getClickDivId()", object : ValueCallback<String> {
            override fun onReceiveValue(value: String?) {
                handleValue(value)
            }
            private fun handleValue(value: String?) {
                try {
                    // The JSON-quoted id is parsed after removing "hx_". Null or any result that
                    // fails to parse throws, and the click is silently ignored.
                    callback?.onChapterClick(value!!.trim('"').replace("hx_", "").toInt())
                } catch (e: Exception) {
                }
            }

        })
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when(event?.action) {
            MotionEvent.ACTION_MOVE -> {
                isScrolling = true
                // The listener gets the wall-clock time of each move event.
                callback?.onTouchMove(System.currentTimeMillis())
            }
            MotionEvent.ACTION_UP-> {
                // A tap needs no move since the last up or cancel and a press shorter than the
                // double-tap timeout. With a 300 ms timeout, down at 1000 and up at 1150 is a tap.
                // Returning true keeps the up from reaching the WebView.
                if (!isScrolling && event.eventTime - event.downTime < ViewConfiguration.getDoubleTapTimeout()) {
                    getChapterIdWhenClick()
                    return true
                }
                // Reset on every non-tap up so the next gesture starts clean.
                isScrolling = false
            }
            MotionEvent.ACTION_CANCEL -> {
                isScrolling = false
            }
        }
        return super.onTouchEvent(event)
    }

    private class ReaderWebViewClient(private val webView: ReaderWebView) : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            webView.callback?.onPageFinished2()
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
            // Fires for any failed request the page makes, not only the main document.
            webView.callback?.onPageError()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        callback = null
    }

    override fun loadUrl(url: String?) {
        // Null or empty urls are ignored rather than loaded.
        if (!TextUtils.isEmpty(url))
            super.loadUrl(url)
    }
}
