package com.zenvivo.fininfo.utils

import android.text.Editable
import android.text.TextWatcher

/**
 * 只需处理部分回调的 TextWatcher，其余回调什么也不做。
 */
abstract class SimpleTextWatcher : TextWatcher {

    /**
     * These stay empty, so overriding only afterTextChanged still gives a complete TextWatcher.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {}
}
