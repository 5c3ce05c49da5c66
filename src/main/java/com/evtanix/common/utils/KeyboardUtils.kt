package com.evtanix.common.utils

import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver

/**
 * 软键盘的显示与隐藏。
 */
object KeyboardUtils {

    interface OnKeyboardChangeListener {
        fun onKeyboardShow(keyboardHeight: Int)
        fun onKeyboardHide(keyboardHeight: Int)
    }

    /**
     * 窗口可见区域的底部比根视图矮出屏幕高度的 1/4 以上时，视为软键盘弹出；只在状态变化时回调。
     */
    fun registerKeyboardListener(activity: Activity, listener: OnKeyboardChangeListener) {
        val root = activity.window.decorView
        // Each registration keeps its own state. It starts as hidden, so a keyboard that is
        // already up is reported on the first layout.
        var shown = false
        root.viewTreeObserver.addOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener {
            val frame = Rect()
            root.getWindowVisibleDisplayFrame(frame)
            // Example: root 2000 px, visible bottom 1200 -> 800 > 500, so the keyboard counts as
            // shown.
            val keyboardHeight = root.height - frame.bottom
            val nowShown = keyboardHeight > root.height / 4
            if (nowShown != shown) {
                shown = nowShown
                if (nowShown) listener.onKeyboardShow(keyboardHeight) else listener.onKeyboardHide(keyboardHeight)
            }
        })
    }
}
