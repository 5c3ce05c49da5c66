/*
 * Builds and sends the app's assistant, account and push HTTP calls through services taken from
 * the shared service locator. getRequest and postRequest first write a common header set onto the
 * shared HttpRequest service, then hand a base URL, path, parameter map and wrapped callback to
 * HttpClient. Because of this, headers are in place before each send goes out. Most endpoint
 * methods only fill a parameter map and choose GET or POST. Push registration instead signs its
 * own parameters and calls a separate host, and the URL getters build page addresses from the
 * current base URL and environment.
 */
package app.api2

import account.LoginInfo
import cache.UserInfoCache
import android.os.Build
import android.text.TextUtils
import com.zenvivo.tellus.HCApplication
import com.zenvivo.tellus.bean.CountryCode
import com.zenvivo.tellus.bean.assistant.UploadPictureResponse
import com.zenvivo.tellus.bean.contact.ContactDo
import com.zenvivo.tellus.bean.mine.CallSceneData
import com.zenvivo.tellus.bean.share.ShareInfo
import com.zenvivo.tellus.model.FuncSwitchResponse
import com.zenvivo.tellus.model.IntentBean
import com.zenvivo.tellus.utils.config.ExpStatus
import app.util2.DeviceInfo
import app.util2.RsaEncryptor
import app.config2.ConfigUtils
import cache.AppContext
import app.push.listener.HttpHandlerWrapper
import app.locale.LanguageInfo
import network.HttpClient
import option.RequestMode
import org.json.JSONObject
import app.push.model.DeviceBrand
import request.HttpRequest
import task.UploadCall
import callback.DownloadCallback as UploadCallback
import app.util.DisplayUtils as AppUtils
import app.api2.BaseUrlProvider as ApiHost
import app.util.AppVersion
import app.util.HashUtil
import java.io.File
import java.util.Locale
import java.util.TimeZone

object AssistantApi {

    /**
     * Adds device, network, risk, language and device id headers to the given request object; a
     * null request, meaning no HttpRequest service is registered, is skipped silently. The values
     * are read again on every call, so a changed network state or language shows up in the next
     * request.
     */
    private fun addPlatformHeaders(httpRequest: HttpRequest?) {
        if (httpRequest == null) {
            return
        }
        httpRequest.addHeader("device-info", DeviceInfo.buildHeaderString())
        httpRequest.addHeader("net-info", DeviceInfo.getNetworkState())
        httpRequest.addHeader("risk", DeviceInfo.getJailBrokenState())
        httpRequest.addHeader("lang", LanguageInfo.getLanguage3())
        httpRequest.addHeader("deviceId", AppUtils.getDeviceId(AppUtils.getContext()))
    }

    /**
     * Looks up the shared HttpRequest service on each call and writes the base headers and then
     * the platform headers onto it. Headers stay on that shared object after the call, so each
     * later request carries them until they are overwritten or cleared.
     */
    private fun addAuthHeaders() {
        val httpRequest: HttpRequest? = AppContext.getServiceLocator().getService(
            HttpRequest::class.java
        )
        addBaseHeaders(httpRequest)
        addPlatformHeaders(httpRequest)
    }

    /**
     * Writes the app identity, version, platform, time zone and environment headers. With a null
     * request object it adds nothing.
     */
    private fun addBaseHeaders(httpRequest: HttpRequest?) {
        if (httpRequest == null) {
            return
        }
        httpRequest.addHeader("source", "APP")
        httpRequest.addHeader("version", AppVersion.getVersionName(AppContext.getContext()))
        httpRequest.addHeader("platform", "android")
        httpRequest.addHeader("APP-Type", "hicall")
        httpRequest.addHeader("Timezone", TimeZone.getDefault().id)
        httpRequest.addHeader("Lang", LanguageInfo.getLanguage3())
        // overseaType is "0" when ConfigUtils.isNotTestEnv() is true and "1" otherwise.
        httpRequest.addHeader(
            "overseaType",
            if (ConfigUtils.isNotTestEnv()) "0" else "1"
        )
        // The bearer header is only written when an access token is present. With no token the
        // header is left as it is on the shared object and is not cleared here.
        if (!TextUtils.isEmpty(LoginInfo.getAccessToken())) {
            httpRequest.addHeader("Authorization", "Bearer " + LoginInfo.getAccessToken())
        }
    }

