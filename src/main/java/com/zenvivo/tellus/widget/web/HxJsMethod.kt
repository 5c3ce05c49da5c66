/*
 * Builds the table of named handlers that a web page can call through the JS bridge, each stored
 * under a method-name string. assembleAllHandler fills a new linked map on every call, so handlers
 * keep the order they are registered in. Each handler gets the raw request and a nullable
 * callback, and most of them act on whichever activity ActivityHelper reports as topmost when the
 * call arrives. Replies go back through callback.onResult, usually as a JsBridgeResponseBuilder
 * result. Some replies come later from permission, picker or router callbacks, and several
 * handlers never reply at all.
 */
package com.zenvivo.tellus.widget.web

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import app.api2.AssistantApi
import app.config2.ConfigUtils
import app.media.TypedPayload
import share.ShareHelper
import app.util.AppLog
import app.util.DelayedTask
import app.util.DisplayUtils
import app.util.JsonUtils
import app.util.ToastUtils
import app.util2.ActivityHelper
import app.util2.AppHelper
import app.util2.AppRouter
import app.util2.CommunityLinks
import app.util2.ContactPermissions
import app.util2.DialogHelper
import app.util2.ImageUtils
import app.util2.ResourceUtils
import permission.PermissionHelper
import com.global.oem.biz_advertisement_poplayer.PopLayerManager
import com.zenvivo.tellus.HCApplication
import com.zenvivo.tellus.R
import com.zenvivo.tellus.ad.PopWebView
import com.zenvivo.tellus.share.ShareAllInfo
import com.zenvivo.tellus.view.activity.NativeMainActivity
import com.zenvivo.tellus.view.activity.WebActivity
import org.greenrobot.eventbus.EventBus
import app.push4.NotificationPermissionUtil
import app.statusbar.StatusBarUtils
import org.json.JSONException
import org.json.JSONObject
import cache.AppContext
import cache.UserInfoCache
import app.image.ImageHelper as ImagePicker

/**
 * Holds no state of its own. Each private constant is the key its handler is stored under below;
 * supportMethod is public and is not used as a key in this map.
 */
object HxJsMethod {
    private const val TAG = "HxJsMethod"
    const val supportMethod = "supportMethod"
    private const val getAppInfo = "getAppInfo"
    private const val closeWebPage = "closeWebPage"
    private const val shareObject = "shareObject"
    private const val goToHomePage = "goToHomePage"
    private const val openPage = "openPage"
    private const val testAppToH5 = "testAppToH5"
    private const val savePic = "savePic"
    private const val savePicWithUrl = "savePicWithUrl"
    private const val openSupportApp = "openSupportApp"
    private const val getUserInfo = "getUserInfo"
    private const val isAppInstalled = "isAppInstalled"
    private const val showWebviewCount = "showWebviewCount"
    private const val shouldSideslipBack = "shouldSideslipBack"
    private const val getSystemNotificationState = "getSystemNotificationState"
    private const val setSystemNotificationState = "setSystemNotificationState"
    private const val applyContactPermission = "applyContactPermission"
    private const val getContactData = "getContactData"
    private const val applyRecordPermission = "applyRecordPermission"
    private const val fullScreen = "fullScreen"
    private const val pageShouldRefreshOnFocus = "pageShouldRefreshOnFocus"
    private const val openImagePicker = "openImagePicker"
    private const val controlPopLayer = "controlPopLayer"
    private const val onContactDataSyncComplete = "onContactDataSyncComplete"

