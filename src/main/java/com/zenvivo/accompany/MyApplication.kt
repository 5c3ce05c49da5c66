/*
 * Starts up the whole app process: onCreate runs init, which sets up shared helpers, the common
 * HTTP client, URL config, data modules, push and speech SDKs in that order, then readies the
 * floating window model. The same object also receives foreground and background changes, push
 * callbacks and the delay timer's timeout. Going to the background while logged in starts a
 * three-minute timer whose timeout stops audio playback, and returning to the foreground cancels
 * it. Every request sent through the shared client gets its User-Agent header set by the nested
 * interceptor.
 */
package com.zenvivo.accompany

import androidx.multidex.MultiDexApplication
import android.util.Log
import com.evtanix.common.AppHolder
import com.evtanix.common.base.CommonInitializer
import com.evtanix.common.image.FrescoImageHelper
import com.evtanix.common.net.HttpClientManager
import com.evtanix.common.statistics.EventTracker
import com.evtanix.common.url.UrlConfig
import com.evtanix.common.utils.LogUtil
import com.evtanix.common.utils.SpUtil
import com.evtanix.common.utils.StateHolder
import com.evtanix.common.utils.ThreadUtils
import com.zenvivo.accompany.config.ConfigManager
import com.zenvivo.accompany.module.book.utils.BookHelper
import com.zenvivo.accompany.module.mine.UserManager
import com.zenvivo.accompany.module.push.PushHandler
import com.zenvivo.accompany.widget.floating.model.FloatingWindowModel
import com.zenvivo.customSynthesize.library.SynthesizeSdk
import com.zenvivo.fininfo.manager.AudioSessionHolder
import com.zenvivo.fininfo.manager.DefaultDataSp
import com.zenvivo.fininfo.player.AudioPlayer
import com.zenvivo.fininfo.utils.ContextUtil
import com.zenvivo.fininfo.utils.DelayTimer
import com.zenvivo.fininfo.utils.ForegroundMonitor
import com.zenvivo.fininfo.utils.LogUtils
import com.zenvivo.fininfo.vioceCollection.audio.AudioCollectSdk
import com.zenvivo.recognize.library.RecognizeSdk
import com.zenvivo.recognize.library.longSpeech.LongSpeechSdk
import com.zenvivo.tellus.BuildConfig
import com.zenvivo.tellus.R
import com.zenvivo.voiceCollection.mylibrary.VoiceCollectionSdk
import com.zenvivo.voicebox.pushlibrary.push.PushCallbacks
import com.zenvivo.voicebox.pushlibrary.push.PushManager
import com.zenvivo.voicebox.pushlibrary.push.PushMsgInfo
import com.zenvivo.voicebox.pushlibrary.token.PushTokenStore
import java.io.IOException

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

