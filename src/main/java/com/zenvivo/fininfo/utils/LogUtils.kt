package com.zenvivo.fininfo.utils

import android.util.Log

/**
 * 伴读模块的日志，写入 android.util.Log；init(false) 关闭（开发工具页的日志开关）。
 * 只给内容的方法用标签 "xx"。
 */
object LogUtils {

    private const val TAG = "xx"

    @Volatile
    private var enabled = true

    @JvmStatic
    fun init(enable: Boolean) {
        enabled = enable
    }

    @JvmStatic
    fun d(msg: String?) {
        // A null message is logged as "null", since Log does not accept a null message.
        if (enabled) Log.d(TAG, msg ?: "null")
    }

    @JvmStatic
    fun w(msg: String?) {
        if (enabled) Log.w(TAG, msg ?: "null")
    }

    @JvmStatic
    fun e(msg: String?) {
        if (enabled) Log.e(TAG, msg ?: "null")
    }

    @JvmStatic
    fun i(tag: String?, msg: String?) {
        if (enabled) Log.i(tag, msg ?: "null")
    }
}
