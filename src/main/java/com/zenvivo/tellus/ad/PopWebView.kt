/*
 * Decides per touch whether a pop-up web layer or the views behind it get the touch, based on the
 * alpha of the pixel under the finger. onTouch runs first and returns false, so the event still
 * reaches onTouchEvent. It draws a 10x10 patch of the view around the touch into a small bitmap
 * and reads the alpha of the centre pixel. It compares that alpha with mMinAlpha and records the
 * touch type. onTouchEvent then hands only web touches to the WebView. A one-entry cache skips
 * redrawing when the same integer point is sampled twice.
 */
package com.zenvivo.tellus.ad

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import app.util.AppLog
import com.global.oem.biz_advertisement_poplayer.PopLayerWebView
import com.global.oem.biz_advertisement_poplayer.model.pop.Pop
import com.zenvivo.tellus.widget.web.BridgeWebView

/**
 * Description: H5弹窗WebView
 */
class PopWebView : BridgeWebView, View.OnTouchListener, PopLayerWebView {

    /**
     * Threshold that starts at 255, so any pixel that is not fully opaque counts as native. A
     * value of 0 or below turns sampling off.
     */
    private var mMinAlpha = MAX_ALPHA.toDouble()
    /**
     * Stays -1 until the first onTouch, and onTouchEvent treats -1 like native.
     */
    private var mTouchType = -1 // 点击类型 web还是native
    private var currentPop: Pop? = null
    private var showing: Boolean = false
    private var clicked: Boolean = false
    private var mAlphaCache: AlphaCache? = null

    constructor(context: Context) : super(context) {
        initPopWebView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initPopWebView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initPopWebView()
    }

    override fun getCurrentPop(): Pop? = currentPop

    override fun setCurrentPop(pop: Pop?) {
        currentPop = pop
    }

    override fun getShowing(): Boolean = showing

    override fun setShowing(isShowing: Boolean) {
        showing = isShowing
    }

    fun setClicked(clicked: Boolean) {
        this.clicked = clicked
    }

    fun setMinAlpha(minAlpha: Double) {
        mMinAlpha = minAlpha
    }

    private fun initPopWebView() {
        setOnTouchListener(this)
        setOnLongClickListener { false }
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val action = event.action
        if (action == MotionEvent.ACTION_DOWN) {
            // Set on the first ACTION_DOWN and never cleared here; only setClicked resets it.
            if (!clicked) {
                clicked = true
            }
        }
        if (mMinAlpha > 0) {
            val eventX = event.x.toInt()
            val eventY = event.y.toInt()
            var alpha = 0
            // A cache hit needs exactly the same integer coordinates as the last successful
            // sample.
            if (mAlphaCache != null && mAlphaCache!!.eventX == eventX && mAlphaCache!!.eventY == eventY) {
                alpha = mAlphaCache!!.alpha
            } else {
                alpha = getAlphaFromView(alpha, eventX, eventY)
            }
            // With mMinAlpha 128, alpha 100 goes to native and 200 goes to web. With the default
            // 255, alpha 254 still goes to native.
            mTouchType = if (alpha < mMinAlpha) POP_TOUCH_NATIVE else POP_TOUCH_WEB
        } else {
            mTouchType = POP_TOUCH_WEB
        }
        return false
    }

    // 透明区域的点击不由WebView处理
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false leaves the touch unconsumed, so Android can offer it to views below this
        // one.
        return if (mTouchType == POP_TOUCH_WEB) {
            super.onTouchEvent(event)
        } else false
    }

    private fun getBitmapFromView(v: View, x: Int, y: Int): Bitmap {
        val b: Bitmap
        // From API level 23 the bitmap uses ALPHA_8, which stores only alpha; older levels use
        // ARGB_8888.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            b = Bitmap.createBitmap(GET_BITMAP_SIZE, GET_BITMAP_SIZE, Bitmap.Config.ALPHA_8)
        } else {
            b = Bitmap.createBitmap(GET_BITMAP_SIZE, GET_BITMAP_SIZE, Bitmap.Config.ARGB_8888)
        }
        val c = Canvas(b)
        // Shifts the canvas so that the point (x, y) lands on the bitmap centre (5, 5); for
        // example, a touch at (100, 40) gives a shift of (-95, -35).
        c.translate((-x + GET_BITMAP_SIZE / 2).toFloat(), (-y + GET_BITMAP_SIZE / 2).toFloat())
        // The clip limits drawing to the 10x10 square around the touch point.
        c.clipRect(x - GET_BITMAP_SIZE / 2, y - GET_BITMAP_SIZE / 2, x + GET_BITMAP_SIZE / 2, y + GET_BITMAP_SIZE / 2)
        v.draw(c)
        return b
    }

    private fun saveAlphaCache(alpha: Int, eventX: Int, eventY: Int) {
        if (mAlphaCache == null) {
            mAlphaCache = AlphaCache()
        }
        mAlphaCache!!.eventX = eventX
        mAlphaCache!!.eventY = eventY
        mAlphaCache!!.alpha = alpha
    }

    private class AlphaCache {
        var eventX: Int = 0
        var eventY: Int = 0
        var alpha: Int = 0
    }

    /**
     * The alpha argument is returned unchanged if drawing throws. The caller passes 0, so a
     * failure counts as native whenever mMinAlpha is positive.
     */
    private fun getAlphaFromView(alpha: Int, eventX: Int, eventY: Int): Int {
        var alpha = alpha
        var b: Bitmap? = null
        try {
            b = getBitmapFromView(this, eventX, eventY)
            if (b != null) {
                alpha = Color.alpha(b.getPixel(GET_BITMAP_SIZE / 2, GET_BITMAP_SIZE / 2))
                AppLog.debug(TAG, "getAlphaFromView alpha = $alpha")
                // 缓存
                saveAlphaCache(alpha, eventX, eventY)
            }
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "getAlphaFromView error", e)
        } finally {
            if (b != null) {
                // Recycled in finally so the pixel memory is freed even when drawing or reading
                // fails.
                b.recycle()
            }
        }
        return alpha
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is reported as not handled here, and super is skipped for it.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            false
        } else super.onKeyDown(keyCode, event)
    }

    companion object {

        private const val TAG = "PopWebView"
        private const val POP_TOUCH_WEB = 0
        private const val POP_TOUCH_NATIVE = 1
        const val MAX_ALPHA = 255
        private const val GET_BITMAP_SIZE = 10
    }
}
