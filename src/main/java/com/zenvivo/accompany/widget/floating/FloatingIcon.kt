/*
 * A draggable round floating button built on an image view. It draws a shadowed white disc, the
 * scaled image, a dark overlay and five random-height bars, and redraws every 150 ms while the
 * window has focus. Touches whose raw screen coordinates fall inside the view's on-screen bounds
 * go straight to onTouchEvent. That handler moves the view by the finger's delta, paints a
 * drawing-cache snapshot during the drag, and on release or cancel recycles the snapshot and
 * stores the position. onMeasure must run before drawing, because it sets the center, scale and
 * shadow that onDraw uses.
 */
package com.zenvivo.accompany.widget.floating

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import androidx.core.content.ContextCompat
import android.view.MotionEvent
import android.view.ViewConfiguration
import com.evtanix.common.R
import com.evtanix.common.image.FrescoImage
import com.evtanix.common.utils.postEvent
import com.zenvivo.accompany.module.main.bean.DocumentDeleteEvent
import com.zenvivo.accompany.module.reader.ReaderActivity
import com.zenvivo.accompany.module.reader.model.ReaderPlaybackHolder
import com.zenvivo.accompany.module.reader.model.data.ReaderActionEvent
import com.zenvivo.accompany.widget.floating.model.FloatingPositionStore

class FloatingIcon(context: Context) : FrescoImage(context) {

    /**
     * Ratio of the 48dp icon size to the measured size, set in onMeasure; it stays 0 until a
     * measure with non-zero size.
     */
    private var scaleX = 0.0f
    private var scaleY = 0.0f
    private var insetX = 0.0f
    private var insetY = 0.0f
    /**
     * Zero means not yet set; the first measure sets it to half the height and configures the
     * shadow layer once.
     */
    private var shadowRadius = 0.0f
    /**
     * Last raw pointer position in whole pixels, the reference for each move delta.
     */
    private var lastX = 0
    private var lastY = 0
    /**
     * While hasCache is true, onDraw paints this snapshot instead of the layered drawing, and
     * releaseCache acts only then.
     */
    private var cachedBitmap: Bitmap? = null
    private var hasCache = false
    private var centerX = 0.0f
    private var centerY = 0.0f

    private val rectF = RectF()
    private val location = IntArray(2)
    private val paint = Paint()
    private val shadowPaint = Paint()
    private val rect = Rect()
    private var iconWidth = resources.getDimensionPixelOffset(R.dimen.dp_48)
    private var iconHeight = resources.getDimensionPixelOffset(R.dimen.dp_48)
    private var ringWidth = resources.getDimensionPixelOffset(R.dimen.dp_3)
    private var barBaseHeight = resources.getDimensionPixelOffset(R.dimen.dp_6)
    private var barGap = resources.getDimensionPixelOffset(R.dimen.dp_2)
    private var shadowOffset = resources.getDimensionPixelOffset(R.dimen.dp_1).toFloat()
    /**
     * Integer division, so an odd ring width rounds down, e.g. 9px gives 4.
     */
    private var halfRingWidth = ringWidth / 2
    private var barColor = 0
    private var overlayColor = 0
    private var shadowColor = 0
    private var radius = 0.0f

    init {
        barColor = ContextCompat.getColor(context, R.color.c_FFFFFFFF)
        overlayColor = ContextCompat.getColor(context, R.color.c_50000000)
        shadowColor = ContextCompat.getColor(context, R.color.c_10000000)
        // Half the icon width, e.g. 144px gives a 72px overlay radius.
        radius = (iconWidth / 2).toFloat()
        paint.isAntiAlias = true
        shadowPaint.color = shadowColor
    }

    /**
     * Screen coordinates are used so the bounds compare directly with MotionEvent rawX/rawY.
     */
    private fun updateBounds() {
        getLocationOnScreen(location)
        val x = location[0].toFloat()
        val y = location[1].toFloat()
        rectF.set(x, y, (x + measuredWidth), (y + measuredHeight))
    }

    private fun isTouchInside(x: Float, y: Float): Boolean {
        updateBounds()

        return rectF.contains(x, y)
    }

