package com.zenvivo.tellus.widget.web

import android.app.Activity
import android.os.Looper
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Robolectric's WebView runs no JavaScript, so the page side is played by hand: the message
 * WebViewJavascriptBridge.js hands to `window.android.onActionEvent` for
 * `callHandler("getAppInfo", null, callback)`.
 */
@RunWith(RobolectricTestRunner::class)
class BridgeWebViewTest {

    @Test
    fun pageCallReachesNativeHandlerAndIsAnswered() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val webView = BridgeWebView(activity, null, 0, false)
        val page = shadowOf(webView)

        // A loaded page gets the bridge script from the app's assets.
        page.webViewClient.onPageFinished(webView, "https://page.example/")
        assertTrue(page.lastEvaluatedJavascript.contains("window.WebViewJavascriptBridge = {"))

        val bridge = page.getJavascriptInterface("android") as BridgeWebView.HeXinBridgeManager
        bridge.onActionEvent("""[{"handlerName":"getAppInfo","data":null,"callbackId":"cb_1_1"}]""")
        shadowOf(Looper.getMainLooper()).idle()

        val answer = page.lastEvaluatedJavascript
        assertTrue(answer, answer.startsWith("javascript:window.WebViewJavascriptBridge._handleMessageFromObjC('"))
        assertTrue(answer, answer.contains("""\"responseId\":\"cb_1_1\""""))
        assertTrue(answer, answer.contains("""\"deviceId\""""))
    }
}
