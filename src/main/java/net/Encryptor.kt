package net

import cbas.data.CbasManager
import http.HttpManager
import log.Logger2
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException

/**
 * Sends one analytics API call: posts the JSON body to the processor's server (SdkConfig.baseUrl
 * followed by the API path) and returns the reply's text, or "" when there is none. It blocks, so
 * it runs on the processor's own thread.
 */
class Encryptor private constructor() {

    fun encrypt(cbasType: Int, content: String, apiPath: String): String {
        // Joined with no separator: baseUrl "a/" and apiPath "b" give "a/b". A malformed URL
        // throws IllegalArgumentException, which the catch below does not take.
        val url = CbasManager.getProcessorConfig(cbasType).baseUrl + apiPath
        val request = Request.Builder().url(url)
            .post(content.toRequestBody("application/json; charset=utf-8".toMediaType())).build()
        return try {
            HttpManager.getInstance().defaultClient.newCall(request).execute().use {
                // use closes the response; a non-2xx reply yields "" just as a network failure
                // does.
                if (it.isSuccessful) it.body?.string().orEmpty() else ""
            }
        } catch (e: IOException) {
            Logger2.error("API = $apiPath , send failed: $e")
            ""
        }
    }

    companion object {
        @JvmStatic
        val encryptor = Encryptor()
    }
}
