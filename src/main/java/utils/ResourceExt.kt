package utils

import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import app.util.DisplayUtils
import app.util2.ResourceUtils

/**
 * 颜色资源 id 取颜色值；context 为空时用应用的 Context。
 */
fun @receiver:ColorRes Int.asColor(context: Context?): Int =
    ContextCompat.getColor(context ?: DisplayUtils.getAppContext(), this)

/**
 * 字符串资源 id 取文字。
 */
fun @receiver:StringRes Int.asString(): String = ResourceUtils.getString(this)
