/*
 * A text view base that, on construction, applies a font from attributes, pins the line height for
 * a set of common text sizes and, for some languages, rescales the text by an attribute factor.
 */
package com.zenvivo.tellus.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.util.AppLog
import app.util.DisplayUtils
import app.util2.applyFont
import app.res.ResStyleables
import app.locale.LanguageInfo

open class HCTextView : AppCompatTextView {
    private var fontType: Int = 0
    private var textScale = 1.0f
    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, ResStyleables.HCTextView)
        fontType = typedArray.getInt(ResStyleables.HCTextView_fontType, 0)
        textScale = typedArray.getFloat(ResStyleables.HCTextView_text_size_scale, 1.0f)
        typedArray.recycle()
        applyFont(fontType)
        // The size in sp is compared as a whole number. Only 12, 14, 16, 18, 20 and 24 map to a
        // fixed line height (14 gives 20dp, for example), and other sizes keep the default.
        val dpsp = DisplayUtils.pxToSp(context, textSize)
        AppLog.debug("HCTextView", "size = $dpsp textSize = ${textSize}")
        if (dpsp == 12) {
            lineHeight = DisplayUtils.dpToPx(context, 16f)
        } else if (dpsp == 14) {
            lineHeight = DisplayUtils.dpToPx(context, 20f)
        } else if (dpsp == 16) {
            lineHeight = DisplayUtils.dpToPx(context, 24f)
        } else if (dpsp == 18) {
            lineHeight = DisplayUtils.dpToPx(context, 26f)
        } else if (dpsp == 20) {
            lineHeight = DisplayUtils.dpToPx(context, 28f)
        } else if (dpsp == 24) {
            lineHeight = DisplayUtils.dpToPx(context, 32f)
        }
        // Runs after the line height is set, so that height follows the unscaled size; for
        // example, 16sp with a scale of 0.9 becomes 14.4sp.
        if (textScale != 1.0f && isScaledLocale()) {
            setTextSize(dpsp * textScale)
        }
    }

    /**
     * True only for the five language codes listed.
     */
    private fun isScaledLocale(): Boolean {
        return LanguageInfo.getLanguage3() == "de" || LanguageInfo.getLanguage3() == "pt" || LanguageInfo.getLanguage3() == "ru" || LanguageInfo.getLanguage3() == "es" || LanguageInfo.getLanguage3() == "fr"
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    ) {
        applyAttributes(context, attrs)
    }

}
