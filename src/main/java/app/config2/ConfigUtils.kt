/*
 * Holds app-wide settings in one singleton: the server selection and log switch, persisted in the
 * "hc_sp_info" preferences, plus A/B experiment states, country codes and feature switches filled
 * by asynchronous AssistantApi calls. init() should run first, so that configServer is loaded from
 * storage before isTestEnv, isInternalMode and isProductEnv read it. Until then the in-memory
 * default of 3 applies. Each request method replaces its field only inside its success callback,
 * so readers see the previous or empty value until the response arrives. Hidden click gestures
 * that open ConfigPageActivity are also wired here.
 */
package app.config2

import android.content.Context
import android.util.Log
import android.view.View
import app.api2.AssistantApi
import app.api2.BaseUrlProvider
import app.api2.JsonCallback
import storage.SpHelper
import app.util.AppLog
import app.util.DisplayUtils
import app.util.JsonUtils
import com.zenvivo.tellus.HCApplication
import com.zenvivo.tellus.bean.CountryCode
import com.zenvivo.tellus.bean.FeedBackBean
import com.zenvivo.tellus.model.FuncSwitchResponse
import com.zenvivo.tellus.utils.config.ExpStatus
import com.zenvivo.tellus.view.activity.ConfigPageActivity
import org.json.JSONObject

object ConfigUtils {

    /**
     * Starts at 3, the same default used when nothing is stored. With 3, isInternalMode is true
     * and isTestEnv is false.
     */
    private var configServer: Int = 3 // 环境
    var defaultType: Int = 2
    private var logEnabled: Boolean = false // SDK日志开关

    var count: Int = 0

    var expStatusList: List<ExpStatus> = emptyList() // Abtest实验列表
    var countryCodes: List<CountryCode?> = emptyList()
    var funcSwitch: FuncSwitchResponse? = null // 服务端动态开关

    private var clickCount = 0

    private var lastClickTime: Long? = null

    // Ten further clicks, each within 500 ms of the previous one, open the config page.
    private fun onSecretClick(context: Context, v: View) {

        // The first click has no lastClickTime, so it is compared against 0 and always counts as
        // slow. A slow click resets the count to 0 rather than 1.
        val currentTimeMillis = System.currentTimeMillis()
        clickCount =
            if (currentTimeMillis - (lastClickTime ?: 0L) < 500L) {
                1 + clickCount
            } else {
                0
            }
        lastClickTime = currentTimeMillis
        // After opening, lastClickTime stays set to this click. The next fast click therefore
        // counts as 1, so a further ten fast clicks reopen the page without needing an extra first
        // click.
        if (clickCount == 10) {
            ConfigPageActivity.start(context)
            clickCount = 0
        }
    }

    @JvmStatic
    fun bindClickListener(view: View, context: Context) {
        view.setOnClickListener {
            onSecretClick(context, it)
        }
    }

    @JvmStatic
    fun bindDebugLongClick(view: View, context: Context) {
        // The listener is attached only when configServer is neither 3 nor 4. Returning false
        // leaves the long click unconsumed, so other long-press handling on the view still runs.
        if (isProductEnv()) {
            view.setOnLongClickListener {
                ConfigPageActivity.start(context)
                false
            }
        }
    }


    @JvmStatic
    fun setOpenLog(logOpen: Boolean) {
        // The in-memory flag read by isLogOpen and the stored "openLog" value are updated
        // together.
        this.logEnabled = logOpen
        SpHelper.putBoolean(
            "hc_sp_info",
            "openLog",
            logOpen
        )
    }

    @JvmStatic
    fun setConfigServer(configServer: Int) {
        this.configServer = configServer
        SpHelper.putInt(
            "hc_sp_info",
            "configServer",
            configServer
        )
    }

    @JvmStatic
    fun setAssistantSuccess(assistantSuccess: Boolean) {
        SpHelper.putBoolean(
            "hc_sp_info",
            "setAssistantSuccess", assistantSuccess
        )
    }

    @JvmStatic
    fun fetchConfigServer(): Int {
        // Re-reads storage and overwrites the in-memory value. Any value set but not persisted
        // would be lost; setConfigServer always writes both.
        configServer = SpHelper.getInt(
            "hc_sp_info",
            "configServer", 3
        )
        return configServer
    }

    fun requestCountryCodes() {
        AssistantApi.getCountryCodes(object : JsonCallback<List<CountryCode?>>() {
            override fun onSuccess(jsonObject: JSONObject?, data: List<CountryCode?>) {
                AppLog.debug(
                    "HcLoginLocalPresenter",
                    "requestAllCountryCode()=>data: $data"
                )
                // Entries are modified in place before the list is published. Null entries are
                // skipped here but stay in the list. toFlagEmoji needs at least two characters in
                // each abbreviation.
                for (countryCode in data) {
                    countryCode?.let {
                        it.image = toFlagEmoji(it.abbreviation)
                        it.nameInPinyin = " "
                    }
                }
                // The whole list is replaced on success. On failure countryCodes keeps its earlier
                // contents, which may be the empty default.
                countryCodes = data
            }

            override fun onFailure(responseStatus: Int, errorMsg: String?) {
                super.onFailure(responseStatus, errorMsg)
            }
        })
    }


    fun fetchFuncSwitch() {
        AssistantApi.getModuleSwitch(object : JsonCallback<FuncSwitchResponse?>() {
            override fun onSuccess(jsonObject: JSONObject?, data: FuncSwitchResponse?) {
                // A null response is ignored, so an earlier funcSwitch survives and stays null if
                // none was ever received.
                data ?: return
                funcSwitch = data
            }
        })
    }