    /**
     * Passes the URL, file and callback straight to HttpClient.upload and returns its call handle.
     * It adds no headers itself, and it returns null when no HttpClient service is registered.
     */
    @JvmStatic
    fun uploadFile(
        url: String?,
        file: File?,
        uploadCallback: UploadCallback?
    ): UploadCall? {
        val httpClient = AppContext.getServiceLocator().getService(
            HttpClient::class.java
        )
        return httpClient?.upload(url, file, uploadCallback)
    }

    fun getWorkingAssistant(callback: ActionCallback?) {
        getRequest(
            ApiHost.getBaseUrl(),
            "/phoneassistant-service/v1/assistant/work/working",
            null,
            callback
        )
    }

    fun getUpdateInfo(callback: ActionCallback?) {
        getRequest(
            ApiHost.getBaseUrl(),
            "/phoneassistant-service/v1/version/getUpdateInfo",
            HashMap<String, Any?>(),
            callback
        )
    }

    fun getUserInfo(actionCallback: ActionCallback?) {
        getRequest(
            ApiHost.getBaseUrl(),
            "/user-service/v1/company/user/userInfo",
            HashMap<String, Any?>(),
            actionCallback
        )
    }

    /**
     * Requests an SMS captcha for the logged-in phone number, sending a signed payload over GET.
     */
    fun sendSmsCaptcha(callback: ActionCallback?) {
        val hashMap = HashMap<String, Any?>()
        hashMap["type"] = "app_sms"
        hashMap["phone"] = LoginInfo.getPhone()
        // The code parameter drops every "+" from the area code, so "+1" becomes "1". The signed
        // string below uses the area code unchanged.
        hashMap["code"] = LoginInfo.getAreaCode()?.replace("+", "")
        // One timestamp is read so that the timestamp parameter and the signed string carry the
        // same value. For example, device id "d1", area code "+1", phone "5550100" and time 1000
        // give the string "1.0:d1:+1:5550100:1000", and the "version" parameter must stay equal to
        // its "1.0" prefix.
        val currentTimeMillis = System.currentTimeMillis()
        val deviceId = AppUtils.getDeviceId(HCApplication.getApplication())
        hashMap["version"] = "1.0"
        hashMap["timestamp"] = currentTimeMillis
        hashMap["deviceId"] = deviceId
        // The ISO country is uppercased with the default locale, or left null when LoginInfo has
        // none.
        hashMap["isoCountry"] = LoginInfo.getIsoCountry()?.uppercase(Locale.getDefault())
        // Signature over version, device id, area code, phone and timestamp
        hashMap["sign"] = RsaEncryptor.encrypt(
            ("1.0:" + deviceId + ":" + LoginInfo.getAreaCode() + ":" + LoginInfo.getPhone()) + ":" + currentTimeMillis
        )
        getRequest(
            ApiHost.getBaseUrl(),
            "/uum-server/v1/captchas",
            hashMap,
            callback
        )
    }

    /**
     * Sends a POST to baseUrl plus urlPath with params as the body. The headers are refreshed
     * first because the client reads them from the shared request service. If no HttpClient is
     * registered, nothing is sent and the callback is never called. A null callback is still
     * wrapped, so the wrapper decides what happens to the result.
     */
    fun postRequest(
        baseUrl: String?,
        urlPath: String?,
        params: Map<String, Any?>,
        callback: ActionCallback?
    ) {
        addAuthHeaders()
        val httpClient: HttpClient? = AppContext.getServiceLocator().getService(
            HttpClient::class.java
        )
        httpClient?.post(baseUrl, urlPath, params, RequestMode.post(), HttpHandlerWrapper(callback))
    }

    /**
     * Works the same way as postRequest, but with GET and a nullable parameter map. Callers pass
     * null, an empty map or a filled map.
     */
    fun getRequest(
        baseUrl: String?,
        urlPath: String?,
        params: Map<String, Any?>?,
        callback: ActionCallback?
    ) {
        addAuthHeaders()
        val httpClient: HttpClient? = AppContext.getServiceLocator().getService(
            HttpClient::class.java
        )
        httpClient?.get(baseUrl, urlPath, params, RequestMode.get(), HttpHandlerWrapper(callback))
    }

