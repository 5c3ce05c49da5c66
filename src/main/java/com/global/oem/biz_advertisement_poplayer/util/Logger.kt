/*
 * Sends every log level under the single tag "PopLayer", with the caller's tag put before the
 * message.
 */
package com.global.oem.biz_advertisement_poplayer.util

import android.util.Log

object Logger {
    private fun isDebug(): Boolean {
        // Because this returns false, each logging method returns before calling Log, so nothing
        // is written.
        return false
    }

    private const val TAG = "PopLayer"

    fun v(tag: String, message: String) {
        if (!isDebug()) return
        // For example, tag "X" and message "hi" are logged as "X => hi".
        Log.v(TAG, "$tag => $message")
    }

    fun i(tag: String, message: String) {
        if (!isDebug()) return
        Log.i(TAG, "$tag => $message")
    }

    fun d(tag: String, message: String) {
        if (!isDebug()) return
        Log.d(TAG, "$tag => $message")
    }

    fun w(tag: String, message: String) {
        if (!isDebug()) return
        Log.w(TAG, "$tag => $message")
    }

    fun e(tag: String, message: String) {
        if (!isDebug()) return
        Log.e(TAG, "$tag => $message")
    }
}
