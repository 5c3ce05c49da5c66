package com.zenvivo.fininfo.widget

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.zenvivo.tellus.R

/**
 * 带提示文字的加载框：showDialog 显示（不能点外部关闭），dismissDialog 关闭。
 */
class LoadingDialog(context: Context) : Dialog(context, R.style.loading_dialog) {

    private val messageView = TextView(context)

    init {
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        content.gravity = Gravity.CENTER
        // 16dp in pixels; at density 2.0 that is 32px on every side.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        content.setPadding(padding, padding, padding, padding)
        content.addView(ProgressBar(context))
        content.addView(messageView)
        setContentView(content)
        // Touching outside does not close it, but back still does.
        setCanceledOnTouchOutside(false)
    }

    fun showDialog(message: String) {
        messageView.text = message
        // Calling again while it is shown only changes the text.
        if (!isShowing) show()
    }

    fun dismissDialog() {
        if (isShowing) dismiss()
    }
}