class MyApplication : MultiDexApplication(), ForegroundMonitor.Listener, DelayTimer.Callback, PushCallbacks.OnPushListener,
    Thread.UncaughtExceptionHandler {
    private val TAG = MyApplication::class.java.simpleName

    /**
     * Set in initPushService; the foreground and background callbacks dereference it with !!,
     * which works because the listener is registered only after this assignment.
     */
    private var foregroundWatcher: ForegroundMonitor? = null
    /**
     * Created lazily on the first background check and reused after that; null until then.
     */
    private var backgroundTimer: DelayTimer? = null

    override fun onCreate() {
        super.onCreate()

        init()
        // Runs after init even when a step inside init's try block threw, because that exception
        // is caught inside init.
        FloatingWindowModel.getInstance().init()
    }

    override fun uncaughtException(t: Thread, e: Throwable) {

    }

    private fun init() {
        AppHolder.init(this)
        FrescoImageHelper.init(this, android.R.color.white)
        LogUtil.init(true)
        CommonInitializer.init(this)

        // 先初始化共同的 Client
        initHttpClient()
        // A throw from any step in this block skips every later step in it, so a failing
        // ConfigManager.init leaves modules, push and speech SDKs uninitialized.
        try {
            ConfigManager.init()
            // 获取环境配置并加载
            val env: String = SpUtil.getString("SP_NAME_CONFIG", "SP_KEY_ENVIRONMENT") ?: "release"
            // The stored environment name, or release when none is stored, selects which URL set
            // is loaded before any module starts.
            UrlConfig.getInstance().loadUrl(env)

            initModules()
            initPushService()
            initSpeechSdks()
        } catch (e: Exception) {
        }

    }

    private fun initHttpClient() {
        // The builder itself is handed over, not a built client, with the interceptor already
        // added, so clients made from it carry the User-Agent rewrite.
        val builder = OkHttpClient.Builder()
            .addInterceptor(UserAgentInterceptor)
        HttpClientManager.initClient(builder)
    }


    private fun initModules() {
        // The !! throws if no holder instance exists; init's try block catches that and skips the
        // remaining startup steps.
        AudioSessionHolder.getInstance()!!.init(this)
        PushTokenStore.getInstance().init(this)
        DefaultDataSp.getInstance().init(this)
        BookHelper.getInstance().init(this)
    }

    private fun initSpeechSdks() {
        // RecognizeSdk and AudioCollectSdk are not wrapped, so their exceptions reach init's
        // catch; the other three each have their own try, so one failing does not stop the next.
        RecognizeSdk.setDebug(true)
        RecognizeSdk.init(
            applicationContext, "YOUR_APP_ID", "YOUR_APP_SECRET"
        )
        try {
            VoiceCollectionSdk.init(applicationContext,"YOUR_APP_ID", "YOUR_APP_SECRET")
        }catch (e: Exception){

        }
        try {
            SynthesizeSdk.init(applicationContext,"YOUR_APP_ID", "YOUR_APP_SECRET")
        }catch (e: Exception){

        }
        try {
            LongSpeechSdk.setDebug(true)
            LongSpeechSdk.init(applicationContext, "YOUR_APP_ID", "YOUR_APP_SECRET")
        }catch (e: Exception){

        }
        // Reads the user id once at startup; a later login does not re-run this call.
        AudioCollectSdk.init("YOUR_APP_ID","YOUR_APP_SECRET", UserManager.UserSession.getInstance().userId)
    }


    /**
     * 初始化推送相关组件
     */
    private fun initPushService() {
        ContextUtil.getInstance().init(applicationContext)

        // 初始化应用前后台切换监听器
        foregroundWatcher = ForegroundMonitor.init(this)
        foregroundWatcher!!.addListener(this)

        PushManager.getInstance().context = AppHolder.getApplication()

        // Only the exact build type release turns on release mode; debug or any other type passes
        // false.
        val isRelease = BuildConfig.BUILD_TYPE == "release"
        PushManager.getInstance().setReleaseMode(isRelease)

        // Push messages and notification clicks from here on go to onMessageArrived and
        // onNotificationClick below.
        PushManager.getInstance().setOnPushListener(this)
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        when (level) {
            TRIM_MEMORY_UI_HIDDEN -> {
                Log.e("onTrimMemory", "$level level") // 20
            }
        }
    }

    override fun onBecameForeground() {
        Log.d(TAG, "onBecameForeground : backgroundDurationMillis = " + foregroundWatcher!!.getBackgroundDurationMillis())
        // Cancels any pending three-minute check, so coming back within it keeps playback running.
        stopBackgroundTimer()
        // Counts as a new app open only after more than 5000 ms away: 8000 ms tracks app_open,
        // 3000 ms does not.
        if (foregroundWatcher!!.getBackgroundDurationMillis() > 5 * 1000) {
            EventTracker.trackEvent(R.string.app_open)
        }
    }

    override fun onBecameBackground() {
        Log.d(TAG, "onBecameBackground")
        LogUtils.e("UserInfoSp.getInstance().getIsLogin() -> " + UserManager.UserSession.getInstance().getIsLogin())
        // Logged-out users never get the timer, so backgrounding does not stop their playback.
        if (UserManager.UserSession.getInstance().getIsLogin()) {
            val delayMillis = (3 * 60 * 1000).toLong() // 3 min
            scheduleBackgroundCheck(delayMillis)
        }
    }

    private fun scheduleBackgroundCheck(delayMillis: Long) {
        // The timer and its callback are set up once; later calls only restart the same timer with
        // the new delay.
        if (backgroundTimer == null) {
            backgroundTimer = DelayTimer()
            backgroundTimer!!.setCallback(this)
        }
        backgroundTimer!!.start(delayMillis)
    }

    fun stopBackgroundTimer() {
        // Does nothing when no check was ever scheduled.
        if (backgroundTimer != null) {
            backgroundTimer!!.cancel()
        }
    }

    override fun onTimeout() {
        // Reached only after the app stayed in the background, logged in, for the whole delay
        // without a foreground return cancelling it.
        AudioPlayer.stop(this)
    }

    override fun onMessageArrived(pushMsgInfo: PushMsgInfo?) {
        // Null messages are dropped without reaching PushHandler.
        if (pushMsgInfo != null) {
            PushHandler.handleMessage(pushMsgInfo)
        }
    }

    override fun onNotificationClick(pushMsgInfo: PushMsgInfo?) {
        if (pushMsgInfo != null) {
            LogUtil.i("xx_push", "MainActivity--onNotificationClick: pushMsgInfo = $pushMsgInfo")
            PushHandler.handleNotificationClick(pushMsgInfo)
        }
    }

    /**
     * Runs on the calling OkHttp thread for each request: it posts a StateHolder refresh to the
     * main thread without waiting for it, then sends a copy of the request whose User-Agent is
     * replaced with the session's current value, so a changed session shows up on the next
     * request.
     */
    private object UserAgentInterceptor : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            ThreadUtils.runOnMain { StateHolder.refresh() }
            return chain.proceed(chain.request().newBuilder()
                .header("User-Agent", UserManager.UserSession.getInstance().getUserAgent())
                .build())
        }
    }


}
