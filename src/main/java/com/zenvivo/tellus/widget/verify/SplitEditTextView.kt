package com.zenvivo.tellus.widget.verify

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import listener.OnInputListener

/**
 * Input for the SMS verification code: digits only, at most [CODE_LENGTH] of them; once all are
 * entered the listener receives the code.
 */
class SplitEditTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs) {

    private var onInputListener: OnInputListener? = null

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        // The length filter also cuts pasted text to six characters, so the watcher never sees
        // more.
        filters = arrayOf(InputFilter.LengthFilter(CODE_LENGTH))
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Fires each time the text reaches six digits, e.g. again after a digit is deleted
                // and retyped.
                if (s != null && s.length == CODE_LENGTH) {
                    onInputListener?.onInput(s.toString())
                }
            }
        })
    }

    fun setOnInputListener(listener: OnInputListener?) {
        onInputListener = listener
    }

    companion object {
        /** The server sends six-digit codes. */
        const val CODE_LENGTH = 6
    }
}
