/*
 * Seek bar that draws, above its thumb, a bubble drawable holding the current progress as text.
 * Bubble, sizes, offsets and text colour come from the ReaderAudioSpeedSeekBar styleable, read by
 * index only in the two-argument constructor. The one-argument constructor leaves them zero and
 * sets no bubble.
 */
package com.zenvivo.accompany.module.reader.component

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatSeekBar
import android.util.AttributeSet
import com.zenvivo.fininfo.R

class ReaderAudioSpeedSeekBar : AppCompatSeekBar {
    private var textSize: Int = 0
    private var textColor: Int = 0
    private var bubbleOffsetX: Int = 0
    private var bubbleGapY: Int = 0
    // 进度条与中心点偏移量,大于0向上偏移,低于0向下偏移
    private var trackOffsetY: Int = 0
    private var bubbleDrawable: Drawable? = null
    private val paint: Paint = Paint()
    private val rect : Rect  = Rect()

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val ta = (if (getContext() != null) getContext().obtainStyledAttributes(
            attrs,
            R.styleable.ReaderAudioSpeedSeekBar
        ) else null)
        ta?.let {
            // -1 marks an unset bubble reference; the drawable is loaded only for a real resource
            // id.
            val bubble = it.getResourceId(0, -1)
            trackOffsetY = it.getDimensionPixelSize(2, 0)
            bubbleOffsetX = it.getDimensionPixelOffset(5, 0)
            bubbleGapY = it.getDimensionPixelOffset(1, 0)
            textSize = it.getDimensionPixelSize(4, 0)
            textColor = it.getColor(3, 0)
            if (bubble != -1) bubbleDrawable = AppCompatResources.getDrawable(
                getContext().applicationContext,
                bubble
            )

            paint.isAntiAlias = true
            paint.textSize = textSize.toFloat()
            paint.color = textColor

        }
        ta?.recycle()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (max <= 0) return
        val thumb = thumb ?: return
        var left = thumb.bounds.centerX()
        // Worked case: bubbleOffsetX (the bubble width) 40, thumb width 20, measuredHeight 100,
        // trackOffsetY 10, bubbleGapY (the bubble height) 24. A thumb centre of 50 gives left 50,
        // right 90, center 40, bottom 30 and top 6. A centre of 20 or less pins left to 10.
        if (left <= bubbleOffsetX / 2) {
            left = thumb.intrinsicWidth / 2
        }
        val right = left + bubbleOffsetX
        val center = measuredHeight / 2 - trackOffsetY
        val bottom = center - thumb.intrinsicWidth / 2
        val top = bottom - bubbleGapY
        bubbleDrawable?.setBounds(left, top, right, bottom)
        bubbleDrawable?.draw(canvas)

        val text = progress.toString()

        paint.getTextBounds(text, 0, text.length, rect)
        // Centres the digits horizontally in the bubble and puts the baseline textSize below the
        // bubble top.
        canvas?.drawText(
            text,
            (left + (bubbleOffsetX/2 - rect.centerX())).toFloat(),
            (top + textSize).toFloat(),
            paint
        )
    }
}
