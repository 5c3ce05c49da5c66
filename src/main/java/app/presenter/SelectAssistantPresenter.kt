/*
 * Backs the assistant selection page with three actions. searchAgents pages through virtual
 * assistants and hands each page's list to the view. playTryout sends its own OkHttp GET for a
 * speech sample with client, locale and device headers. It streams the reply into an mp3 in the
 * external cache, named by id, and then passes that id to the view to play. stopTryout enables the
 * chosen assistant and opens the answer scenario whatever the outcome.
 */
package app.presenter

import android.text.TextUtils
import app.api2.ActionCallback
import app.api2.AssistantApi
import app.api2.BaseUrlProvider
import app.api2.JsonCallback
import app.base.BasePresenter
import cache.AppContext
import app.config2.ConfigUtils
import cache.AppContext as ContextProvider
import option.RequestMode
import app.util.AppLog
import app.util.AppVersion
import app.util.DisplayUtils
import app.util2.DeviceInfo
import app.util2.DeviceUtils
import com.zenvivo.tellus.R
import com.zenvivo.tellus.bean.assistant.AgentListResponse
import com.zenvivo.tellus.view.activity.call.SelectAssistantActivity
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.URLEncoder
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONObject

/**
 * 助理选择页面Presenter
 */
class SelectAssistantPresenter : BasePresenter<SelectAssistantActivity>() {
    companion object {
        private const val TAG = "SelectAssistantPresenter"
        private const val LIMIT = 10
    }

    private val logTag = "SelectAssistantPresenter"
    private val pageLimit = 10

    /**
     * 搜索助理
     */
    fun searchAgents(nextPage: Int, pageSize: Int = pageLimit) {
        AssistantApi.getVirtualAssistantPage(
            nextPage,
            pageSize,
            false,
            object : JsonCallback<AgentListResponse?>() {
                override fun onSuccess(jsonObject: JSONObject?, data: AgentListResponse?) {
                    AppLog.debug(logTag,"searchAgentList()=>data: $data")
                    if (isViewAttached) {
                        // A null response or a null agentList becomes an empty list, so the view
                        // always receives a list.
                        view.onAgentsLoaded(data?.agentList ?: ArrayList())
                    }
                }

                override fun onFailure(errorCode: Int, errorMessage: String?) {
                    super.onFailure(errorCode, errorMessage)
                    AppLog.debug(logTag,"searchAgentList()=>errorMsg: $errorMessage")
                    if (isViewAttached) { }
                }
            })
    }

    /**
     * 播放试听
     */
    fun playTryout(
        textInput: String?,
        assistantIdStr: String?,
        id: String
    ) {
        // Checks the inputs before any network work. A null text, or a null or empty assistant id,
        // shows a toast and sends nothing; an empty text string still passes.
        if (textInput == null || TextUtils.isEmpty(assistantIdStr)) {
            if (isViewAttached) {
                view.showToastRes(R.string.assistant_empty)
            }
            return
        }
        // 创建OkHttpClient客户端
        val client = OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS) // 连接超时,
            .readTimeout(20, TimeUnit.SECONDS) // 读取超时
            .writeTimeout(20, TimeUnit.SECONDS)  // 写入超时
            .callTimeout(20, TimeUnit.SECONDS)  //调用超时
            .retryOnConnectionFailure(true)
            .build()

        // 创建Request请求对象
        val builder = Request.Builder()
        // text is URL-encoded before it is concatenated into the query string; voiceId is
        // concatenated as given.
        builder
            .url(BaseUrlProvider.getBaseUrl() + "/speech-service/phoneassistant/v1/composite/sync/tryout?" +
                        "text=" + URLEncoder.encode(textInput, "UTF-8") + "&voiceId=" + assistantIdStr)
            .get()
            .tag(RequestMode.getTag())

