/*
 * Holds app-wide login state: the current LoginUser is kept in memory and stored as JSON under
 * hc_sp_info/login_info, and is read back from storage when user is first accessed while empty.
 * startLoginActivity stores a callback and finishes other activities. onLoginSuccess saves a new
 * user carrying cachedPhone, posts TypedPayload(0) and refreshes session data. logout clears the
 * user and the related caches and posts TypedPayload(1). The remaining helpers route to pages,
 * show the privacy dialog and expose the app context and service locator.
 */
package cache

import analytics.AnalyticsTracker
import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.util2.ActivityHelper
import app.util2.CommunityLinks
import android.text.TextUtils as TextHelper
import app.config2.ConfigUtils
import app.media.TypedPayload
import app.push4.NotificationPermissionUtil
import storage.SpHelper
import app.util.DisplayUtils
import app.util.JsonUtils
import app.util.DelayedTask
import app.util2.AppRouter
import com.zenvivo.tellus.HCApplication
import com.zenvivo.tellus.bean.LoginUser
import com.zenvivo.tellus.view.activity.login.HcLoginActivity
import com.zenvivo.tellus.view.dialog.PrivacyDialog

/**
 * App全局上下文/缓存单例，管理登录状态、用户信息等全局数据
 */
object AppContext {
    var cachedPhone: String? = null
    private var currentUser: LoginUser? = null
    // 登录成功后回调
    var loginCallback: (() -> Unit)? = null
    // 国家区号
    var phoneCode: String? = null
    // 国家代码
    var countryCode: String? = null

    @JvmStatic
    fun requireLogin(context: Context?, callback: (() -> Unit)?) {
        // When logged out, the callback is not run now; startLoginActivity keeps it in
        // loginCallback instead.
        if (!isLoggedIn()) {
            startLoginActivity(context, callback)
        } else {
            callback?.invoke()
        }
    }

    @JvmStatic
    fun clearLoginInfo() {
        // Going through setUser clears the stored copy as well as the field, so later reads do not
        // bring the old user back.
        setUser(null)
        cachedPhone = null
    }

    @JvmStatic
    val user: LoginUser?
        get() {
            // Null means not loaded yet, so while storage holds no user every access reads
            // preferences again.
            if (currentUser == null) {
                currentUser = readUser()
            }
            return currentUser
        }

    private fun readUser(): LoginUser? {
        return JsonUtils.fromJson(
            SpHelper.getString(
                "hc_sp_info",
                "login_info"
            ), LoginUser::class.java
        )
    }

    @JvmStatic
    fun onLoginSuccess(data: LoginUser) {
        // Token, regId and thsId come from data, but the phone number is taken from cachedPhone as
        // it is at this call.
        setUser(LoginUser(data.token, data.regId, data.thsId, cachedPhone))
        // 登录事件
        org.greenrobot.eventbus.EventBus.getDefault().post(TypedPayload(0))
        refreshSession()
    }

    @JvmStatic
    fun logout(needNavToLogin: Boolean = false) {
        // The thsId is read before clearLoginInfo wipes the user; moving this line below it would
        // pass null.
        NotificationPermissionUtil.initPush(getThsId(), true)
        clearLoginInfo()
        CarrierCache.setCarrier(null)
        UserInfoCache.clearUserInfo()
        HCApplication.getAppCache().clear()
        // 登出事件
        org.greenrobot.eventbus.EventBus.getDefault().post(TypedPayload(1))
        if (!needNavToLogin) return
        ActivityHelper.getTopActivity()?.let { startLoginActivity(it) }
    }

    @JvmStatic
    fun updateToken(token: String?) {
        // Returns early when logged out, when the token is null or empty, or when it is unchanged,
        // so storage is written only for a new token.
        if (!isLoggedIn() || token.isNullOrEmpty() || token == user?.token) return
        // The cached user is changed in place and then persisted; isLoggedIn above guarantees user
        // is non-null.
        user?.token = token
        saveUser(user)
    }

    private fun saveUser(data: LoginUser?) {
        SpHelper.putString(
            "hc_sp_info",
            "login_info",
            JsonUtils.toJson(data)
        )
    }

    @JvmStatic
    fun setUser(data: LoginUser?) {
        currentUser = data
        saveUser(data)
    }

    /**
     * 显示隐私声明弹出框，Activity 为空或已销毁时返回 null
     */
    @JvmStatic
    fun showPrivacyDialog(
        fragmentActivity: FragmentActivity?, agreement: CharSequence,
        showCloseIcon: Boolean = false,
        agreeListener: View.OnClickListener? = null,
        disagreeListener: View.OnClickListener? = null
    ): PrivacyDialog? {
        if (fragmentActivity == null || DisplayUtils.isActivityDestroyed(fragmentActivity)) return null
        return PrivacyDialog.newInstance(agreement, showCloseIcon)
            .apply {
                setButtonListeners(agreeListener, disagreeListener)
                show(fragmentActivity.supportFragmentManager, "PrivacyDialog")
            }
    }

    /**
     * 启动登录页面
     * @param callback 登录成功后的回调，可以为null
     * @param launchType 为 1 时打开登录页
     */
    @JvmStatic
    fun startLoginActivity(
        context: Context?,
        callback: (() -> Unit)? = null,
        launchType: Int = 1
    ) {
        if (context == null) return
        loginCallback = callback
        // Only launchType 1 opens HcLoginActivity; other values still store the callback and
        // finish activities.
        when (launchType) {
            1 -> {
                HcLoginActivity.start(context)
            }
        }
        ActivityHelper.finishActivitiesExcept(HcLoginActivity::class.java)
    }

    fun refreshSession() {
        CommunityLinks.fetchQqGroupConfig()
        CommunityLinks.fetchDiscordConfig()

        ConfigUtils.requestFeedBackData()
        ConfigUtils.fetchFuncSwitch()
        val user = user
        // The config requests above run even when logged out; the user-specific steps need a
        // non-empty thsId.
        if (user == null || TextHelper.isEmpty(user.thsId)) return
        AnalyticsTracker.setUserId(user.thsId)
        NotificationPermissionUtil.initPush(user.thsId, false)
        UserInfoCache.refreshUserInfo()
    }

    /**
     * 获取去掉+号的国家区号
     */
    @JvmStatic
    fun getPlainPhoneCode(): String? {
        // For example, +86 becomes 86; a null phoneCode gives null.
        return phoneCode?.replace("+", "")
    }

    @JvmStatic
    val phone: String?
        get() = cachedPhone ?: user?.phoneNum

    @JvmStatic
    fun getThsId(): String? = user?.thsId
    @JvmStatic
    fun getToken(): String? = user?.token

    @JvmStatic
    fun isLoggedIn() = user != null && !getToken().isNullOrEmpty()

    /**
     * 应用内服务（如 HttpClient、HttpRequest）的登记与获取。
     */
    @JvmStatic
    fun getServiceLocator(): ServiceLocator = ServiceLocator

    @JvmStatic
    fun getContext(): Context = HCApplication.appContext

    /**
     * 在主线程执行 block；已在主线程时立即执行。
     */
    @JvmStatic
    fun runOnMain(context: Context?, block: () -> Unit) {
        DelayedTask.run { block() }
    }

    /**
     * 应用链接没有可打开的页面时：已登录进入首页，否则打开登录页。
     */
    @JvmStatic
    fun openFallbackPage(activity: Activity?) {
        if (activity == null) return
        if (isLoggedIn()) AppRouter.openMainPage(activity) else startLoginActivity(activity)
    }
}
