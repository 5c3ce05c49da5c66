package com.zenvivo.accompany.module.chat.component

import android.content.Context
import androidx.appcompat.widget.AppCompatEditText
import android.util.AttributeSet
import com.zenvivo.fininfo.R

/**
 * Edit text whose measured height is capped at the styled max height.
 */
class ChatInputEditTextView:AppCompatEditText {
    /**
     * Filled only by the attribute constructor; the one-argument constructor leaves it at 0.
     */
    private var maxHeight:Int = 0

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val ta = context.obtainStyledAttributes(attrs,R.styleable.ChatInputEditTextView)
        ta?.apply {
            maxHeight = getDimensionPixelOffset(R.styleable.ChatInputEditTextView_maxHeight,0)
            recycle()
        }
    }

    /**
     * When no max height is styled, maxHeight stays 0 and the measured height is left
     * unclamped.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (maxHeight > 0 && measuredHeight > maxHeight){
            setMeasuredDimension(measuredWidth,maxHeight)

        }
    }
}