    @JvmStatic
    fun requestFeedBackData() {
        // 工单
        AssistantApi.getFeedbackForm(
            feedbackNameList = "Call Details,My Page,Report,Call Out Details",
            pageSize = 50,
            object : JsonCallback<FeedBackBean?>() {
                override fun onSuccess(jsonObject: JSONObject?, data: FeedBackBean?) {
                    AppLog.info(TAG, "getFeedBackData() data:$jsonObject")
                    // The list is written to "feedback_default.json" only when it is non-null and
                    // non-empty, so an empty response leaves the previously saved file as it is.
                    if (data != null && data.list?.isNotEmpty() == true) {
                        JsonUtils.saveListAsync(
                            HCApplication.application,
                            data.list,
                            "feedback_default.json"
                        )
                    }
                }

                override fun onFailure(responseStatus: Int, errorMsg: String?) {
                    super.onFailure(responseStatus, errorMsg)
                }
            })
    }

    /**
     * init config
     */
    @JvmStatic
    fun init() {
        configServer = SpHelper.getInt(
            "hc_sp_info",
            "configServer",
            3
        )
        // configServer is loaded first because the default here depends on it. With a stored
        // server of 3 or 4 the default is false; otherwise it is true.
        val openLog = SpHelper.getBoolean(
            "hc_sp_info",
            "openLog",
            !isInternalMode()
        )
        // Writes the value back, so a default chosen on first launch is persisted. Later
        // environment changes then no longer alter it.
        setOpenLog(openLog)
        BaseUrlProvider.setConfigServer(configServer)
    }

    // Converts a two-letter region code into its flag emoji.
    fun toFlagEmoji(region: String): String {
        // Each letter's offset from 'A' is added to a fixed code point. For "US", 'U' is 20 and
        // 'S' is 18 past 'A', giving 127482 and 127480. Only the first two characters are used,
        // and they are expected to be uppercase A–Z.
        val firstLetter = region[0].code - 'A'.code + 127462
        val secondLetter = region[1].code - 'A'.code + 127462
        return String(Character.toChars(firstLetter) + Character.toChars(secondLetter))
    }

    /**
     * 判断手机系统是中文系统还是非中文系统
     *
     * @return boolean ture中文系统，false非中文系统
     */
    fun isChineseLocale(): Boolean {
        val configuration = DisplayUtils.getContext().resources.configuration
        val locale = configuration.locale
        val language = locale.language
        Log.d("ConfigUtils", "locale is" + locale.language)
        // Only the language part is checked, so both "zh" and any language code beginning with
        // "zh" count as Chinese.
        return language.startsWith("zh")
    }

    /**
     * 判断国家码是否在配置国家码内。
     *
     * @param code 国家码
     * @return true：国家码在配置国家码内；false：国家码不在配置国家码内。
     */
    fun isCountrySupported(code: String): Boolean {
        // "US" is accepted even before requestCountryCodes has filled the list. Every other code
        // returns false while the list is empty.
        if (code == "US") return true
        for (item in countryCodes) {
            if (item?.abbreviation == code) {
                return true
            }
        }
        return false
    }

    // 是否命中Bucket
    fun isExpEnabled(expId: String, expValue: String): Boolean {
        // The first entry with a matching expId decides the result, and later duplicates are
        // ignored. An unknown expId returns false.
        for (statusBean in expStatusList) {
            if (statusBean.expId == expId) {
                return statusBean.schemeId == expValue
            }
        }
        return false
    }

    fun getSchemeId(expId: String): String {
        for (statusBean in expStatusList) {
            if (statusBean.expId == expId) {
                // A null schemeId and a missing experiment both yield "", so callers cannot tell
                // the two apart.
                return statusBean.schemeId ?: ""
            }
        }
        return ""
    }

    fun isTestEnv(): Boolean {
        // Servers 4 and 5 count as test. Server 4 is also internal, while 5 also counts as
        // product.
        return (configServer == 4 || configServer == 5)
    }

    @JvmStatic
    fun isNotTestEnv(): Boolean {
        return (configServer != 4 && configServer != 5)
    }

    @JvmStatic
    fun isProductEnv(): Boolean {
        return !isInternalMode()
    }

    @JvmStatic
    fun isInternalMode(): Boolean {
        return (configServer == 3 || configServer == 4)
    }

    @JvmStatic
    val isAssistantSuccess: Boolean
        get() = SpHelper.getBoolean(
            "hc_sp_info",
            "setAssistantSuccess", false
        )

    /**
     * Get the current Abtest status.
     */
    fun fetchExpStatus(expIds: String) {
        AssistantApi.queryAbTestList(expIds, object : JsonCallback<List<ExpStatus>?>() {
            override fun onFailure(responseStatus: Int, errorMsg: String?) {
                super.onFailure(responseStatus, errorMsg)
                AppLog.debug(
                    TAG,
                    "getIgnoreContactList()=> onFailure()=> responseCode: $responseStatus ,errorMsg: $errorMsg"
                )
            }

            override fun onSuccess(jsonObject: JSONObject?, data: List<ExpStatus>?) {
                AppLog.debug(
                    TAG,
                    "getIgnoreContactList()=> data: $data"
                )
                // On null data or failure, the earlier expStatusList is kept.
                if (data != null) {
                    expStatusList = data
                }
            }
        })
    }

    @JvmStatic
    fun isLogOpen(): Boolean {
        return logEnabled
    }

    private const val TAG: String = "ConfigUtils"

}
