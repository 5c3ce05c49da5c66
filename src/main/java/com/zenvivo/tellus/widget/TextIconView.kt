/*
 * A text view that shows one icon on a single side, with the side and size taken from attributes
 * read by index in init. onFinishInflate places the icon with fixed bounds, setDrawable swaps it
 * later, and in layout mode 0 or 1, onMeasure and setText reposition it. Each placement passes
 * null for the other three sides, so any compound drawable previously set on another side is
 * removed.
 */
package com.zenvivo.tellus.widget

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.content.res.AppCompatResources.getDrawable
import app.res.ResStyleables

class TextIconView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet?
) : androidx.appcompat.widget.AppCompatTextView(context, attributeSet) {

    /**
     * One of LEFT, RIGHT, TOP or BOTTOM; LEFT when the attribute is absent.
     */
    private var iconPosition: Int = 0

    /**
     * Readable from outside; set by applyIcon or setDrawable only when iconPosition is LEFT.
     */
    var leftDrawable: Drawable? = null
        private set
    private var rightDrawable: Drawable? = null
    private var topDrawable: Drawable? = null
    private var bottomDrawable: Drawable? = null

    @DrawableRes
    private var iconResId: Int = 0

    /**
     * Icon size in pixels from attributes; 0 when unset, which stops applyIcon from showing an
     * icon.
     */
    private var iconHeight: Int = 0
    private var iconWidth: Int = 0
    private var layoutMode: Int = -1 //-1 无布局 0横向布局 1 竖向布局

    companion object {
        private const val LEFT = 0
        private const val RIGHT = 1
        private const val TOP = 2
        private const val BOTTOM = 3
    }

    init {
        val typedArray = context.obtainStyledAttributes(attributeSet, ResStyleables.TextIconView)
        typedArray?.apply {

            iconPosition = getInteger(4, LEFT)

            // -1 marks a missing icon resource and is checked by applyIcon.
            iconResId = getResourceId(0, -1)

            iconWidth = getDimensionPixelOffset(3, 0)

            iconHeight = getDimensionPixelOffset(2, 0)

            layoutMode = getInteger(1, -1)

            // The background is replaced only when this attribute is present.
            val bgResId = getResourceId(5, -1)
            if (bgResId != -1) {
                background =
                    AppCompatResources.getDrawable(context.applicationContext, bgResId)
            }

            recycle()
        }
    }

    /**
     * 水平布局
     */
    private fun layoutHorizontalIcon() {

        // Other positions are left unchanged in horizontal mode.
        when (iconPosition) {
            LEFT -> {
                val textRect = Rect()
                paint.getTextBounds(text.toString(), 0, text.length, textRect)
                // Centres the icon, padding and text together within the measured width; for
                // example, width 300, text 100, icon 24 and padding 8 give 84. Text bounds come
                // from the paint, so they track the current text and text size.
                val left =
                    (measuredWidth - textRect.width() - iconWidth - compoundDrawablePadding) / 2
                val top = paddingTop
                // The icon top is aligned with the top padding.
                leftDrawable?.setBounds(left, top, left + iconWidth, top + iconHeight)
            }
        }
    }

    /**
     * 垂直布局
     */
    private fun layoutVerticalIcon() {
        // Only the right position is handled in vertical mode. The framework already centres
        // compound drawables vertically, so the bounds start at top 0.
        when (iconPosition) {
            RIGHT -> {
                val drawableLeftPosition = 0
                val drawableTopPosition = 0
                rightDrawable?.setBounds(
                    drawableLeftPosition,
                    drawableTopPosition,
                    drawableLeftPosition + iconWidth,
                    drawableTopPosition + iconHeight
                )
            }
        }
    }

    private fun applyIcon() {
        // No icon is set unless a resource and a positive width and height were all given.
        if (iconResId == -1 || iconWidth <= 0 || iconHeight <= 0) {
            return
        }

        when (iconPosition) {
            LEFT -> {
                val drawable = getDrawable(context, iconResId)
                leftDrawable = drawable
                // Explicit bounds are needed because setCompoundDrawables, unlike the intrinsic
                // variant, draws with the drawable's own bounds.
                leftDrawable?.setBounds(0, 0, iconWidth, iconHeight)
                setCompoundDrawables(leftDrawable, null, null, null)
            }
            RIGHT -> {
                val drawable = getDrawable(context, iconResId)
                rightDrawable = drawable
                rightDrawable?.setBounds(0, 0, iconWidth, iconHeight)
                setCompoundDrawables(null, null, rightDrawable, null)
            }
            TOP -> {
                val drawable = getDrawable(context, iconResId)
                topDrawable = drawable
                topDrawable?.setBounds(0, 0, iconWidth, iconHeight)
                setCompoundDrawables(null, topDrawable, null, null)
            }
            BOTTOM -> {
                val drawable = getDrawable(context, iconResId)
                bottomDrawable = drawable
                bottomDrawable?.setBounds(0, 0, iconWidth, iconHeight)
                setCompoundDrawables(null, null, null, bottomDrawable)
            }
        }
    }

    /**
     * Runs only for views inflated from layout XML, so views built in code get no icon from
     * attributes.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        applyIcon()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Runs after super so that measuredWidth is set before the left icon is centred.
        when (layoutMode) {
            0 -> layoutHorizontalIcon()
            1 -> layoutVerticalIcon()
        }
    }

    /**
     * Reuses iconWidth and iconHeight from attributes; with either at 0, the bounds are empty.
     */
    fun setDrawable(drawable: Drawable) {
        when (iconPosition) {
            LEFT -> {
                leftDrawable = drawable
                leftDrawable?.setBounds(0, 0, iconWidth, iconHeight)
                setCompoundDrawables(leftDrawable, null, null, null)
            }
            RIGHT -> {
                rightDrawable = drawable
                rightDrawable?.setBounds(0, 0, iconWidth, iconHeight)
                setCompoundDrawables(null, null, rightDrawable, null)
            }
            TOP -> {
                topDrawable = drawable
                topDrawable?.setBounds(0, 0, iconWidth, iconHeight)
                setCompoundDrawables(null, topDrawable, null, null)
            }
            BOTTOM -> {
                bottomDrawable = drawable
                bottomDrawable?.setBounds(0, 0, iconWidth, iconHeight)
                setCompoundDrawables(null, null, null, bottomDrawable)
            }
        }
    }

    fun setDrawable(@DrawableRes resId: Int) {
        val drawable = getDrawable(context, resId)
        // A resource that yields no drawable leaves the current icon in place.
        if (drawable != null) {
            setDrawable(drawable)
        }
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        super.setText(text, type)
        // Re-centres the left icon whenever the text changes in horizontal mode. measuredWidth
        // stays 0 until the first measure.
        if (layoutMode == 0) {
            layoutHorizontalIcon()
        }
    }

}
