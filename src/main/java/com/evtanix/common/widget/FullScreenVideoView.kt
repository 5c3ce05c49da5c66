/*
 * A VideoView sized by code rather than by its parent: onMeasure ignores both measure specs and
 * uses the default display's width and the height stored by setHeight.
 */
package com.evtanix.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.WindowManager
import android.widget.VideoView

class FullScreenVideoView: VideoView {
    /**
     * Pixel height used by onMeasure; it stays 0 until setHeight runs.
     */
    var viewHeight = 0

    constructor(context: Context?,attrs: AttributeSet?) : super(context,attrs){
    }

    constructor(context: Context?,attrs: AttributeSet?,defStyleAttr: Int):super(context,attrs,defStyleAttr){
    }

    constructor(context: Context?) : super(context) {
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        setMeasuredDimension(display.width,viewHeight)
    }

    fun setHeight(height:Int){
        this.viewHeight = height
        // Forces a new measure pass so onMeasure picks up the new height.
        requestLayout()
    }
}
