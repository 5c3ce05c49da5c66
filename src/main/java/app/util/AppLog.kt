package app.util

import android.util.Log
import app.context2.AppConfig

/**
 * 日志工具，写入 android.util.Log。调试/信息日志受 AppConfig 的日志开关控制，警告与错误总是输出。
 */
object AppLog {

    @JvmStatic
    fun debug(tag: String?, msg: String?) {
        // Log throws on a null message, so null is written as the text "null".
        if (AppConfig.isLog()) Log.d(tag, msg ?: "null")
    }

    @JvmStatic
    fun info(tag: String?, msg: String?) {
        if (AppConfig.isLog()) Log.i(tag, msg ?: "null")
    }

    @JvmStatic
    fun warn(tag: String?, msg: String?) {
        Log.w(tag, msg ?: "null")
    }

    @JvmStatic
    fun error(tag: String?, msg: String?) {
        Log.e(tag, msg ?: "null")
    }

    @JvmStatic
    fun errorWithThrowable(tag: String?, msg: String?, tr: Throwable?) {
        Log.e(tag, msg ?: "null", tr)
    }

    /**
     * The short aliases pass through the same switches: d and log go quiet when logging is off, e
     * always prints.
     */
    @JvmStatic
    fun d(tag: String?, msg: String?) = debug(tag, msg)

    @JvmStatic
    fun i(tag: String?, msg: String?) = info(tag, msg)

    @JvmStatic
    fun e(tag: String?, msg: String?) = error(tag, msg)

    @JvmStatic
    fun log(tag: String?, msg: String?) = debug(tag, msg)
}