    /**
     * Every call returns a new map. The type parameter is unconstrained: the client value is only
     * read by the setMinAlpha branch of controlPopLayer, and only takes effect when it is a
     * PopWebView. The lint suppression covers the device identifier read in getAppInfo.
     */
    @SuppressLint("HardwareIds")
    fun <K> assembleAllHandler(jsWebViewClient: K): MutableMap<String, WebViewJsBridgeHandler<Any, Any>> {
        val handlerMap = linkedMapOf<String, WebViewJsBridgeHandler<Any, Any>>()
        handlerMap[getAppInfo] = WebViewJsBridgeHandler { req, callback ->
            val deviceId = DisplayUtils.getDeviceId(HCApplication.application)
            callback?.onResult(
                JsBridgeResponseBuilder.newBuild()
                    .appendToData("deviceId", deviceId).let {
                        // The return values of these appendToData calls are thrown away, and the
                        // final build uses the original builder, so this relies on appendToData
                        // changing the builder in place. topBarHeight is measured from the current
                        // top activity and its status bar.
                        it.appendToData(
                            "topBarHeight",
                            DisplayUtils.getTopBarHeight(
                                ActivityHelper.getTopActivity(),
                                StatusBarUtils.getStatusBarHeight(ActivityHelper.getTopActivity())
                            )
                        )
                        // The bottom bar height is always reported as 0; only the top bar is
                        // measured.
                        it.appendToData("bottomBarHeight", 0)
                            .appendToData("appToken", AppContext.getToken().orEmpty())
                        it.build()
                    }
            )
        }
        // This handler never replies through the callback; its only effect is closing activities.
        handlerMap[closeWebPage] = WebViewJsBridgeHandler { req, callback ->
            val closeWebPop =
                JsonUtils.fromJson(
                    req?.toString(),
                    CloseWebPop::class.java
                )
            // popN is null when parsing fails or the field is absent, and both cases close just
            // the top web activity.
            val popN = closeWebPop?.popN
            // Example with five activities in the list: popN 3 finishes three web activities, popN
            // 5 or more closes everything except NativeMainActivity, and popN 1, 0 or below closes
            // only the top web activity.
            if (popN != null) {
                if (popN > 1) {
                    if (popN >= ActivityHelper.getActivityList().size) {
                        ActivityHelper.finishActivitiesExcept(NativeMainActivity::class.java)
                    } else {
                        ActivityHelper.finishWebActivities(popN)
                    }
                } else {
                    ActivityHelper.findTopWebActivity()?.finish()
                }
            } else {
                ActivityHelper.findTopWebActivity()?.finish()
            }
        }
        // Nothing happens when there is no top activity, and the page gets no reply either way.
        handlerMap[goToHomePage] = WebViewJsBridgeHandler { req, callback ->
            ActivityHelper.getTopActivity()?.also {
                AppRouter.openMainPage(it)
            }
        }
        // Sharing runs only when the top activity is a FragmentActivity. The request is parsed
        // into ShareAllInfo, which may be null if parsing fails.
        handlerMap[shareObject] = WebViewJsBridgeHandler { req, callback ->
            (ActivityHelper.getTopActivity() as? FragmentActivity)?.also {
                ShareHelper.share(
                    it,
                    JsonUtils.fromJson(
                        req?.toString(),
                        ShareAllInfo::class.java
                    )
                )
            }
        }
        // A failed parse leaves data null, so schemeUrl is passed on as null.
        handlerMap[openPage] = WebViewJsBridgeHandler { req, callback ->
            val data = JsonUtils.fromJson(req?.toString(), JsSchemeData::class.java)
            ((ActivityHelper.getTopActivity() as? FragmentActivity)
                ?: ActivityHelper.getTopActivity())?.also {
                AppRouter.startSchemePage(it, data?.schemeUrl, object : AppRouter.FinishCallback {
                    override fun startFinish(success: Boolean) {
                        // The page hears back only on failure, with openCallback set to -1; a
                        // successful launch sends no reply.
                        if (!success) {
                            callback?.onResult(
                                JsBridgeResponseBuilder.newBuild().appendToData("openCallback", -1)
                                    .build()
                            )
                        }
                        // needCloseH5 finishes the launching activity whether or not the scheme
                        // page opened.
                        if (data?.needCloseH5 == true) {
                            it.finish()
                        }
                    }
                })
            }
        }
        handlerMap[testAppToH5] = WebViewJsBridgeHandler { req, callback ->
            req?.let { JsonUtils.fromJson(it.toString(), TestAppToH5::class.java) }?.method.also {
                if (it != null) {
                    if (it.isNotBlank()) {
                        EventBus.getDefault().post(TypedPayload(103, it))
                    }
                }
            }
        }
        handlerMap[savePic] = WebViewJsBridgeHandler { req, callback ->
            try {
                req?.also {
                    val json = JSONObject(it.toString())
                    // An empty or missing imageBase64String skips everything below, including any
                    // reply to the page.
                    val imageBase64String = json.optString("imageBase64String", "")
                    val shouldAddQrCode = json.optBoolean("shouldAddQrCode", true)
                    if (imageBase64String.isNotBlank()) {
                        // The save is attempted only after storage permission is granted on the
                        // current top activity.
                        PermissionHelper.requestPermissions(
                            ActivityHelper.getTopActivity(),
                            { result ->
                                if (result.isAllGranted()) {
                                    ImageUtils.saveImage(
                                        imageBase64String,
                                        object : JsCallback {
                                            // saveResult carries whatever Int ImageUtils reports,
                                            // and the reply is always marked success. The denial
                                            // branch below replies with a bare 1 instead of a
                                            // built response, so the page receives two different
                                            // reply shapes.
                                            override fun callBack(obj: Int) {
                                                callback?.onResult(
                                                    JsBridgeResponseBuilder.newBuild()
                                                        .appendToData("saveResult", obj).success()
                                                        .build()
                                                )
                                            }
                                        })
                                } else {
                                    //无权限则返回结果
                                    callback?.onResult(1)
                                }
                            },
                            ResourceUtils.getString(R.string.permission_storage_permission_dialog_title_text),
                            ResourceUtils.getString(R.string.permission_storage_permission_dialog_content_text),
                            *arrayOf(PermissionHelper.storagePermission())
                        )
                    }
                }
            } catch (e: Exception) {
                // Malformed JSON from the JSONObject constructor is caught here and only printed;
                // the page gets no reply.
                e.printStackTrace()
            }
        }

        // Unlike savePic, this path requests no permission before saving.
        handlerMap[savePicWithUrl] = WebViewJsBridgeHandler { req, callback ->
            try {
                req?.also {
                    val json = JSONObject(it.toString())
                    val imageUrl = json.optString("imageUrl", "")
                    val shouldAddQrCode = json.optBoolean("shouldAddQrCode", true)
                    if (imageUrl != null) {
                        if (imageUrl.isNotBlank()) {
                            // Only a non-blank imageUrl starts the save; otherwise the page gets
                            // no reply.
                            ImageUtils.onSaveRequest(
                                imageUrl,
                                object : JsCallback {
                                    override fun callBack(obj: Int) {
                                        // The success toast is shown for every result value
                                        // ImageUtils passes back, before the reply is sent.
                                        ToastUtils.show(R.string.mine_save_success)
                                        callback?.onResult(
                                            JsBridgeResponseBuilder.newBuild()
                                                .appendToData("saveResult", obj).success().build()
                                        )
                                    }
                                })
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        handlerMap[isAppInstalled] = WebViewJsBridgeHandler { req, callback ->
            req?.also {
                val isInstallApp = JsonUtils.fromJson(
                    req.toString(),
                    IsInstallApp::class.java
                )
                // Replies only when appName is non-empty, answering 1 if installed and 0 if not;
                // otherwise the page gets no reply.
                if (!AppHelper.isNullOrEmpty(isInstallApp?.appName)) {
                    val isInstalled = if (DisplayUtils.isAppInstalled(
                            HCApplication.application,
                            isInstallApp?.appName
                        )
                    ) 1 else 0
                    callback?.onResult(
                        JsBridgeResponseBuilder.newBuild()
                            .appendToData("isInstalled", isInstalled).build()
                    )
                }
            }
        }

        handlerMap[openSupportApp] = WebViewJsBridgeHandler { req, callback ->
            val webDiscordUrl = "https://discord.gg/example"
            // Needs a top activity. Unknown or missing types fall to the empty else branch and do
            // nothing.
            ActivityHelper.getTopActivity()?.also {
                val data = JsonUtils.fromJson(req?.toString(), SupportAppType::class.java)
                if (data != null) {
                    when (data.type) {
                        "discord" -> {
                            try {
                                // The link comes from CommunityLinks.discordKey, or from the fixed
                                // web URL when that key is null.
                                val discordIntent = Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(
                                        CommunityLinks.discordKey ?: webDiscordUrl
                                    )
                                ).apply {
                                    // Pinning the package limits the first attempt to the Discord
                                    // app. If that launch throws, for example because no such
                                    // activity exists, the catch retries without a package so
                                    // another handler can open the link.
                                    setPackage("com.discord")
                                }
                                it.startActivity(discordIntent)
                            } catch (e: Exception) {
                                try {
                                    it.startActivity(
                                        Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse(CommunityLinks.discordKey ?: webDiscordUrl)
                                        )
                                    )
                                } catch (e: Exception) {
                                    // A second failure is swallowed, and the page gets no reply.
                                    e.toString()
                                }
                            }
                        }
                        "qq" -> {
                            AppLog.debug(TAG, "open QQ from webview")
                            // The intent has no action. Its data is set only when qqGroupKey is
                            // non-null, by joining the QR URL from AssistantApi with that key.
                            val intent =
                                Intent().apply {
                                    CommunityLinks.qqGroupKey?.let { key ->
                                        this.data = Uri.parse(AssistantApi.getQqBotQrUrl() + key)
                                    }
                                }
                            try {
                                // If the launch throws, a toast from the mine_discord_tips
                                // resource is shown instead.
                                it.startActivity(intent)
                            } catch (e: Exception) {
                                ToastUtils.show(
                                    ResourceUtils.getString(R.string.mine_discord_tips)
                                )
                            }
                        }
                        "mail" -> {
                            val intent = Intent(Intent.ACTION_SENDTO).apply {
                                // The recipient, subject and body are all filled in so the
                                // composing app opens ready to send.
                                this.data = Uri.parse("mailto:") // only email apps should handle this
                                putExtra(
                                    Intent.EXTRA_EMAIL,
                                    arrayOf("support@mail.example")
                                )
                                putExtra(
                                    Intent.EXTRA_SUBJECT,
                                    it.resources.getString(R.string.email_subject)
                                )
                                putExtra(
                                    Intent.EXTRA_TEXT,
                                    "" + it.getString(R.string.email_content)
                                )
                            }
                            // The chooser lets the user pick among the apps that accept the mailto
                            // data.
                            val chooser = Intent.createChooser(
                                intent,
                                it.resources.getString(R.string.send_to)
                            )
                            if (chooser != null) {
                                it.startActivity(chooser)
                            } else {
                                ToastUtils.show(it.resources.getString(R.string.no_app))
                            }
                        }
                        else -> {
                        }
                    }
                }
            }
        }

        // Tracks how many times each type has been asked about, in a map shared through
        // HCApplication.
        handlerMap[showWebviewCount] = WebViewJsBridgeHandler { req, callback ->
            req?.also {
                JsonUtils.fromJson(req.toString(), ShowWebViewCount::class.java)?.also { data ->
                    data.type?.also {
                        // Example: the first request for a type replies 1 and stores 2, and the
                        // next request replies 2 and stores 3.
                        val count = HCApplication.mWebviewOpenCountMap.get(it) ?: 1
                        callback?.onResult(
                            JsBridgeResponseBuilder.newBuild().appendToData("count", count).build()
                        )
                        // The count is increased only after the reply is sent, so each reply shows
                        // the value from before this request.
                        HCApplication.mWebviewOpenCountMap[it] = count + 1
                    }
                }
            }
        }

        handlerMap[shouldSideslipBack] = WebViewJsBridgeHandler { req, callback ->
            (ActivityHelper.getTopActivity() as? WebActivity)?.also {
                val data = JsonUtils.fromJson(req?.toString(), JsSlideData::class.java)
                // slideEnabled is passed as is, which may be null when parsing fails. The whole
                // step is skipped unless the top activity is a WebActivity.
                it.setBackHandled(data?.slideEnabled)
            }
        }
        handlerMap[getSystemNotificationState] = WebViewJsBridgeHandler { req, callback ->
            JsBridgeResponseBuilder.newBuild().also {
                if (NotificationPermissionUtil.isNotificationEnabled(ActivityHelper.getTopActivity())) {
                    // Whether the reply is marked success or failed follows the notification
                    // state, so the page can check either the flag or the value.
                    it.success().appendToData("notificationState", true)
                } else {
                    it.failed().appendToData("notificationState", false)
                }
                callback?.onResult(it.build())
            }
        }

        // Opens the system settings and sends no reply, so the new state is not reported here.
        handlerMap[setSystemNotificationState] = WebViewJsBridgeHandler { req, callback ->
            NotificationPermissionUtil.openNotificationSettings(ActivityHelper.getTopActivity())
        }

        handlerMap[getUserInfo] = WebViewJsBridgeHandler { req, callback ->
            callback?.also {
                it.onResult(JsBridgeResponseBuilder.newBuild().also { builder ->
                    if (AppContext.user != null) {
                        builder.appendToData(
                            "userInfo",
                            JsBridgeJsonUtil.objectToJSONObject(UserInfoCache.getUserInfo())
                        )
                    } else {
                        builder.failed()
                    }
                }.build())
            }
        }

        handlerMap[applyContactPermission] = WebViewJsBridgeHandler { req, callback ->
            (ActivityHelper.getTopActivity() as? FragmentActivity)?.also {
                // The permission state is passed back unchanged, and the reply is always marked
                // success, even when permission is refused.
                ContactPermissions.requestContactPermission(it) { state ->
                    callback?.also { jsWebView ->
                        jsWebView.onResult(JsBridgeResponseBuilder.newBuild().also { builder ->
                            builder.appendToData("state", state).success()
                        }.build())
                    }
                }
            }
        }
        handlerMap[getContactData] = WebViewJsBridgeHandler { req, callback ->
            (ActivityHelper.getTopActivity() as? FragmentActivity)?.also {
                // The loaded contacts are turned into a JSON array under items. Nothing is sent
                // unless the top activity is a FragmentActivity.
                ContactPermissions.loadContacts(it) { contactForUrls ->
                    callback?.also { jsCallback ->
                        jsCallback.onResult(JsBridgeResponseBuilder.newBuild().also { builder ->
                            builder.appendToData(
                                "items",
                                JsBridgeJsonUtil.arrayTOJSONArray(contactForUrls)
                            ).success()
                        }.build())
                    }
                }
            }

        }
        // Posts event type 102 with no payload and sends no reply to the page.
        handlerMap[pageShouldRefreshOnFocus] = WebViewJsBridgeHandler { req, callback ->
            EventBus.getDefault().post(TypedPayload(102))
        }
        handlerMap[fullScreen] = WebViewJsBridgeHandler { req, callback ->
            (ActivityHelper.getTopActivity() as? FragmentActivity)?.also {
                StatusBarUtils.setFullScreen(it)
                // Besides going full screen, the navigation bar is made translucent on the same
                // window.
                it.window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            }
        }
        handlerMap[openImagePicker] = WebViewJsBridgeHandler { req, callback ->
            AppLog.debug(TAG, "openImagePicker $req")
            (ActivityHelper.getTopActivity() as? AppCompatActivity)?.also { activity ->
                ImagePicker.setImageCallBack(object : ImagePicker.ImageCallBack {
                    override fun onNotifyImageReceivedSuccess(path: String, data: Intent?) {
                        // Crop screens are closed before the path is sent back, so the user
                        // returns to the web page.
                        ActivityHelper.finishCropActivities()
                        AppLog.debug(TAG, "imagePath = $path")
                        callback?.onResult(JsBridgeResponseBuilder.newBuild().apply {
                            success()
                            appendToData("imageUrl", path)
                        }.build())
                    }

                    fun onNotifyImageReceivedFail() {

                    }

                })
                // Text that cannot be parsed falls back to an empty object, so ratioType defaults
                // to 0.
                val imageWrapper = try { JSONObject(req.toString()) } catch (e: JSONException) { JSONObject() }
                ImagePicker.setAspectMode(imageWrapper.optInt("ratioType", 0))
                // This call starts the flow; the aspect mode must already be set by this point.
                ImagePicker.requestStoragePermission(activity)
            }
        }
        handlerMap[controlPopLayer] = WebViewJsBridgeHandler { req, callback ->
            if (TextUtils.isEmpty(req.toString())) return@WebViewJsBridgeHandler

            //operation: clickPopLayer，closePopLayer, showPopLayer
            //popLayerId: 广告位id
            var operation = ""
            // If parsing fails, operation stays empty and the when below matches nothing.
            var popLayerId = ""
            var jsonObject: JSONObject? = null
            try {
                jsonObject = JSONObject(req.toString())
                operation = jsonObject.optString("operation")
                popLayerId = jsonObject.optString("popLayerId")
            } catch (e: JSONException) {
            }

            // Copying into vals fixes the values that the deferred block captures.
            val finalOperation = operation
            val finalObject = jsonObject
            val finalPopLayerId = popLayerId
            // The operation is handed to DelayedTask.run instead of running in the bridge call
            // itself, and no reply is sent.
            DelayedTask.run {
                when (finalOperation) {
                    "showPopLayer" -> PopLayerManager.showPopOnJSEventReceived(finalPopLayerId)
                    "clickPopLayer" -> PopLayerManager.clickPopOnJSEventReceived(finalPopLayerId)
                    "closePopLayer" -> PopLayerManager.closePopOnJSEventReceived(finalPopLayerId)
                    "setMinAlpha" -> {
                        AppLog.debug(TAG, "setMinAlpha")
                        // The whole request object is passed on, so the params field is looked up
                        // inside it; a failed parse passes null.
                        setPopWebViewTouchAlpha(jsWebViewClient, finalObject)
                    }
                    else -> {}
                }
            }
        }

        handlerMap[applyRecordPermission] = WebViewJsBridgeHandler { req, callback ->
            (ActivityHelper.getTopActivity() as? FragmentActivity)?.also {
                DialogHelper.checkRecordAudioPermission(it) { isGet ->
                    val jsBuilder = JsBridgeResponseBuilder.newBuild()
                    // A null result counts as not granted, so isGet is false and the reply is
                    // marked failed.
                    if (isGet == true)
                        jsBuilder.success().appendToData("isGet", true)
                    else
                        jsBuilder.failed().appendToData("isGet", false)
                    callback?.onResult(jsBuilder.build())
                }
            }

        }
        handlerMap[onContactDataSyncComplete] = WebViewJsBridgeHandler { req, callback ->
            JsBridgeResponseBuilder.newBuild().also { builder ->
                builder.success().appendToData("finished", ConfigUtils.defaultType)
                callback?.onResult(builder.build())
            }

        }
        // The caller receives the mutable map and can add or replace handlers.
        return handlerMap
    }

    //设置弹窗的minAlpha
    private fun setPopWebViewTouchAlpha(jsWebViewClient: Any?, obj: JSONObject?) {
        // Only a PopWebView client is changed; any other client, or a missing params object,
        // leaves things as they are.
        if (jsWebViewClient is PopWebView) {
            obj?.optJSONObject("params")?.apply {
                // minAlpha is scaled from the 0 to 1 range to 0 to 255. For example, 0.5 gives
                // 127.5, and a missing key defaults to 1.0, which gives 255.0.
                jsWebViewClient.setMinAlpha(optDouble("minAlpha", 1.0) * 255)
            }
        }
    }
}
