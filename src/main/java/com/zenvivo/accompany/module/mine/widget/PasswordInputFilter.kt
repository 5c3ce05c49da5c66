package com.zenvivo.accompany.module.mine.widget

import android.text.InputFilter
import android.text.Spanned

/**
 * 密码只收可见的 ASCII 字符（字母、数字、符号），空白与其他字符被去掉。
 */
class PasswordInputFilter : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val kept = StringBuilder()
        for (i in start until end) {
            val c = source[i]
            // '!'..'~' is ASCII 0x21..0x7E. Typing "a b" keeps "ab", and non-ASCII letters are
            // dropped.
            if (c in '!'..'~') kept.append(c)
        }
        // null keeps the source unchanged.
        return if (kept.length == end - start) null else kept
    }
}
