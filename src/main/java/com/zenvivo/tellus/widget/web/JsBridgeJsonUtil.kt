/*
 * Helpers for a WebView JavaScript bridge that turn objects into org.json values, convert between
 * JSONObject and WebViewJsBridgeMessage, and escape JSON text before it goes into JavaScript.
 * Objects pass through JsonUtils.toJson and are parsed back by org.json; any failure gives an
 * empty container instead of an exception. Message conversion copies only keys that are present or
 * fields that are non-null.
 */
package com.zenvivo.tellus.widget.web

import app.util.JsonUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.net.URLEncoder

object JsBridgeJsonUtil {

    /**
     * array转jsonArray
     */
    @JvmStatic
    fun arrayTOJSONArray(any: Any?): JSONArray {
        return try {
            // A value whose JSON is not an array makes the constructor throw, so the caller
            // receives an empty array.
            JSONArray(JsonUtils.toJson(any))
        } catch (e: Exception) {
            e.printStackTrace()
            JSONArray()
        }
    }

    @JvmStatic
    fun jsBridgeMessageEncode(json: String): String {
        var json = json
        // Each backslash not followed by u, t, r or n gains two more backslashes; e.g. a\b becomes
        // a\\\b.
        json = json.replace(("(\\\\)([^utrn])").toRegex(), "\\\\\\\\$1$2")
        // A quote with any character other than a backslash before it gets a backslash; the
        // lookbehind needs a preceding character, so a quote at index 0 is left as is.
        json = json.replace("(?<=[^\\\\])(\")".toRegex(), "\\\\\"")
        json = json.replace("(?<=[^\\\\])(\')".toRegex(), "\\\\\'")
        // URLEncoder turns % into %25, so %7B becomes %257B and survives one later URL decode as
        // %7B.
        json = json.replace("%7B".toRegex(), URLEncoder.encode("%7B"))
        json = json.replace("%7D".toRegex(), URLEncoder.encode("%7D"))
        json = json.replace("%22".toRegex(), URLEncoder.encode("%22"))
        json = json.replace("\u2028", "\\u2028")
        json = json.replace("\u2029", "\\u2029")
        return json
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun jsonObjectToWebViewJsBridgeMessage(jsonObject: JSONObject): WebViewJsBridgeMessage {
        val message = WebViewJsBridgeMessage()

        // Absent keys leave the message field at its default; getString turns a non-string value
        // into its text.
        if (jsonObject.has("callbackId")) {
            message.callbackId = jsonObject.getString("callbackId")
        }

        if (jsonObject.has("data")) {
            // Data keeps whatever org.json parsed (object, array, string, number), not a string.
            message.data = jsonObject["data"]
        }
        if (jsonObject.has("handlerName")) {
            message.handlerName = jsonObject.getString("handlerName")
        }
        if (jsonObject.has("responseId")) {
            message.responseId = jsonObject.getString("responseId")
        }
        if (jsonObject.has("responseData")) {
            message.responseData = jsonObject["responseData"]
        }
        return message
    }

    @JvmStatic
    fun messageToJsonObject(message: WebViewJsBridgeMessage): JSONObject {
        val jsonObject = JSONObject()
        // type is written here but never read back by jsonObjectToWebViewJsBridgeMessage.
        if (message.type != null) {
            jsonObject.put("type", message.type)
        }
        if (message.callbackId != null) {
            jsonObject.put("callbackId", message.callbackId)
        }
        if (message.data != null) {
            jsonObject.put("data", message.data)
        }
        if (message.handlerName != null) {
            jsonObject.put("handlerName", message.handlerName)
        }
        if (message.responseId != null) {
            jsonObject.put("responseId", message.responseId)
        }
        if (message.responseData != null) {
            jsonObject.put("responseData", message.responseData)
        }
        return jsonObject
    }

    /**
     * 入参转json
     */
    @JvmStatic
    fun objectToJSONObject(any: Any?): JSONObject {
        return try {
            // Same fallback as arrayTOJSONArray: non-object JSON or a failing toJson yields an
            // empty object.
            JSONObject(JsonUtils.toJson(any))
        } catch (e: Exception) {
            e.printStackTrace()
            JSONObject()
        }
    }
}
