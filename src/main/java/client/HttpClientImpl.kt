package client

import android.os.Handler
import android.os.Looper
import app.http.ResponseListener
import callback.DownloadCallback
import com.google.gson.Gson
import cache.AppContext
import http.HttpManager
import network.HttpClient
import network.SessionManager
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import option.RequestMode
import org.json.JSONObject
import request.HttpRequest
import task.UploadCall
import java.io.File
import java.io.IOException

/**
 * network.HttpClient on OkHttp: sends the shared headers of the HttpRequest service, keeps the
 * server's cookies in SessionManager and reports to the listener on the main thread.
 */
class HttpClientImpl : HttpClient {

    private val mainHandler = Handler(Looper.getMainLooper())
    private val gson = Gson()

    /**
     * Created on first use; newBuilder shares the default client's pool and dispatcher, while
     * cookies go to SessionCookies.
     */
    private val client: OkHttpClient by lazy {
        HttpManager.getInstance().defaultClient.newBuilder().cookieJar(SessionCookies).build()
    }

    override fun get(baseUrl: String?, urlPath: String?, params: Map<String, Any?>?, mode: RequestMode, listener: ResponseListener) {
        val url = toUrl(baseUrl, urlPath, listener) ?: return
        val builder = url.newBuilder()
        // Null values are dropped rather than sent as "null".
        params?.forEach { (key, value) -> if (value != null) builder.addQueryParameter(key, value.toString()) }
        // mode must name a method that allows no body; OkHttp rejects POST or PUT with a null
        // body.
        send(Request.Builder().url(builder.build()).method(mode.method, null), listener)
    }

    override fun post(baseUrl: String?, urlPath: String?, params: Map<String, Any?>, mode: RequestMode, listener: ResponseListener) {
        val url = toUrl(baseUrl, urlPath, listener) ?: return
        val body = gson.toJson(params).toRequestBody(JSON)
        send(Request.Builder().url(url).method(mode.method, body), listener)
    }

    override fun uploadMultipart(baseUrl: String?, urlPath: String?, params: Map<String, Any?>, mode: RequestMode, listener: ResponseListener) {
        val url = toUrl(baseUrl, urlPath, listener) ?: return
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
        params.forEach { (key, value) ->
            when (value) {
                // Null entries are skipped; a File goes as a binary part named after the file,
                // anything else as text.
                null -> Unit
                is File -> body.addFormDataPart(key, value.name, value.asRequestBody(OCTET_STREAM))
                else -> body.addFormDataPart(key, value.toString())
            }
        }
        send(Request.Builder().url(url).method(mode.method, body.build()), listener)
    }

    override fun upload(url: String?, file: File?, callback: DownloadCallback?): UploadCall? {
        val httpUrl = url?.toHttpUrlOrNull()
        // A bad url or null file returns null without any callback, not even onStart.
        if (httpUrl == null || file == null) {
            return null
        }
        // A GET without the shared headers; the response body is written into file.
        val call = client.newCall(Request.Builder().url(httpUrl).tag(RequestMode.getTag()).build())
        // Posted before the call is queued, so onStart reaches the main thread ahead of any
        // progress.
        onMain { callback?.onStart() }
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = failed(call, e)

            override fun onResponse(call: Call, response: Response) {
                response.use {
                    if (!it.isSuccessful) {
                        // A non-2xx reply leaves file untouched and reports the HTTP code and
                        // reason.
                        onMain { callback?.onFailure(it.code, it.message, null) }
                        return
                    }
                    try {
                        // The output stream truncates file first; if reading breaks midway, the
                        // partial file stays.
                        save(it, file)
                        onMain { callback?.onSuccess(file) }
                    } catch (e: IOException) {
                        // Write errors take the same cancel check as network errors.
                        failed(call, e)
                    }
                }
            }

            private fun save(response: Response, file: File) {
                val body = response.body ?: throw IOException("empty body")
                val total = body.contentLength()
                var done = 0L
                // shown starts at -1 so 0% is reported; a post goes out only when the percent
                // changes, at most 101 times.
                var shown = -1
                body.byteStream().use { input ->
                    file.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        while (true) {
                            val count = input.read(buffer)
                            if (count < 0) break
                            output.write(buffer, 0, count)
                            done += count
                            // An unknown length (-1) gives no progress at all. Example: 3,000 of
                            // 12,000 bytes gives 25.
                            val progress = if (total > 0) (done * 100 / total).toInt() else -1
                            if (progress >= 0 && progress != shown) {
                                shown = progress
                                onMain { callback?.onProgress(progress) }
                            }
                        }
                    }
                }
            }