        // The Authorization header is added only when a non-empty token is stored; otherwise the
        // request goes out without it.
        val token = AppContext.getToken()
        if (!token.isNullOrEmpty()) {
            builder.header("Authorization", "Bearer $token")
        }
        builder.header("Timezone", TimeZone.getDefault().id)
        builder.header("source", "APP")
        builder.header("version", AppVersion.getVersionName(ContextProvider.getContext()))
        builder.header("platform", "android")
        builder.header("Lang", DeviceUtils.getLanguage2())
        builder.header("device-info", DeviceInfo.buildHeaderString())
        builder.header("net-info", DeviceInfo.getNetworkState())
        builder.header("risk", DeviceInfo.getJailBrokenState())
        // deviceId
        builder.header("deviceId", DisplayUtils.getDeviceId(app.util.DisplayUtils.getContext()))
        // overseaType is 0 outside the test environment and 1 inside it.
        builder.header("overseaType", if (ConfigUtils.isNotTestEnv()) "0" else "1")
        builder.header("platform", "android")
        builder.header("platform", "android")

        val request = builder.build()
        val call = client.newCall(request)
        // Loading is shown before the request is queued, and the callbacks below hide it again.
        if (isViewAttached) {
            view.showLoading(true)
        }
        // enqueue returns at once. OkHttp later calls onFailure or onResponse on one of its own
        // background threads.
        call.enqueue(object : Callback {
            // Covers connection errors and the 20-second timeouts set on the client: the view
            // shows a toast and hides loading.
            override fun onFailure(call: Call, e: IOException) {
                if(isViewAttached){
                    view.showToast("")
                    view.showLoading(false)
                }
            }
            override fun onResponse(call: Call, response: Response) {
                view.showLoading(false)
                AppLog.debug(logTag,"response.body = " + response.body)
                val responseBody: ResponseBody? = response.body
                var fileOutputStream: FileOutputStream? = null
                val ism: InputStream? = responseBody?.byteStream()
                // 总长度
                val total = responseBody?.contentLength() ?: 0
                try {
                    // The target file is the external cache directory plus id and .mp3, so an id
                    // of abc writes abc.mp3 there. If opening fails, the exception is printed and
                    // the stream stays null.
                    fileOutputStream =
                        FileOutputStream(DisplayUtils.getContext().getExternalCacheDir().toString() + "/" + id + ".mp3")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                try {
                    var readLength = 0 //简单的进度
                    val temp = ByteArray(2048)
                    var count: Int
                    // read fills up to 2048 bytes and returns the count, or -1 at end of stream. A
                    // null stream maps to -1, so the loop ends at once.
                    while (ism?.read(temp).also { count = it ?: -1 } != -1) {
                        fileOutputStream?.write(temp, 0, count)
                        readLength += count
                        // Percentage received so far: 4096 bytes read of a total of 8192 gives
                        // 4096 / 8192 × 100 = 50.
                        val per = ((readLength * 1f) / total * 100).toInt()
                        AppLog.debug(logTag, "流文件下载中，当前进度: $per")
                    }
                    fileOutputStream?.flush()
                    if (isViewAttached) {
                        // Runs only after the flush, passing the same id that named the file
                        // written above.
                        view.playAudio(id)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // Both streams are closed whether copying succeeded or not, the file first. A
                    // close error is only printed.
                    try {
                        fileOutputStream?.close()
                        ism?.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * 停止试听，启用助理
     */
    fun stopTryout(currrentAgentId: String?) {
        // A null agent id does nothing: no request is made and openAnswerScenario is not called.
        if (currrentAgentId != null) {
            AssistantApi.enableAssistantWork(currrentAgentId,object : ActionCallback {
                override fun onStart() {
                }
                // Success and failure both open the answer scenario, so enabling the assistant
                // never holds up the flow.
                override fun onSuccess(successMessage: String?, responseJson: JSONObject?) {
                    if (isViewAttached) {
                        view.openAnswerScenario()
                    }
                }
                override fun onFailure(errorCode: Int, errorMessage: String?){
                    if (isViewAttached) {
                        view.openAnswerScenario()
                    }
                }

            })
        }
    }
}
