/*
 * Holds a list of speech recognition segments and joins their text into one string.
 */
package com.zenvivo.accompany.module.chat.model.data

import android.text.TextUtils
import java.io.Serializable

/**
 * @desc 长语音返回解析
 */
class LongRecognitionResult : Serializable {

    private var data: List<Result>? = null

    /**
     * Joins each non-empty segment text in order with no separator; a null or empty list gives "".
     */
    fun getTextOnly(): String {
        if (null != data && data!!.isNotEmpty()) {
            val builder = StringBuilder()
            for (result in data!!) {
                if (!TextUtils.isEmpty(result.text)) {
                    builder.append(result.text)
                }
            }
            return builder.toString()
        }
        return ""
    }

    private class Result : Serializable {
        var text = ""
    }
}
