/*
 * A text view that shows one icon beside its text, on the side chosen by the position attribute
 * and sized by icon_width and icon_height. The XML constructor reads the attributes,
 * onFinishInflate loads the icon, and setDrawable replaces it at run time; each places the
 * drawable with setCompoundDrawables and clears the other three sides. When icon_gravity is left
 * or right, each measure pass recomputes that icon's bounds, and setText recomputes the left icon
 * so it follows the text width.
 */
package com.evtanix.common.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Rect
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import android.util.AttributeSet
import android.widget.TextView
import com.evtanix.common.R

/**
 * TextView with icon widget
 */
class TextIconView : AppCompatTextView {

    companion object {
        /**
         * Compared with the integer read from the position attribute, which defaults to LEFT; TOP
         * is 2 and RIGHT is 1.
         */
        const val LEFT = 0
        const val TOP = 2
        const val RIGHT = 1
        const val BOTTOM = 3

        /**
         * Values of icon_gravity that pick the pass run after measuring; any other value,
         * including the default -1, runs neither.
         */
        const val ICON_GRAVITY_LEFT = 0
        const val ICON_GRAVITY_RIGHT = 1
    }

    private var leftDrawable: Drawable? = null
    private var topDrawable: Drawable? = null
    private var rightDrawable: Drawable? = null
    private var bottomDrawable: Drawable? = null

    private var position = 0
    /**
     * Resource id from the icon attribute, -1 when the attribute is absent; with the one-argument
     * constructor it stays 0.
     */
    @DrawableRes
    private var icon = 0
    /**
     * Icon size in pixels from XML; without the attributes both stay 0, so loadIcons returns early
     * and setDrawable gives zero-size bounds.
     */
    private var iconWidth = 0
    private var iconHeight = 0
    private var iconGravity = 0

    fun getLeftDrawable(): Drawable? {
        return leftDrawable
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // The attributes are read only in this constructor, and the array is recycled once all
        // values are copied out.
        val array: TypedArray? = context?.obtainStyledAttributes(attrs, R.styleable.TextIconView)
        array?.let {
            position = array.getInteger(R.styleable.TextIconView_position, LEFT)
            icon = array.getResourceId(R.styleable.TextIconView_icon, -1)
            iconWidth = array.getDimensionPixelOffset(R.styleable.TextIconView_icon_width, 0)
            iconHeight = array.getDimensionPixelOffset(R.styleable.TextIconView_icon_height, 0)
            iconGravity = array.getInteger(R.styleable.TextIconView_icon_gravity, -1)

            // Optional background given as a resource id; -1 means none and leaves the default
            // background.
            val bg = array.getResourceId(R.styleable.TextIconView_view_background, -1)
            if (bg != -1)
                background = AppCompatResources.getDrawable(context!!.applicationContext, bg)

            array.recycle()
        }

    }

    /**
     * Replaces the icon on the configured side, sized iconWidth by iconHeight at the origin; a
     * position outside the four constants does nothing.
     */
    fun setDrawable(drawable: Drawable) {
        when (position) {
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
        val drawable = AppCompatResources.getDrawable(context, resId)
        drawable?.also { setDrawable(it) }
    }

    private fun loadIcons() {
        // Needs a real icon id and a positive size; otherwise it returns without touching the
        // compound drawables.
        if (icon == -1 || iconWidth <= 0 || iconHeight <= 0) return

        when (position) {
            LEFT -> {
                leftDrawable = AppCompatResources.getDrawable(context, icon)
                leftDrawable?.setBounds(0, 0, iconWidth, iconHeight)
                setCompoundDrawables(leftDrawable, null, null, null)
            }
            RIGHT -> {
                rightDrawable = AppCompatResources.getDrawable(context, icon)
                rightDrawable?.setBounds(0, 0, iconWidth, iconHeight)
                setCompoundDrawables(null, null, rightDrawable, null)
            }
            TOP -> {
                topDrawable = AppCompatResources.getDrawable(context, icon)
                topDrawable?.setBounds(0, 0, iconWidth, iconHeight)
                setCompoundDrawables(null, topDrawable, null, null)
            }
            BOTTOM -> {
                bottomDrawable = AppCompatResources.getDrawable(context, icon)
                bottomDrawable?.setBounds(0, 0, iconWidth, iconHeight)
                setCompoundDrawables(null, null, null, bottomDrawable)
            }
        }
    }

    /**
     * Offsets the left icon by half the width left after text, icon and padding: width 300, text
     * 100, icon 40 and padding 10 give spareWidth 150 and iconX 75, so the bounds run from 75 to
     * 115 across, starting at paddingTop.
     */
    private fun layoutLeftIcon() {
        when (position) {
            LEFT -> {
                val textBound = Rect()
                // Measures only the current text with this paint, so a text change needs this
                // rerun, which setText does.
                paint.getTextBounds(text.toString(), 0, text.length, textBound)
                val spareWidth = measuredWidth - textBound.width() - iconWidth - compoundDrawablePadding

                val iconX = spareWidth / 2
                val iconY = paddingTop
                leftDrawable?.setBounds(iconX, iconY, iconX + iconWidth, iconY + iconHeight)
            }
        }
    }

    private fun layoutRightIcon() {
        when (position) {
            RIGHT -> {
                // The framework already centres compound drawables vertically, so the bounds
                // start at y 0.
                val iconY = 0
                rightDrawable?.setBounds(0, iconY, iconWidth, iconY + iconHeight)
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        loadIcons()
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        super.setText(text, type)
        // Keeps the left icon offset in step with the new text; measuredWidth here is still the
        // one from the last measure pass.
        layoutLeftIcon()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The super call comes first so measuredWidth is current before layoutLeftIcon reads it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        when (iconGravity) {
            ICON_GRAVITY_LEFT -> layoutLeftIcon()
            ICON_GRAVITY_RIGHT -> layoutRightIcon()
        }
    }
}
