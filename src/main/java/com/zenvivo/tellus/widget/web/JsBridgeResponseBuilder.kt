/*
 * Builds the response object returned over the JS bridge, with string code and msg plus optional
 * data. Status methods write into one shared JSONObject, so the last status call wins. setData
 * stores a string under data; build then writes the data field over it when that field is set and
 * returns the same mutable object, so later calls still change it.
 */
package com.zenvivo.tellus.widget.web

import org.json.JSONException
import org.json.JSONObject

/**
 * JsBridge 交互桥返回数据构建器
 */
class JsBridgeResponseBuilder {
    companion object {
        const val CODE = "code"
        const val MSG = "msg"
        const val DATA = "data"

        const val FAIL_CODE = "0"

        const val FAIL_MSG = "失败"

        const val SUCCESS_CODE = "1"

        const val SUCCESS_MSG = "成功"

        const val METHOD_NOT_FOUND_CODE = "-1"

        const val METHOD_NOT_FOUND_MSG = "方法未找到"

        const val CANCEL_CODE = "20000"
        const val CANCEL_MSG = "取消"

        fun newBuild(): JsBridgeResponseBuilder {
            return JsBridgeResponseBuilder()
        }
    }

    val json = JSONObject()

    var data: JSONObject? = null

    fun success(): JsBridgeResponseBuilder {
        json.put(CODE, SUCCESS_CODE)
        json.put(MSG, SUCCESS_MSG)
        return this
    }

    @JvmOverloads
    fun failed(msg: String? = FAIL_MSG): JsBridgeResponseBuilder {
        json.put(CODE, FAIL_CODE)
        // Passing null removes the msg key, since org.json put with a null value deletes the
        // mapping.
        json.put(MSG, msg)
        return this
    }

    @Throws(JSONException::class)
    fun methodNotFound(): JsBridgeResponseBuilder {
        json.put(CODE, METHOD_NOT_FOUND_CODE)
        json.put(MSG, METHOD_NOT_FOUND_MSG)
        return this
    }

    @Throws(JSONException::class)
    fun cancel(): JsBridgeResponseBuilder {
        json.put(CODE, CANCEL_CODE)
        json.put(MSG, CANCEL_MSG)
        return this
    }

    @Throws(JSONException::class)
    fun setData(data: String?): JsBridgeResponseBuilder {
        json.put(DATA, data)
        return this
    }

    fun appendToData(key: String, value: Any?): JsBridgeResponseBuilder {
        // Writes at the top level beside code and msg, not inside data; a key of "code" or "msg"
        // replaces the status.
        json.put(key, value)
        return this
    }

    fun build(): JSONObject {
        data?.let {
            json.put(DATA, it)
        }
        return json
    }

}
