/*
 * An EditText that keeps a scrolling parent from taking over touch gestures while its own text can
 * still scroll vertically, and that applies a font read from a styled attribute. At construction
 * the font index is read and assigned to fontType, whose setter calls applyFont. Each touch event
 * first tells the parent whether it may intercept, then goes to the normal EditText handling.
 */
package com.zenvivo.tellus.widget.edit

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText
import app.util2.applyFont
import app.res.ResStyleables

class InScrollEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatEditText(context, attrs, defStyleAttr) {

    var fontType: Int = 0
        get() = field
        set(value) {
            field = value
            applyFont(value)
        }

    init {
        val array = context.obtainStyledAttributes(attrs, ResStyleables.HCTextView)
        // Index 0 of the HCTextView styleable, defaulting to 0; assigning it here runs the setter,
        // so the font is applied during construction.
        fontType = array.getInt(0, 0)
        array.recycle()
    }

    // 输入框内容是否可以在内部上下滚动
    private fun isContentScrollable(): Boolean {
        val offset = scrollY
        // Scrollable distance is the full text layout height minus the visible text area, e.g.
        // layout 300, height 200, paddings 20 and 20 gives 300 - 160 = 140; short text gives a
        // negative range, which yields false below.
        val range = layout.height - (height - compoundPaddingTop - compoundPaddingBottom)
        if (range == 0) {
            return false
        }

        // Scrollable when already scrolled down at all, or when not yet within one pixel of the
        // bottom.
        return if (offset > 0) {
            true
        } else offset < range - 1
    }

    // 内容可滚动时阻止父布局拦截触摸事件
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_UP -> parent.requestDisallowInterceptTouchEvent(false)
            MotionEvent.ACTION_MOVE -> if (isContentScrollable()) {
                parent.requestDisallowInterceptTouchEvent(true)
            } else {
                parent.requestDisallowInterceptTouchEvent(false)
            }
            // Down always claims the gesture, so moves reach this view and are re-decided there.
            MotionEvent.ACTION_DOWN -> parent.requestDisallowInterceptTouchEvent(true)
        }
        return super.onTouchEvent(event)
    }
}