    /**
     * The three notice setters post to the same edit endpoint, and each sends just one field:
     * emailEnable here, enable and smsEnable below. A caller that changes several settings needs
     * one call per setting.
     */
    fun setEmailNoticeEnabled(enable: Int, callback: ActionCallback?) {
        val hashMap = HashMap<String, Any?>()
        hashMap["emailEnable"] = enable
        postRequest(
            ApiHost.getBaseUrl(),
            "/phoneassistant-service/v1/notice/edit",
            hashMap,
            callback
        )
    }

    fun setNoticeEnabled(enable: Int, callback: ActionCallback?) {
        val hashMap = HashMap<String, Any?>()
        hashMap["enable"] = enable
        postRequest(
            ApiHost.getBaseUrl(),
            "/phoneassistant-service/v1/notice/edit",
            hashMap,
            callback
        )
    }

    fun setSmsNoticeEnabled(enable: Int, callback: ActionCallback?) {
        val hashMap = HashMap<String, Any?>()
        hashMap["smsEnable"] = enable
        postRequest(
            ApiHost.getBaseUrl(),
            "/phoneassistant-service/v1/notice/edit",
            hashMap,
            callback
        )
    }

    /**
     * Binds the push id to the account. pushType comes from the device brand and is null when no
     * brand is given, while pushDevice is always "android".
     */
    fun bindPush(pushId: String?, deviceBrand: DeviceBrand?, callback: ActionCallback?) {
        val hashMap = HashMap<String, Any?>()
        hashMap["pushId"] = pushId
        hashMap["pushType"] = deviceBrand?.getPushType()
        hashMap["pushDevice"] = "android"
        postRequest(
            ApiHost.getBaseUrl(),
            "/phoneassistant-service/v1/push/bind",
            hashMap,
            callback
        )
    }

    /**
     * Fire-and-forget GET with a null callback, so the caller never learns whether the unbind
     * succeeded.
     */
    fun unbindPush() {
        getRequest(
            ApiHost.getBaseUrl(),
            "/phoneassistant-service/v1/push/unbind",
            HashMap<String, Any?>(),
            null
        )
    }

    /**
     * Posts to the same refuse/add endpoint as addRefuseEntry, but always sends type 1.
     * addRefuseEntry lets the caller choose the type.
     */
    fun addRefuseNumber(num: String?, name: String?, callback: ActionCallback?) {
        val hashMap = mapOf("type" to 1, "num" to num, "name" to name)
        postRequest(
            ApiHost.getBaseUrl(),
            "/phoneassistant-service/v1/refuse/add",
            hashMap,
            callback
        )
    }

    /**
     * Deletes by number. deleteRefuseEntry posts to the same endpoint keyed by id instead.
     */
    fun deleteRefuseNumber(num: String?, callback: ActionCallback?) {
        val hashMap = mapOf("num" to num)
        postRequest(
            ApiHost.getBaseUrl(),
            "/phoneassistant-service/v1/refuse/delete",
            hashMap,
            callback
        )
    }

    fun deleteRecord(sessionCode: String, callback: ActionCallback?) {
        val hashMap = mapOf("sessionCode" to sessionCode)
        postRequest(
            ApiHost.getBaseUrl(),
            "/phoneassistant-service/v1/record/delete",
            hashMap,
            callback
        )
    }

    fun getRecordDetail(
        sessionCode: String,
        callback: ActionCallback?
    ) {
        val params = mapOf("sessionCode" to sessionCode)
        getRequest(
            ApiHost.getBaseUrl(),
            "/phoneassistant-service/v1/record/getRecordDetail",
            params,
            callback
        )
    }

    /**
     * Pages records by cursor over POST. lastId goes into the map even when null; getRefuseList
     * pages the same way but over GET.
     */
    fun getRecordList(pageSize: Int, lastId: String?, callback: ActionCallback?) {
        val hashMap = mapOf("pageSize" to pageSize, "lastId" to lastId)
        postRequest(
            ApiHost.getBaseUrl(),
            "/phoneassistant-service/v1/record/list",
            hashMap,
            callback
        )
    }