            private fun failed(call: Call, e: IOException) = onMain {
                // After cancel, the IOException is reported as onCancel rather than as a failure.
                if (call.isCanceled()) callback?.onCancel() else callback?.onFailure(-1, e.toString(), e)
            }
        })
        return UploadCall(call)
    }

    private fun toUrl(baseUrl: String?, urlPath: String?, listener: ResponseListener): HttpUrl? {
        // Base and path are joined as is, with no slash added; null parts count as empty.
        val url = baseUrl.orEmpty() + urlPath.orEmpty()
        val httpUrl = url.toHttpUrlOrNull()
        if (httpUrl == null) {
            // The caller gets null and sends nothing, so onStart never fires for this request.
            onMain { listener.onError(-1, "invalid url", url) }
        }
        return httpUrl
    }

    private fun send(builder: Request.Builder, listener: ResponseListener) {
        val headers = Headers.Builder()
        AppContext.getServiceLocator().getService(HttpRequest::class.java)?.getHeaders()
            ?.forEach { (name, value) -> headers.addUnsafeNonAscii(name, value) }
        // headers() replaces any headers set earlier on the builder; only the service's headers
        // are sent.
        val request = builder.headers(headers.build()).tag(RequestMode.getTag()).build()
        // Read before enqueue so every error callback can name the url.
        val url = request.url.toString()
        onMain { listener.onStart() }
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                onMain { listener.onError(-1, e.toString(), url) }
            }

            override fun onResponse(call: Call, response: Response) {
                val text = try {
                    // use closes the response after reading; only code and message are read
                    // afterwards, and both stay available.
                    response.use { it.body?.string().orEmpty() }
                } catch (e: IOException) {
                    onMain { listener.onError(-1, e.toString(), url) }
                    return
                }
                val json = try {
                    // A body that is not a JSON object, an empty one included, yields null.
                    JSONObject(text)
                } catch (e: Exception) {
                    null
                }
                when {
                    // A failure status wins over the body; if the JSON has no message field,
                    // optString gives an empty string, not the HTTP reason.
                    !response.isSuccessful -> onMain {
                        listener.onError(response.code, json?.optString("message") ?: response.message, url)
                    }
                    json == null -> onMain { listener.onError(-1, "reply is not JSON", url) }
                    else -> onMain { listener.onResponse(text, json) }
                }
            }
        })
    }

    private fun onMain(block: () -> Unit) {
        // Always posted, even from the main thread, so callbacks never run inside the caller's
        // stack.
        mainHandler.post(block)
    }

    /**
     * One cookie store for the app's server, held by SessionManager.
     */
    private object SessionCookies : CookieJar {
        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
            val names = cookies.map { it.name }
            // Cookies are merged by name only: a new cookie replaces any stored one with that
            // name, whatever its domain or path.
            SessionManager.setSession(SessionManager.getSession().orEmpty().filter { it.name !in names } + cookies)
        }

        override fun loadForRequest(url: HttpUrl): List<Cookie> {
            val now = System.currentTimeMillis()
            // Expired cookies are filtered out on read but kept in storage.
            return SessionManager.getSession().orEmpty().filter { it.expiresAt > now && it.matches(url) }
        }
    }

    private companion object {
        val JSON = "application/json; charset=utf-8".toMediaType()
        val OCTET_STREAM = "application/octet-stream".toMediaType()
    }
}