    private fun drawBars(canvas: Canvas?) {
        // Bar i spans barStartX + ringWidth*(i+1) + barGap*i for ringWidth pixels; with center 72,
        // ring 9 and gap 6, the start is 38 and the lefts are 47, 62, 77, 92, 107.
        val barStartX = centerX - halfRingWidth - (ringWidth + barGap) * 2
        paint.color = barColor
        for (i in 0 until 5) {
            // Height is random in [base, 2*base) and the bottom sits base below center, so only
            // the tops move between frames.
            val height = barBaseHeight + barBaseHeight * Math.random()
            val left = barStartX + ringWidth * (i + 1) + barGap * i
            val right = left + ringWidth
            val baseline = centerY + barBaseHeight
            rect.set(left.toInt(), (baseline - height).toInt(), right.toInt(), baseline.toInt())
            canvas?.drawRect(rect, paint)
        }

        // Each invalidate calls onDraw, which calls this again, so the bars keep animating only
        // while the window has focus.
        if (hasWindowFocus()) {
            handler.postDelayed({
                invalidate()
            }, 150)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Events inside the on-screen bounds skip the superclass dispatch and go straight to this
        // view's handler.
        return if (ev != null && isTouchInside(ev.rawX, ev.rawY)) {
            onTouchEvent(ev)
        } else {
            super.dispatchTouchEvent(ev)
        }
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                lastX = ev.rawX.toInt()
                lastY = ev.rawY.toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                if (!hasCache) {
                    // The snapshot is taken once, on the first move of a drag.
                    buildDrawingCache()
                    cachedBitmap = drawingCache
                    hasCache = true
                }
                // The delta is truncated to whole pixels and measured from the previous event,
                // e.g. 100 to 112.7 moves 12.
                val moveX = (ev.rawX - lastX).toInt()
                val moveY = (ev.rawY - lastY).toInt()
                x += moveX
                y += moveY
                invalidate()
                lastX = ev.rawX.toInt()
                lastY = ev.rawY.toInt()
            }
            MotionEvent.ACTION_UP -> {
                if (ev.action == MotionEvent.ACTION_UP) {
                    // Only the time from down to up is checked, not the distance moved.
                    val eventDuration = ev.eventTime - ev.downTime
                    // A short press counts as a tap rather than a drag
                    if (eventDuration < ViewConfiguration.getDoubleTapTimeout()) {

                        // Inside ReaderActivity it posts a reader action; elsewhere it posts a
                        // document event with the current playback item.
                        if (context is ReaderActivity)
                            postEvent(ReaderActionEvent(16))
                        else
                            postEvent(
                                DocumentDeleteEvent(
                                    3,
                                    ReaderPlaybackHolder.getInstance().currentItem()
                                )
                            )
                    }
                }
                // Runs after every up, tap or not.
                releaseCache()
            }
            MotionEvent.ACTION_CANCEL -> {
                releaseCache()
            }
        }

        // Returning true for every action keeps the rest of the gesture coming to this view.
        return true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (measuredWidth > 0 && measuredHeight > 0) {
            // E.g. a 144px icon in a 192px view gives 0.75.
            scaleX = iconWidth.toFloat() / measuredWidth
            scaleY = iconHeight.toFloat() / measuredHeight
        }
        centerX = measuredWidth.toFloat() / 2
        centerY = measuredHeight.toFloat() / 2
        insetX = measuredWidth * (1 - scaleX) / 6
        insetY = measuredHeight * (1 - scaleY) / 6

        if (shadowRadius == 0f) {
            shadowRadius = (measuredHeight / 2).toFloat()
            shadowPaint.setShadowLayer(shadowRadius, shadowOffset, shadowOffset, shadowColor)
        }
    }

    override fun onDraw(canvas: Canvas?) {
        //优化1.解决widget不可见时还画icon 2.减少无谓的重绘
        if (!hasWindowFocus()) {
            return
        }

        if (hasCache) {
            drawCachedBitmap(canvas)
        } else {
            canvas?.save()
            paint.color = barColor
            // The shadow disc is drawn first and the white disc is shadowOffset smaller, so the
            // shadow shows as a rim.
            canvas?.drawCircle(centerX, centerY, shadowRadius, shadowPaint)
            canvas?.drawCircle(centerX, centerY, shadowRadius - shadowOffset, paint)
            // The scale applies only to the image; restore keeps the overlay and bars unscaled.
            canvas?.scale(scaleX, scaleY, centerX, centerY)
            super.onDraw(canvas)
            canvas?.restore()

            paint.color = overlayColor
            canvas?.drawCircle(centerX, centerY, radius, paint)
            drawBars(canvas)
        }
    }


    private fun drawCachedBitmap(canvas: Canvas?) {
        if (cachedBitmap == null || cachedBitmap!!.isRecycled) {
            return
        }
        canvas?.save()
        canvas?.drawBitmap(cachedBitmap, 0f, 0f, paint)
        canvas?.restore()
    }

    /**
     * A tap with no move never built a cache, so it neither invalidates nor saves the position.
     */
    private fun releaseCache() {
        if (hasCache) {
            if (cachedBitmap != null && !cachedBitmap!!.isRecycled) {
                cachedBitmap?.recycle()
            }
            cachedBitmap = null
            hasCache = false
            // Clearing hasCache first makes the next draw use the layered path again.
            invalidate()
            destroyDrawingCache()

            FloatingPositionStore.instance().savePosition(x, y)
        }
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        // Regaining focus restarts the bar animation, which stops scheduling itself without focus.
        if (hasWindowFocus) {
            invalidate()
        }
    }

    companion object {

    }
}