    fun submitFeedback(
        feedbackName: String,
        feedbackProductId: String?,
        score: Int?,
        scoreLabel: List<String>,
        secondaryLabel: List<String>,
        userMessage: String?,
        callback: ActionCallback?
    ) {
        val hashMap = mapOf(
            "feedbackName" to feedbackName,
            "userMessage" to userMessage,
            "feedbackProductId" to feedbackProductId,
            "score" to score,
            "scoreLabel" to scoreLabel,
            "secondaryLabel" to secondaryLabel
        )
        postRequest(
            ApiHost.getBaseUrl(),
            "/phoneassistant-service/v1/feedback/user/submit",
            hashMap,
            callback
        )
    }

    fun getNewCallCount(newestId: String?, callback: ActionCallback?) {
        val hashMap = mapOf("newestId" to newestId)
        getRequest(
            ApiHost.getBaseUrl(),
            "/phoneassistant-service/v1/record/getNewCallCount",
            hashMap,
            callback
        )
    }

    fun markRecordRead(sessionCode: String, callback: ActionCallback?) {
        val hashMap = mapOf("sessionCode" to sessionCode)
        postRequest(
            ApiHost.getBaseUrl(),
            "/phoneassistant-service/v1/record/read",
            hashMap,
            callback
        )
    }

    /**
     * The result type is left to the caller's JsonCallback. The mobile parameter is the area code
     * joined directly to the phone, so "+1" and "5550100" give "+15550100".
     */
    fun queryAbTestList(expIds: String, callback: JsonCallback<in List<ExpStatus>>) {
        val hashMap = HashMap<String, Any?>()
        hashMap["expIds"] = expIds
        hashMap["mobile"] = LoginInfo.getAreaCode() + LoginInfo.getPhone()
        getRequest(
            ApiHost.getBaseUrl(),
            "/phoneassistant-service/v1/abtest/list",
            hashMap,
            callback
        )
    }

    fun queryAllIntents(callback: JsonCallback<List<IntentBean>>) {
        getRequest(
            ApiHost.getBaseUrl(),
            "/phoneassistant-service/v1/noticeIntent/queryAllIntent",
            null,
            callback
        )
    }

    fun getRecordStatistics(callback: ActionCallback?) {
        getRequest(
            ApiHost.getBaseUrl(),
            "/phoneassistant-service/v1/record/statistics",
            null,
            callback
        )
    }

    /**
     * Asks for call-forward carriers. The country fields prefer the cached user info and fall back
     * to LoginInfo.
     */
    fun queryCarriers(callback: ActionCallback?) {
        val hashMap = HashMap<String, Any?>()
        hashMap["mobile"] = LoginInfo.getPhone()
        // For example, when the cached user info has no code, LoginInfo.getCountryCode() is sent
        // instead.
        hashMap["countryCode"] =
            UserInfoCache.getUserInfo()?.code ?: LoginInfo.getCountryCode()
        // Whichever ISO country source is used, it is uppercased with the default locale, so "us"
        // is sent as "US".
        hashMap["isoCountry"] =
            UserInfoCache.getUserInfo()?.isoCountry?.uppercase(Locale.getDefault())
                ?: LoginInfo.getIsoCountry()?.uppercase(Locale.getDefault())
        getRequest(
            ApiHost.getBaseUrl(),
            "/phoneassistant-service/v1/callforward/carriers",
            hashMap,
            callback
        )
    }

    fun getGroupInfo(type: String, callback: ActionCallback?) {
        val hashMap = HashMap<String, Any?>()
        hashMap["type"] = type
        getRequest(
            ApiHost.getBaseUrl(),
            "/phoneassistant-service/v1/community/group/info",
            hashMap,
            callback
        )
    }

    fun getRefuseList(lastId: String?, pageSize: Int, callback: ActionCallback?) {
        val hashMap = HashMap<String, Any?>()
        hashMap["lastId"] = lastId
        hashMap["pageSize"] = pageSize
        getRequest(
            ApiHost.getBaseUrl(),
            "/phoneassistant-service/v1/refuse/list",
            hashMap,
            callback
        )
    }

    /**
     * Fire-and-forget POST with a null callback; all three values may be null and are sent as
     * given.
     */
    fun reportRecordEvent(sessionCode: String?, eventContent: String?, eventTime: Long?) {
        val hashMap = HashMap<String, Any?>()
        hashMap["sessionCode"] = sessionCode
        hashMap["eventContent"] = eventContent
        hashMap["eventTime"] = eventTime
        postRequest(
            ApiHost.getBaseUrl(),
            "/phoneassistant-service/v1/record/event",
            hashMap,
            null
        )
    }

