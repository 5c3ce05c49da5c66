/*
 * A checked text view that reads the fontType attribute from the HCTextView styleable and applies
 * that font, and applies it again on each later assignment to fontType.
 */
package com.zenvivo.tellus.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckedTextView
import app.util2.applyFont
import app.res.ResStyleables

class HCAppCompatCheckedTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.checkedTextViewStyle
) : AppCompatCheckedTextView(context, attrs, defStyleAttr) {

    var fontType: Int = 0
        set(value) {
            field = value
            applyFont(value)
        }

    /**
     * Defaults to 0 when the attribute is missing, and that value still goes through applyFont.
     */
    init {
        val typedArray = context.obtainStyledAttributes(attrs, ResStyleables.HCTextView)
        fontType = typedArray.getInt(ResStyleables.HCTextView_fontType, 0)
        typedArray.recycle()
    }
}
