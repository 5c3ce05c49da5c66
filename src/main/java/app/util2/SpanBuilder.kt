/*
 * Builds one styled CharSequence from optional text pieces arranged around up to two numbers, for
 * example a value range. buildSpannable appends the pieces in a fixed order: prefix, title,
 * primary, subTitle, middle, footprint, secondary, footer, suffix. Each text piece goes through
 * createSpan, which covers its whole length with click, color and size spans. Color given as a
 * resource id needs HCApplication.application to be set.
 */
package app.util2

import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import androidx.annotation.FloatRange
import androidx.core.content.ContextCompat
import com.zenvivo.tellus.HCApplication

object SpanBuilder {

    /**
     * Keeps the paint's link color but removes the underline, and runs the given action when the
     * text is tapped.
     */
    private class ClickableLinkSpan(private val action: () -> Unit) : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
            ds.color = ds.linkColor
        }

        override fun onClick(widget: View) {
            action.invoke()
        }
    }

    /**
     * A non-zero colorRes takes priority over color. For example, colorRes set plus color
     * "#FF0000" applies only the resource color. If colorRes is set but application is null, no
     * color span is added at all.
     */
    private fun createSpan(
        content: String,
        color: String? = null,
        colorRes: Int = 0,
        relativeSize: Float = 1f,
        action: (() -> Unit)? = null
    ): CharSequence = SpannableString(content).apply {
        action?.let { setSpan(ClickableLinkSpan(it), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        when {
            colorRes != 0 -> HCApplication.application?.let {
                setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(it, colorRes)),
                    0,
                    length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // color must be a valid color string when it is used.
            !TextUtils.isEmpty(color) -> setSpan(
                ForegroundColorSpan(Color.parseColor(color)),
                0,
                length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // A size span is added only when the size differs from 1f, so the default leaves the text
        // size unchanged.
        if (relativeSize != 1f) {
            setSpan(RelativeSizeSpan(relativeSize), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * Many defaults chain from earlier parameters. For example, subTitleColor defaults to
     * titleColor and footerSize defaults to footprintSize, so setting one value restyles every
     * piece that follows it unless those pieces are given their own values.
     */
    fun buildSpannable(
        // 数字
        primary: String? = null,
        middle: String? = "-",
        secondary: String? = null,
        @FloatRange(from = 0.0) secondSize: Float = 1f, // 小数点后部分的尺寸
        @FloatRange(from = 0.0) mainSize: Float = secondSize, // 小数点前部分的尺寸
        @FloatRange(from = 0.0) middleSize: Float = 1f, // 中间符号的尺寸
        // 数字的标题
        title: String? = null,
        subTitle: String? = null,
        @FloatRange(from = 0.0) titleSize: Float = middleSize, // 标题的尺寸
        @FloatRange(from = 0.0) subTitleSize: Float = titleSize,
        titleColor: String? = null,
        titleColorRes: Int = 0,
        titleClick: (() -> Unit)? = null,
        subTitleColor: String? = titleColor,
        subTitleColorRes: Int = titleColorRes,
        subTitleClick: (() -> Unit)? = null,
        // 数字的痕迹
        footprint: String? = null,
        footer: String? = null,
        @FloatRange(from = 0.0) footprintSize: Float = middleSize, // 痕迹的尺寸
        @FloatRange(from = 0.0) footerSize: Float = footprintSize,
        footprintColor: String? = titleColor,
        footprintColorRes: Int = titleColorRes,
        footprintClick: (() -> Unit)? = null,
        footerColor: String? = footprintColor,
        footerColorRes: Int = footprintColorRes,
        footerClick: (() -> Unit)? = null,
        // 整体前缀和后缀
        prefix: String? = null,
        suffix: String? = null,
        @FloatRange(from = 0.0) prefixSize: Float = middleSize,
        @FloatRange(from = 0.0) suffixSize: Float = prefixSize,
        prefixColor: String? = titleColor,
        prefixColorRes: Int = titleColorRes,
        suffixColor: String? = prefixColor,
        suffixColorRes: Int = prefixColorRes
    ): CharSequence {
        val builder = SpannableStringBuilder()
        prefix?.let { builder.append(createSpan(it, prefixColor, prefixColorRes, prefixSize)) }

        title?.let { builder.append(createSpan(it, titleColor, titleColorRes, titleSize, titleClick)) }

        var hasSecond = false
        // Only the first two dot-separated parts are used. For "1.2.3" the output is "1", ".",
        // "2", and "3" is dropped. hasSecond becomes true whenever primary is non-null.
        primary?.split(".")?.let {
            hasSecond = true
            // The integer part uses mainSize, which defaults to secondSize, so by default both
            // parts share one size.
            builder.append(createSpan(it[0], relativeSize = mainSize))
            if (it.size > 1) {
                builder.append(".")
                builder.append(createSpan(it[1], relativeSize = secondSize))
            }
        }

        subTitle?.let { builder.append(createSpan(it, subTitleColor, subTitleColorRes, subTitleSize, subTitleClick)) }

        // The middle text appears only when both numbers exist. With primary "3.5" and secondary
        // "7" the default output is "3.5-7". Any subTitle sits before the dash and any footprint
        // sits after it.
        if (hasSecond && !middle.isNullOrEmpty() && secondary != null) {
            builder.append(createSpan(middle, relativeSize = middleSize))
        }

        // 打印印记
        footprint?.let { builder.append(createSpan(it, footprintColor, footprintColorRes, footprintSize, footprintClick)) }

        // The secondary number uses the same mainSize and secondSize as the primary number.
        secondary?.split(".")?.let {
            builder.append(createSpan(it[0], relativeSize = mainSize))
            if (it.size > 1) {
                builder.append(".")
                builder.append(createSpan(it[1], relativeSize = secondSize))
            }
        }

        footer?.let { builder.append(createSpan(it, footerColor, footerColorRes, footerSize, footerClick)) }

        suffix?.let { builder.append(createSpan(it, suffixColor, suffixColorRes, suffixSize)) }
        // Returns the mutable builder itself, with no copy made.
        return builder
    }
}