    fun getShareTitle(callback: JsonCallback<ShareInfo>) {
        val hashMap = HashMap<String, Any?>()
        getRequest(
            ApiHost.getBaseUrl(),
            "/phoneassistant-service/v1/share/title",
            hashMap,
            callback
        )
    }

    /**
     * Fire-and-forget POST of the contact nickname and relationship for a session, with no
     * callback.
     */
    fun updateContactInfo(
        sessionCode: String?,
        nickname: String?,
        relationship: String?
    ) {
        val hashMap = HashMap<String, Any?>()
        hashMap["sessionCode"] = sessionCode
        hashMap["nickname"] = nickname
        hashMap["relationship"] = relationship
        postRequest(
            ApiHost.getBaseUrl(),
            "/phoneassistant-service/v1/record/contact-info",
            hashMap,
            null
        )
    }

    fun getModuleSwitch(jsonCallback: JsonCallback<in FuncSwitchResponse>) {
        val hashMap = HashMap<String, Any?>()
        getRequest(
            ApiHost.getBaseUrl(),
            "/phoneassistant-service/v1/assistant/module/switch",
            hashMap,
            jsonCallback
        )
    }

    /**
     * Here noticeType is sent as an Int, while saveNoticeIntent below sends it as a String.
     */
    fun addCustomIntent(intent: String?, noticeType: Int, callback: JsonCallback<String>) {
        val hashMap = HashMap<String, Any?>()
        hashMap["intent"] = intent
        hashMap["noticeType"] = noticeType
        postRequest(
            ApiHost.getBaseUrl(),
            "/phoneassistant-service/v1/noticeIntent/addCustomIntent",
            hashMap,
            callback
        )
    }

    fun saveNoticeIntent(
        intent: String,
        noticeType: Int,
        allFlag: Int,
        callback: JsonCallback<String>
    ) {
        val hashMap = HashMap<String, Any?>()
        hashMap["intent"] = intent
        // noticeType is converted to text, so 2 is sent as "2".
        hashMap["noticeType"] = noticeType.toString()
        hashMap["allFlag"] = allFlag
        postRequest(
            ApiHost.getBaseUrl(),
            "/phoneassistant-service/v1/notice/saveNoticeIntent",
            hashMap,
            callback
        )
    }

    fun enableAssistantWork(assistantId: String, callback: ActionCallback) {
        val hashMap = HashMap<String, Any?>()
        hashMap["id"] = assistantId
        postRequest(
            ApiHost.getBaseUrl(),
            "/phoneassistant-service/v1/assistant/work/enable",
            hashMap,
            callback
        )
    }

    fun setCallScene(callScene: Int, callback: ActionCallback) {
        val hashMap = HashMap<String, Any?>()
        hashMap["callScene"] = callScene
        postRequest(
            ApiHost.getBaseUrl(),
            "/phoneassistant-service/v1/assistant/setCallScene",
            hashMap,
            callback
        )
    }

    fun addRefuseEntry(
        type: Int,
        num: String,
        name: String,
        actionCallback: ActionCallback?
    ) {
        val hashMap = HashMap<String, Any?>()
        hashMap["type"] = type
        hashMap["num"] = num
        hashMap["name"] = name
        postRequest(
            ApiHost.getBaseUrl(),
            "/phoneassistant-service/v1/refuse/add",
            hashMap,
            actionCallback
        )
    }

    fun saveNoticeEmail(email: String?, callback: JsonCallback<String>) {
        val hashMap = HashMap<String, Any?>()
        hashMap["email"] = email
        postRequest(
            ApiHost.getBaseUrl(),
            "/phoneassistant-service/v1/notice/saveNoticeEmail",
            hashMap,
            callback
        )
    }

    /**
     * Uses a no-op callback, so the result of the share report is ignored.
     */
    fun shareCallback(sessionCode: String?) {
        val hashMap = HashMap<String, Any?>()
        hashMap["sessionCode"] = sessionCode
        getRequest(
            ApiHost.getBaseUrl(),
            "/phoneassistant-service/v1/share/callback",
            hashMap,
            EmptyResponseCallback()
        )
    }

