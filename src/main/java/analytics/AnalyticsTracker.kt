/*
 * Sends analytics events through HxCbasAgentProvider, using the app id that init obtains from it.
 * Each track method builds the oid by putting a prod or test prefix, chosen by
 * BuildConfig.isNotTestEnv, in front of the given oid. It wraps that oid, an EventAction and the
 * parameter map in a LogEvent and hands it to doEvent. init must run before any tracking or
 * setUserId call, because until then appId is null and those calls do nothing.
 */
package analytics

import com.zenvivo.event_capture_api.provider.HxCbasAgentProvider
import com.zenvivo.tellus.HCApplication
import app.config.SdkConfig
import com.zenvivo.tellus.BuildConfig
import event.LogEvent
import app.debug.DebugMode
import eventtype.EventAction
import params.ParamsProvider

object AnalyticsTracker {

    /**
     * Null until init runs with a non-null application; every method checks it and skips its work
     * while it is null.
     */
    private var appId: Int? = null

    /**
     * 记录用户点击事件
     * @param oid 页面事件标识
     * @param logMap 事件参数
     */
    @JvmStatic
    @JvmOverloads
    fun trackClick(oid: String, logMap: Map<String, Any> = mutableMapOf()) {
        // An event fired before init is dropped, not queued. With oid "home", the sent oid is the
        // chosen prefix followed by "home".
        appId?.let { id ->
            HxCbasAgentProvider.doEvent(
                LogEvent(
                    appId = id,
                    oid = "${if (BuildConfig.isNotTestEnv) AnalyticsEvent.prodOidPrefix() else AnalyticsEvent.testOidPrefix()}${oid}",
                    action = EventAction.CLICK,
                    logParam = logMap,
                    false
                )
            )
        }
    }


    /**
     * 页面事件监听
     * @param oid 页面事件标识
     * @param action @EventAction：CLICK:点击事件；SHOW:曝光事件；START:开始事件
     * @param logMap 事件参数
     */
    @JvmStatic
    @JvmOverloads
    fun trackAction(oid: String, action: EventAction, logMap: Map<String, Any> = mutableMapOf()) {
        // Unlike the other track methods, the caller chooses the action here.
        appId?.let { id ->
            HxCbasAgentProvider.doEvent(
                LogEvent(
                    appId = id,
                    oid = "${if (BuildConfig.isNotTestEnv) AnalyticsEvent.prodOidPrefix() else AnalyticsEvent.testOidPrefix()}${oid}",
                    action = action,
                    logParam = logMap,
                    false
                )
            )
        }
    }


    /**
     * 记录曝光事件
     * @param oid 页面事件标识
     * @param logMap 事件参数
     */
    @JvmStatic
    fun trackShow(oid: String, logMap: Map<String, Any> = mutableMapOf()) {
        // Without @JvmOverloads, Java callers must pass logMap explicitly.
        appId?.let { id ->
            HxCbasAgentProvider.doEvent(
                LogEvent(
                    appId = id,
                    oid = "${if (BuildConfig.isNotTestEnv) AnalyticsEvent.prodOidPrefix() else AnalyticsEvent.testOidPrefix()}${oid}",
                    action = EventAction.SHOW,
                    logParam = logMap,
                    false
                )
            )
        }
    }

    /**
     * 页面事件开始
     * @param oid 页面事件标识
     * @param logMap 事件参数
     */
    @JvmStatic
    fun trackStart(oid: String, logMap: Map<String, Any> = mutableMapOf()) {
        appId?.let { id ->
            HxCbasAgentProvider.doEvent(
                LogEvent(
                    appId = id,
                    oid = "${if (BuildConfig.isNotTestEnv) AnalyticsEvent.prodOidPrefix() else AnalyticsEvent.testOidPrefix()}${oid}",
                    action = EventAction.START,
                    logParam = logMap,
                    false
                )
            )
        }
    }

    /**
     * 记录页面开始事件
     */
    @JvmStatic
    fun trackPageStart() {
        // Uses the shared page-start oid with an empty parameter map.
        trackStart(AnalyticsEvent.pageStartOid())
    }

    /**
     * Repeated calls overwrite appId; if getApplication returns null, appId keeps its previous
     * value.
     */
    @JvmStatic
    fun init(isPrivate: Boolean, isInternalMode: Boolean) {
        HCApplication.getApplication()?.let {
            // Debug mode is OFF only when isPrivate is false and isInternalMode is true; the other
            // three combinations turn it ON. The server comes from the tellus.analyticsServer
            // system property, with a fixed default.
            appId = HxCbasAgentProvider.init(
                SdkConfig.Builder()
                    .setApplication(it)
                    .setBaseUrl(System.getProperty("tellus.analyticsServer", "https://analytics.example:8443"))
                    .setAppKey("YOUR_APP_KEY")
                    .setDebugMode(if (!isPrivate && isInternalMode) DebugMode.OFF else DebugMode.ON)
                    .setCbasCallback(object : ParamsProvider {
                        // Returns null on every call.
                        override fun getParams(): MutableMap<String, Any>? {
                            return null
                        }

                    })
                    .build()
            )
        }
    }


    @JvmStatic
    fun setUserId(marscode: String?) {
        appId?.let {
            // A null marscode is sent as an empty string.
            HxCbasAgentProvider.setUserId(it, marscode ?: "")
        }
    }
}
