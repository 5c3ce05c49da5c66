/*
 * Application entry point that stores itself in companion statics for app-wide access. On each
 * launch it initialises display, startup, routing, push, config, tracking, stats and the pop-up ad
 * layer. Libraries tied to the privacy policy wait for initLibraries, which onCreate calls at once
 * only when privacy has already been accepted.
 */
package com.zenvivo.tellus

import android.app.Application
import android.content.Context
import analytics.AnalyticsTracker
import app.config2.ConfigUtils
import app.context.AppContext
import app.context2.AppConfig
import app.init.AppStartup
import app.sdk.SdkInitializer
import app.push.model.PushInitializer
import app.router.Router
import app.stat.StatManager
import app.track.EventTracker
import app.tracking.TrackerConfig
import app.util.DisplayUtils
import app.util2.ActivityHelper
import app.util2.AppHelper
import com.zenvivo.tellus.ad.AdHelper

class HCApplication : Application() {

    /**
     * Guards the one-time part of initLibraries against repeated calls.
     */
    private var initialized = false

    companion object {
        @JvmStatic
        var application: Application? = null
            @JvmName("application") get
            private set
        var context: Context? = null
            private set
        /**
         * Shared map from string keys to counts, also exposed as mWebviewOpenCountMap. It is
         * cleared on every onCreate.
         */
        var cache: HashMap<String, Int> = HashMap()
            private set

        @JvmStatic
        fun getApplication(): Application? = application

        @JvmStatic
        fun getAppInstance(): Application? = application

        @JvmStatic
        fun getInstance(): Application? = application

        @JvmStatic
        fun getAppContext(): Context? = context

        val appContext: Context
            /**
             * Throws NullPointerException if read before onCreate has assigned context.
             */
            @JvmName("appContext") get() = context!!

        @JvmStatic
        fun getAppCache(): HashMap<String, Int> = cache

        val mWebviewOpenCountMap: HashMap<String, Int>
            get() = cache
    }

    override fun onCreate() {
        super.onCreate()
        // Set before the other init calls, so code they run can already reach
        // HCApplication.application, as the EventTracker call below does.
        application = this
        DisplayUtils.init(this)
        AppStartup.init(this)
        context = this
        cache.clear()
        AppHelper.initRouters()
        PushInitializer.init(this)
        AppConfig.init(
            AppConfig.Builder(this)
                .setDebug(false)
                .setLog(false))
        EventTracker.init(TrackerConfig(application, "tellus", "mobile"))
        ActivityHelper.registerLifecycleCallbacks()
        ConfigUtils.init()
        StatManager.init(this)
        AdHelper.popAdInit()
        if (AppHelper.isPrivacyAccepted()) initLibraries()
    }

    /**
     * 初始化与隐私政策隐私相关类
     */
    fun initLibraries() {
        if (!initialized) {
            AnalyticsTracker.init(false, ConfigUtils.isInternalMode())
            SdkInitializer.init(this)
            initialized = true
            if (AppContext.isDebugBuild())
                AppContext.enableDebugTools()
        }
        // These two steps run on every call, unlike the guarded block, so PushInitializer.init
        // runs a second time when onCreate calls this method.
        PushInitializer.init(this)
        Router.instance().bind(this)
    }
}