    fun deleteCompanyUser(callback: ActionCallback?) {
        val hashMap = HashMap<String, Any?>()
        postRequest(
            ApiHost.getBaseUrl(),
            "/user-service/v1/company/user/delete",
            hashMap,
            callback
        )
    }

    /**
     * Posts to the same dialogue/custom endpoint as submitCustomAnswer. This one sends likeFlag,
     * and that one sends customAnswer.
     */
    fun submitDialogueLike(
        sessionCode: String?,
        dialogueNo: Long?,
        likeFlag: Int,
        callback: ActionCallback
    ) {
        val hashMap = HashMap<String, Any?>()
        hashMap["sessionCode"] = sessionCode
        hashMap["dialogueNo"] = dialogueNo
        hashMap["likeFlag"] = likeFlag
        postRequest(
            ApiHost.getBaseUrl(),
            "/phoneassistant-service/v1/record/dialogue/custom",
            hashMap,
            callback
        )
    }

    fun deleteCustomIntent(
        intent: String?,
        noticeType: Int,
        callback: ActionCallback
    ) {
        val hashMap = HashMap<String, Any?>()
        hashMap["intent"] = intent
        hashMap["noticeType"] = noticeType
        getRequest(
            ApiHost.getBaseUrl(),
            "/phoneassistant-service/v1/noticeIntent/deleteCustomIntent",
            hashMap,
            callback
        )
    }

    /**
     * Registers the device with the push host. It does nothing when the user token is empty, and
     * it does not go through getRequest or the ApiHost base URL.
     */
    fun registerPush(
        token: String?,
        pushToken: String?,
        deviceBrand: DeviceBrand?
    ) {
        // An empty or null token returns at once, before any device id or signature is computed.
        if (TextUtils.isEmpty(token)) {
            return
        }
        val appId: String
        val deviceId = AppUtils.getDeviceId(HCApplication.getApplication())
        val device = deviceBrand?.getDeviceName() ?: "otherDevice"
        val sysVersion = Build.VERSION.RELEASE
        val url: String
        // Internal mode picks the first app id and host, and any other mode picks the second. In
        // both modes the host can be overridden by the tellus.pushServer system property, and
        // "/register" is appended either way.
        if (ConfigUtils.isInternalMode()) {
            appId = "<PUSH_APP_ID>"
            url = System.getProperty("tellus.pushServer", "https://push.pushhost.example") + "/register"
        } else {
            appId = "<TEST_PUSH_APP_ID>"
            url = System.getProperty("tellus.pushServer", "https://testm.pushhost.example") + "/register"
        }
        val hashMap = HashMap<String, Any?>()
        hashMap["userid"] = token
        hashMap["devicetoken"] = pushToken
        hashMap["appid"] = appId
        // The version and the values 0 and 7 appear both here and in the signed string below.
        // Changing one place without the other gives a sign that no longer matches the sent
        // parameters.
        hashMap["version"] = "5.7.3"
        hashMap["dev"] = 0
        hashMap["uuid"] = deviceId
        hashMap["idfa"] = deviceId
        hashMap["flag"] = 7
        hashMap["device"] = device
        hashMap["sysversion"] = sysVersion
        // Signature: parameters in alphabetical order followed by the salt
        val sb = StringBuilder()
        sb.append("appid=").append(appId)
            .append("dev=").append(0)
            .append("device=").append(device)
            .append("devicetoken=").append(pushToken)
            .append("flag=").append(7)
            .append("idfa=").append(deviceId)
            .append("sysversion=").append(sysVersion)
            .append("userid=").append(token)
            .append("uuid=").append(deviceId)
            .append("version=").append("5.7.3")
            .append("<SIGN_SALT>")
        // The key=value pairs are joined with no separator before the salt. For example, appid=a
        // and dev=0 begin the string as "appid=adev=0…", and that whole string is hashed with
        // HashUtil.hash.
        hashMap["sign"] = HashUtil.hash(sb.toString())
        // The full URL is passed as the base with an empty path. The client is called directly
        // and the shared Authorization header of the ApiHost calls is taken off, so the push host
        // does not get the user's token; the next ApiHost call adds it again.
        AppContext.getServiceLocator().getService(HttpRequest::class.java)?.addHeader("Authorization", null)
        val httpClient: HttpClient? = AppContext.getServiceLocator().getService(
            HttpClient::class.java
        )
        // Sent with a null callback, so the caller never sees whether registration succeeded.
        httpClient?.get(url, "", hashMap, RequestMode.get(), HttpHandlerWrapper(null))
    }

