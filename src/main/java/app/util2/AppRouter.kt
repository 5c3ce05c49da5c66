package app.util2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import app.config2.ConfigUtils
import cache.AppContext
import app.push4.NotificationPermissionUtil
import permission.PermissionHelper
import app.util.AppLog
import app.util.ToastUtils
import com.evtanix.permission.requester.PermissionResult
import com.zenvivo.tellus.R
import com.zenvivo.tellus.update.UpdateService
import com.zenvivo.tellus.view.activity.ConfigPageActivity
import com.zenvivo.tellus.view.activity.NativeMainActivity
import com.zenvivo.tellus.view.activity.WebActivity
import com.zenvivo.tellus.view.activity.WebviewTestActivity
import com.zenvivo.tellus.view.activity.call.PhoneVerifyFailChinaActivity
import com.zenvivo.tellus.view.activity.call.PhoneVerifyFailUSActivity
import com.zenvivo.tellus.view.activity.call.PhoneVerifyStepOneActivity
import com.zenvivo.tellus.view.activity.call.SelectAssistantActivity
import com.zenvivo.tellus.view.activity.call.SelectCarrierActivity
import com.zenvivo.tellus.view.activity.dialogue.DialogueDetailActivity
import com.zenvivo.tellus.view.activity.feedback.FeedbackActivity
import com.zenvivo.tellus.view.activity.login.HcLoginActivity
import com.zenvivo.tellus.view.activity.login.HcLoginInputCodeActivity
import org.json.JSONException
import org.json.JSONObject

/**
 * app内路由工具类
 */
object AppRouter {

    /**
     * Maps short keys to external package names; a key missing from the map yields null, and
     * launchInstalledApp treats that like an app that is not installed.
     */
    private val packageMap: MutableMap<String, String> = HashMap()

    init {
        packageMap["bdmap"] = "com.baidu.BaiduMap"
        packageMap["gdmap"] = "com.autonavi.minimap"
        packageMap["tcmap"] = "com.tencent.map"
        packageMap["wx"] = "com.tencent.mm"
        packageMap["qq"] = "com.tencent.mobileqq"
    }

