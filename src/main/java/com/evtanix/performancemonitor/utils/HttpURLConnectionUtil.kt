/*
 * Sends a JSON string by HTTP POST and reports whether the server accepted it. postJson writes the
 * body, reads the reply only on HTTP 200, and joins its lines into one string. isResponseSuccess
 * then treats that string as a JSON object and succeeds only when its "code" field is 0. URL,
 * protocol and I/O errors are logged under the same tag and give false, and the connection is
 * closed on every path.
 */
package com.evtanix.performancemonitor.utils

import com.evtanix.performancemonitor.PMLog
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.ProtocolException
import java.net.URL
import api.ServerConfig
import org.json.JSONException
import org.json.JSONObject

object HttpURLConnectionUtil {
    private const val CONTENT_TYPE = "Content-Type"
    private const val CONTENT_TYPE_JSON = "application/json; charset=UTF-8"
    private const val MAX_CONNECT_TIMEOUT = 10000
    private const val MAX_READ_TIMEOUT = 3000
    /**
     * A null reply or one that is not a JSON object gives false, and a missing "code" reads as -1,
     * so {"msg":"ok"} fails while {"code":0} passes.
     */
    private fun isResponseSuccess(response: String?): Boolean {
        if (response == null) {
            PMLog.e("HX_CRASH_NETWORK", "response == null")
            return false
        } else {
            try {
                val responseObj = JSONObject(response)
                return responseObj.optInt("code", -1) == 0
            } catch (e: JSONException) {
                PMLog.e("HX_CRASH_NETWORK", "JSONException: ", e)
            }
            return false
        }
    }

    fun postJson(url: String, json: String?): Boolean {
        var connection: HttpURLConnection? = null
        try {
            val requestUrl = URL(url)
            connection = requestUrl.openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.addRequestProperty(
                CONTENT_TYPE,
                CONTENT_TYPE_JSON
            )
            // The limits are 3000 ms for reading and 10000 ms for connecting; a timeout throws a
            // SocketTimeoutException, an IOException, so it is caught below and the method returns
            // false.
            connection.readTimeout = MAX_READ_TIMEOUT
            connection.connectTimeout = MAX_CONNECT_TIMEOUT
            connection.doOutput = true
            connection.doInput = true
            connection.useCaches = false
            val ds = DataOutputStream(connection.outputStream)
            ds.write(json?.toByteArray(ServerConfig.charset))
            ds.flush()
            ds.close()
            // Only 200 counts as delivered; a 201 or 204 returns false without reading the body.
            return if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                val reader = BufferedReader(InputStreamReader(connection.inputStream))
                val response = StringBuilder()
                var line: String?
                while (reader.readLine().also { line = it } != null) {
                    response.append(line)
                }
                reader.close()
                isResponseSuccess(response.toString())
            } else {
                false
            }
        } catch (e: MalformedURLException) {
            PMLog.e("HX_CRASH_NETWORK", "MalformedURLException: ", e)
        } catch (e: ProtocolException) {
            PMLog.e("HX_CRASH_NETWORK", "ProtocolException: ", e)
        } catch (e: IOException) {
            PMLog.e("HX_CRASH_NETWORK", "NetWork IOException: ", e)
        } finally {
            // Runs after the returns inside try as well, so each call releases its connection.
            connection?.disconnect()
        }
        return false
    }
}