    fun deleteRefuseEntry(id: String, callback: ActionCallback?) {
        val hashMap = HashMap<String, Any?>()
        hashMap["id"] = id
        postRequest(
            ApiHost.getBaseUrl(),
            "/phoneassistant-service/v1/refuse/delete",
            hashMap,
            callback
        )
    }

    /**
     * Sends a custom answer for one dialogue entry of a session; sessionCode and dialogueNo may be
     * null and are sent as given.
     */
    fun submitCustomAnswer(
        answer: String,
        sessionCode: String?,
        dialogueNo: Long?,
        callback: ActionCallback
    ) {
        val hashMap = HashMap<String, Any?>()
        hashMap["sessionCode"] = sessionCode
        hashMap["dialogueNo"] = dialogueNo
        hashMap["customAnswer"] = answer
        postRequest(
            ApiHost.getBaseUrl(),
            "/phoneassistant-service/v1/record/dialogue/custom",
            hashMap,
            callback
        )
    }

    /**
     * Sends the whole contact list together with this device's id in a single POST body.
     */
    fun syncContacts(contacts: List<ContactDo>, callback: ActionCallback?) {
        val hashMap = mapOf(
            "deviceId" to AppUtils.getDeviceId(HCApplication.getApplication()),
            "contacts" to contacts
        )
        postRequest(
            ApiHost.getBaseUrl(),
            "/phoneassistant-service/v1/contact-info/sync",
            hashMap,
            callback
        )
    }

    fun getVirtualAssistantPage(
        pageNum: Int,
        pageSize: Int,
        isLock: Boolean,
        callback: ActionCallback?
    ) {
        val hashMap = HashMap<String, Any?>()
        hashMap["pageNum"] = pageNum
        hashMap["pageSize"] = pageSize
        // The isLock flag is sent under the name ignoreWorking.
        hashMap["ignoreWorking"] = isLock
        getRequest(
            ApiHost.getBaseUrl(),
            "/source-service/v1/virtual-assistant/page",
            hashMap,
            callback
        )
    }

    /**
     * Uploads a profile picture as a multipart POST. It refreshes the headers itself because it
     * calls the client directly rather than through postRequest, and the file travels as a map
     * value next to fileSource "profile".
     */
    fun uploadProfilePicture(
        file: File?,
        callback: JsonCallback<UploadPictureResponse>
    ) {
        addAuthHeaders()
        val hashMap = HashMap<String, Any?>()
        hashMap["file"] = file
        hashMap["fileSource"] = "profile"
        val httpClient: HttpClient? = AppContext.getServiceLocator().getService(
            HttpClient::class.java
        )
        httpClient?.uploadMultipart(
            ApiHost.getBaseUrl(),
            "/phoneassistant-service/v1/upload/common",
            hashMap,
            RequestMode.post(),
            HttpHandlerWrapper(callback)
        )
    }

    fun getCountryCodes(callback: JsonCallback<in List<CountryCode>>) {
        getRequest(
            ApiHost.getBaseUrl(),
            "/phoneassistant-service/v1/countryCode/queryAll",
            HashMap<String, Any?>(),
            callback
        )
    }

    /**
     * Logs in with the SMS captcha, using the phone and area code from LoginInfo. Unlike
     * sendSmsCaptcha, the area code is sent with its "+" kept.
     */
    fun loginWithSmsCaptcha(captcha: String?, callback: ActionCallback?) {
        val hashMap = HashMap<String, Any?>()
        hashMap["grantType"] = "password"
        hashMap["accountType"] = "thirdparty"
        hashMap["clientType"] = "hicall_app"
        hashMap["checkType"] = "sms"
        hashMap["captcha"] = captcha
        hashMap["username"] = LoginInfo.getPhone()
        hashMap["areaCode"] = LoginInfo.getAreaCode()
        // The ISO country prefers the cached user info, and here it is sent without uppercasing.
        hashMap["isoCountry"] =
            UserInfoCache.getUserInfo()?.isoCountry ?: LoginInfo.getIsoCountry()
        postRequest(
            ApiHost.getBaseUrl(),
            "/uum-server/v1/tokens",
            hashMap,
            callback
        )
    }

