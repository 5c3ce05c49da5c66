package com.zenvivo.tellus.widget.web

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import com.zenvivo.tellus.R
import com.zenvivo.tellus.view.activity.WebActivity
import com.zenvivo.tellus.view.activity.mine.CustomUCropActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import permission.PermissionHelper
import testing.StandInServer
import testing.waitFor
import testing.webView

/**
 * Robolectric's WebView runs no JavaScript, so the page side is played by hand: the messages
 * WebViewJavascriptBridge.js hands to `window.android.onActionEvent` for
 * `callHandler("getAppInfo", null, callback)` and `callHandler("openImagePicker", {ratioType: 2}, callback)`.
 */
@RunWith(RobolectricTestRunner::class)
class BridgeWebViewTest {

    @get:Rule
    val standIn = StandInServer()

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

    @Test
    fun aPageOfAnotherSiteGetsNeitherTheTokenNorTheBridge() {
        standIn.logIn()
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, WebActivity::class.java)
            .putExtras(WebActivity.createArguments("https://page.example/", 0, "", null))
        val activity = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        val webView = webView(activity.findViewById(R.id.llWebContainer))!!
        val page = shadowOf(webView)

        page.webViewClient.onPageStarted(webView, "https://page.example/", null)
        assertFalse(page.lastEvaluatedJavascript.orEmpty().contains("appToken"))
        val bridge = page.getJavascriptInterface("android") as HXJsBridgeWebView.HeXinBridgeManager
        bridge.onActionEvent("""[{"handlerName":"getAppInfo","data":null,"callbackId":"cb_1_1"}]""")
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(page.lastEvaluatedJavascript.orEmpty().contains("responseId"))
    }

    @Test
    fun pickedImageIsCroppedUploadedAndItsAddressAnswersThePage() {
        standIn.logIn()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(*PermissionHelper.storagePermission().permissions)
        val intent = Intent(app, WebActivity::class.java)
            .putExtras(WebActivity.createArguments(standIn.server.baseUrl() + "/callout-lite/app/card_share/guide", 0, "", null))
        val activity = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        val page = shadowOf(webView(activity.findViewById(R.id.llWebContainer))!!)

        val bridge = page.getJavascriptInterface("android") as HXJsBridgeWebView.HeXinBridgeManager
        bridge.onActionEvent("""[{"handlerName":"openImagePicker","data":{"ratioType":2},"callbackId":"cb_1_1"}]""")
        // Storage is granted; the app asks once more for its own use of it.
        val ask = waitFor { activity.supportFragmentManager.findFragmentByTag("PermissionRequester") as DialogFragment? }
        ask.requireView().findViewById<View>(R.id.choose_grant).performClick()
        val pick = waitFor { shadowOf(activity).nextStartedActivityForResult }
        val image = File(app.cacheDir, "picked.png")
        image.outputStream().use { Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))

        val cropping = waitFor { shadowOf(activity).nextStartedActivityForResult }
        val crop = Robolectric.buildActivity(CustomUCropActivity::class.java, cropping.intent).setup().get()
        assertEquals(Activity.RESULT_OK, shadowOf(crop).resultCode)
        shadowOf(activity).receiveResult(cropping.intent, Activity.RESULT_OK, shadowOf(crop).resultIntent)

        val answer = waitFor { page.lastEvaluatedJavascript?.takeIf { it.contains("imageUrl") } }
        assertTrue(answer, answer.contains("""\"responseId\":\"cb_1_1\""""))
        assertTrue(answer, answer.replace("\\", "").contains(standIn.server.baseUrl() + "/files/"))
    }
}