    /**
     * pkg must be a key of packageMap, not a package name: "wx" resolves, but a full package name
     * string finds no entry and shows the not-installed toast.
     */
    @JvmStatic
    fun launchInstalledApp(context: Context, pkg: String) {
        val packageManager = context.packageManager

        val packageName = packageMap[pkg]
        var intent: Intent? = null

        if (packageName != null) {
            intent = packageManager.getLaunchIntentForPackage(packageName)
        }

        // 判断是否存在指定包名的应用
        if (intent != null) {
            // Exceptions from startActivity are printed and not rethrown, so callers get no signal
            // that the launch failed.
            try {
                // 启动
                context.startActivity(intent)

            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            ToastUtils.show("启动的应用未安装")
        }
    }

    /**
     * Only Home, a successful WebPage or BrowserPage launch, and unknown page names report through
     * the callback; the other branches finish without calling notifyFinish.
     */
    private fun routeToPage(context: Context?, pageName: String?, params: String?, callback: FinishCallback?) {
        when(pageName) {
            "Home" -> { // 首页
                openMainPage(context)
                notifyFinish(callback, true)
            }
            "WebPage", "BrowserPage" -> { // h5页面
                // With empty params, no page opens and no callback fires.
                if (!AppHelper.isNullOrEmpty(params)) {
                    try {
                        val paramObj = JSONObject(params)
                        var url = paramObj.optString("url", "")
                        if (!AppHelper.isNullOrEmpty(url)) {
                            // Each literal "@shift3@" token becomes '#', so "a.html@shift3@/tab"
                            // becomes "a.html#/tab".
                            url = if (url.contains("@shift3@")) Regex("@shift3@").replace(url, "#") else url
                        }
                        // A missing display style falls back to 0 and a missing title to an empty
                        // title.
                        val displayStyle = paramObj.optInt("webViewDisplayStyle", 0)
                        val title = paramObj.optString("title", "")
                        WebActivityLauncher.openWebPage(context, url, displayStyle, title)
                        notifyFinish(callback, true)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
            "PhoneForward" -> { // 电话接入
                // The test environment goes straight to carrier selection; other environments
                // start phone verification with back navigation allowed.
                if (ConfigUtils.isTestEnv()) {
                    if (context != null) {
                        SelectCarrierActivity.start(context, true, false)
                    }
                } else {
                    if (context != null) {
                        PhoneVerifyStepOneActivity.start(context, isForbidBack = false, experimentDisabled = true)
                    }
                }
            }
            "DialogueDetail" -> { // 跳转到对话详情
                try {
                    // Parse failures and a blank sessionCode open nothing; exceptions are caught
                    // and printed.
                    val sessionCode = JSONObject(params).optString("sessionCode", "")
                    if (context != null && !TextUtils.isEmpty(sessionCode)) {
                        context.startActivity(DialogueDetailActivity.newIntent(context, sessionCode, true))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            "ThirdApp" -> { // 第三方app
                try {
                    // The "param" value is passed to launchInstalledApp, so it must be one of the
                    // packageMap keys.
                    val packageName = JSONObject(params).optString("param", "")
                    if (context != null && !TextUtils.isEmpty(packageName)) {
                        launchInstalledApp(context, packageName)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            "OpenWebViewPage" -> { // 打开测试的webview
                WebviewTestActivity.start(context)
            }
            "ConfigPage" -> { // 打开配置页
                ConfigPageActivity.start(context)
            }
            "Toast" -> { // 弹框
                try {
                    ToastUtils.show(JSONObject(params).optString("message"))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            else -> { // 暂时不支持版本升级的 schema 跳转
                // This branch handles any page name not matched above: it shows the unsupported
                // toast and reports false.
                ToastUtils.show(ResourceUtils.getString(R.string.app_upgrade_unsupported))
                notifyFinish(callback, false)
            }
        }
    }


    /**
     * 打开内部页面
     */
    fun <T> startPage(context: Context?, cls: Class<T>?, dispatchToMain: Boolean? = false) {
        if (context == null) return
        // dispatchToMain is nullable, and only true posts the start to the main thread; null or
        // false start the page on the calling thread.
        if (dispatchToMain == true) {
            AppContext.runOnMain(context) {
                //在主线程中的逻辑
                val intent = Intent(context, cls)
                context.startActivity(intent)
            }
        } else {
            val intent = Intent(context, cls)
            context.startActivity(intent)
        }
    }

    /**
     * 开始initFlow流程
     *
     * @param context    上下文对象
     */
    fun startCallFlow(context: Activity?, checkMainPage: Boolean = false, checkOAID: Boolean? = true) {
        if (context == null) return
        // checkMainPage takes priority: it opens the main page and skips the whole verification
        // flow.
        if (checkMainPage) {
            openMainPage(context)
            return
        }
        if (ConfigUtils.isNotTestEnv()) {
            // In non-test environments, the named experiment decides between assistant selection
            // and phone verification; checkOAID is forwarded only to the verification and carrier
            // screens.
            if (ConfigUtils.isExpEnabled("shiyan01", "fangan01")) {
                SelectAssistantActivity.start(context)
            } else {
                PhoneVerifyStepOneActivity.start(context, checkOAID)
            }
        } else {
            SelectCarrierActivity.start(context, true, checkOAID)
        }
    }

    /**
     * 打开主页
     */
    fun openMainPage(context: Context?, tapPosition: Int = 0, isPopSuccess: Boolean = false) {
        if (context != null) {
            val intent = Intent(context, NativeMainActivity::class.java)
            // The tab index and the success flag travel as intent extras, and the success flag is
            // also stored in ConfigUtils before the activity starts.
            intent.putExtra("position", tapPosition)
            intent.putExtra("isPopSuccess", isPopSuccess)
            ConfigUtils.setAssistantSuccess(isPopSuccess)
            context.startActivity(intent)
        }
    }

    /**
     * 跳转应用市场
     * 1. 如果是国内就跳转国内app市场下载页
     * 2. 如果是海外就跳转谷歌市场
     */
    fun openAppStore(context: Activity) {
        // In non-test environments, the vendor-ROM checks try a vendor market first and fall back
        // to the generic market URI; test environments open a fixed store listing in the Play
        // Store app.
        if (ConfigUtils.isNotTestEnv()) {
            if (DeviceUtils.isHuaweiRom()) {
                // tryHuaweiStore returns false when no activity resolves the vendor intent, which
                // triggers the fallback.
                if (!tryHuaweiStore(context)) {
                    openMarketFallback(context)
                }
            } else if (DeviceUtils.isOppoRom()) {
                if (!MarketChecker.canOpenMarket(context)) {
                    openMarketFallback(context)
                }
            } else {
                openMarketFallback(context)
            }
        } else {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://play.google.com/store/apps/details?id=io.aigaia.call")
            intent.setPackage("com.android.vending")
            context.startActivity(intent)
        }
    }

    /**
     * resolveActivity is checked before startActivity, so a missing vendor market returns false
     * instead of throwing.
     */
    private fun tryHuaweiStore(context: Context): Boolean {
        val intent = Intent("com.huawei.appmarket.intent.action.AppDetail")
        intent.setPackage("com.huawei.appmarket")
        intent.putExtra("APP_PACKAGENAME", "com.zenvivo.tellus")
        return if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
            true
        } else
            false
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context; if nothing handles the
     * market URI, DeviceUtils.openMarket gets the final attempt.
     */
    private fun openMarketFallback(context: Context) {
        val uri = DeviceUtils.getMarketUri()
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        } else {
            DeviceUtils.openMarket(context)
        }
    }


    /**
     * Receives the routing outcome: true when a page was opened, false for an unrouteable scheme
     * or page name.
     */
    interface FinishCallback {
        /**
         * 跳转回调
         *
         * @param flag 成功或失败
         */
        fun startFinish(flag: Boolean)
    }

    /**
     * 打开反馈界面
     */
    fun openFeedback(context: Activity, sceneName: String) {
        FeedbackActivity.start(context, sceneName)

    }

    /**
     * scheme跳转内部page
     *
     * @param context  上下文对象
     * @param schemeUrl url的schema
     */
    @JvmStatic
    fun startSchemePage(context: Context?, schemeUrl: String?, callback: FinishCallback? = null) {
        AppLog.debug("Activities", "startSchemePage->$schemeUrl")
        // A null or empty URL, or a null context, returns without invoking the callback.
        if (AppHelper.isNullOrEmpty(schemeUrl) || context == null) return
        val uri = Uri.parse(schemeUrl)
        //hicall://PhoneForward
        if (uri != null) {
            val schemeName = uri.scheme
            // Any scheme other than hicall is ignored, and the callback is not invoked.
            if (schemeName != null && schemeName == "hicall") {
                val pageName = uri.host
                val extraData = uri.getQueryParameter("extraData")
                val accessLimit = uri.getQueryParameter("accessLimit")

                val limitType = uri.getQueryParameter("limitType")
                val dataId = uri.getQueryParameter("dataId")

                AppLog.debug("Activities", "startSchemePage->pageName->$pageName extraData->$extraData accessLimit->$accessLimit limitType->$limitType dataId->$dataId")

                if (!AppHelper.isNullOrEmpty(pageName)) {
                    // accessLimit "1" posts routing to the main thread; any other value or none
                    // routes on the calling thread.
                    if (accessLimit == "1") {
                        AppContext.runOnMain(context) {
                            //在主线程中的逻辑
                            routeToPage(context, pageName, extraData, callback)
                        }
                    } else {
                        routeToPage(context, pageName, extraData, callback)
                    }
                } else {
                    // An empty host reports false.
                    notifyFinish(callback, false)
                }
            }
        }
    }

    /**
     * 下载更新包的主逻辑
     */
    @JvmStatic
    fun downloadUpdate(context: Context?, downloadUrl: String?) {
        if (context == null) return
        // The notification settings screen opens when notifications are disabled, but the download
        // still proceeds without waiting for the user.
        if (!NotificationPermissionUtil.isNotificationEnabled(context)) {
            NotificationPermissionUtil.openNotificationSettings(context)
        }
        if (!TextUtils.isEmpty(downloadUrl)) {
            // With an empty URL, nothing beyond the notification check happens; otherwise the
            // storage permission result is passed to startUpdateService.
            PermissionHelper.requestPermissions(
                    context, { result -> startUpdateService(context, downloadUrl, result) },
                    context.resources.getString(R.string.permission_storage_permission_dialog_title_text),
                    context.resources.getString(R.string.permission_storage_permission_dialog_content_text),
                    PermissionHelper.storagePermissionItem()
            )
        }
    }

    /**
     * 启动服务，下载更新包
     *
     * @param permissionResult 权限申请结果
     */
    private fun startUpdateService(context: Context, downloadUrl: String?, permissionResult: PermissionResult) {
        // If any requested permission is denied, the service is not started and nothing is
        // reported.
        if (permissionResult.isAllGranted) {
            val intent = Intent(context, UpdateService::class.java).apply {
                putExtra("apkUrl", downloadUrl)
            }
            // From API 26, a service started with startForegroundService must call startForeground
            // soon after starting, or the system stops the app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        }
    }

    /**
     * 销毁登入页面
     */
    fun finishLoginActivities() {
        // Every listed instance of either login screen is finished, whatever its position in the
        // stack.
        for (activity in ActivityHelper.getActivityList()) {
            (activity as? HcLoginActivity)?.finish()
            (activity as? HcLoginInputCodeActivity)?.finish()
        }
    }

    /**
     * 打开webPage
     */
    fun openWebPage(context: Context?, url: String?, title: String? = "", displayStyle: Int = 0, dispatchToMain: Boolean = false, listener: WebActivity.LoadCallback? = null) {
        if (TextUtils.isEmpty(url) && context == null) return
        // Note the parameter order: title comes before displayStyle here, unlike in
        // WebActivityLauncher.openWebPage. The URL is normalized before WebActivity receives it.
        when {
            dispatchToMain -> {
                AppContext.runOnMain(context) {
                    //在主线程中的逻辑
                    WebActivity.start(context, AppHelper.normalizeUrl(url), displayStyle, title, listener)
                }
            }
            else -> {
                WebActivity.start(context, AppHelper.normalizeUrl(url), displayStyle, title, listener)
            }
        }

    }

    /**
     * 打开手机号验证失败页面
     */
    fun showPhoneVerifyFail(context: Context?) {
        if (context != null) {
            // The failure page is started first, so finishActivitiesExcept keeps it and closes
            // every other activity.
            if (ConfigUtils.isNotTestEnv()) {
                PhoneVerifyFailChinaActivity.start(context)
                ActivityHelper.finishActivitiesExcept(PhoneVerifyFailChinaActivity::class.java)
            } else {
                PhoneVerifyFailUSActivity.start(context)
                ActivityHelper.finishActivitiesExcept(PhoneVerifyFailUSActivity::class.java)
            }
        }
    }

    /**
     * A null callback makes this a no-op.
     */
    fun notifyFinish(callback: FinishCallback?, flag: Boolean) {
        callback?.startFinish(flag)
    }

}