    fun getCallForwardState(callback: ActionCallback?) {
        getRequest(
            ApiHost.getBaseUrl(),
            "/phoneassistant-service/v1/callforward/state",
            HashMap<String, Any?>(),
            callback
        )
    }

    /**
     * The page URLs below read the base URL on every call, so they follow any change to it. The
     * environment check selects which path variant is appended.
     */
    fun getPrivacyPolicyUrl(): String =
        ApiHost.getBaseUrl() + if (ConfigUtils.isNotTestEnv()) "/callout-lite/app/privacy_policy" else "/callout-lite/zh/app/privacy_policy"

    /**
     * Works like getPrivacyPolicyUrl: the environment decides which of the two paths is appended
     * to the current base URL.
     */
    val downloadAppUrl: String
        get() = ApiHost.getBaseUrl() + if (ConfigUtils.isNotTestEnv()) "/callout-lite/zh/app/download_app" else "/callout-lite/en/app/download_app"

    fun getUserAgreementUrl(): String =
        ApiHost.getBaseUrl() + if (ConfigUtils.isNotTestEnv()) "/callout-lite/app/user_agree" else "/callout-lite/zh/app/user_agree"

    fun queryCallScene(callback: JsonCallback<CallSceneData>) {
        getRequest(
            ApiHost.getBaseUrl(),
            "/phoneassistant-service/v1/assistant/queryCallScene",
            HashMap(),
            callback
        )
    }

    /**
     * Requests a feedback form page. With a null or empty feedbackNameList the map stays empty, so
     * no paging fields are sent at all.
     */
    fun getFeedbackForm(feedbackNameList: String?, pageSize: Int?, actionCallback: ActionCallback?) {
        val hashMap = HashMap<String, Any?>()
        // Paging fields are only added when names are given, and pageNum is always 1.
        if (feedbackNameList != null && feedbackNameList.isNotEmpty()) {
            hashMap["feedbackNameList"] = feedbackNameList
            hashMap["pageNum"] = 1
            // A null pageSize defaults to 2, so ("a,b", null) sends pageNum 1 and pageSize 2.
            hashMap["pageSize"] = if (pageSize != null) pageSize else 2
        }
        getRequest(
            ApiHost.getBaseUrl(),
            "/phoneassistant-service/v1/feedback/form/page",
            hashMap,
            actionCallback
        )
    }

    fun getNoticeInfo(actionCallback: ActionCallback?) {
        getRequest(
            ApiHost.getBaseUrl(),
            "/phoneassistant-service/v1/notice/info",
            null,
            actionCallback
        )
    }

    /**
     * This URL already carries a query string, so any further parameters need to be joined with
     * "&".
     */
    fun getAddAgentUrl(): String =
        ApiHost.getBaseUrl() + "/callout-lite/app/add_agent?type=add"

    fun getCustomReplyUrl(): String =
        ApiHost.getBaseUrl() + "/callout-lite/app/custom_reply"

    fun getDiscoveryTaskUrl(): String =
        ApiHost.getBaseUrl() + "/callout-lite/app/discovery/task"

    val helpCenterUrl: String
        get() = ApiHost.getBaseUrl() + "/callout-lite/app/help_center"

    fun getBeianUrl(): String = "https://beian.miit.gov.cn"

    fun getAppShareUrl(): String =
        ApiHost.getBaseUrl() + "/callout-lite/zh/app/app_share"

    fun getQqBotQrUrl(): String =
        "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D"

    fun getCardShareGuideUrl(): String =
        ApiHost.getBaseUrl() + "/callout-lite/app/card_share/guide"

    /**
     * A callback that ignores start, success and failure. shareCallback uses it to get a non-null
     * handler whose results are dropped.
     */
    class EmptyResponseCallback : ActionCallback {
        override fun onSuccess(message: String?, data: JSONObject?) {
        }

        override fun onFailure(code: Int, message: String?) {
        }

        override fun onStart() {
        }
    }
}
