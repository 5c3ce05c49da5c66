/*
 * Paints its text with a diagonal linear gradient from the top-left to the bottom-right of the
 * view, using two or three colours read from theme attributes. The init block decides how many
 * stops to use, and onLayout builds the shader whenever the view's bounds change.
 */
package com.zenvivo.tellus.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import app.res.ResStyleables

class GradientTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int
) : HCTextView(context, attrs, defStyleAttr) {

    private var startColor = Color.BLACK
    private var middleColor = Color.BLACK
    private var endColor = Color.BLACK
    /**
     * Three stops by default; init falls back to two when no middle colour is read.
     */
    private var gradientPositions = THREE_STOP_POSITIONS

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        val styledAttributes = context.theme.obtainStyledAttributes(
            attrs, ResStyleables.GradientTextView, defStyleAttr, 0
        )
        startColor = styledAttributes.getColor(
            0, Color.BLACK
        )
        middleColor = styledAttributes.getColor(
            2, -255
        )
        endColor = styledAttributes.getColor(
            1, Color.BLACK
        )
        // -255 表示未设置中间色，改用两段渐变
        if (middleColor == -255) {
            gradientPositions = DEFAULT_POSITIONS
        }
        styledAttributes.recycle()
    }

    /**
     * stopCount must match the length of the positions array, because LinearGradient needs one
     * colour per position.
     */
    private fun buildColors(stopCount: Int): IntArray {
        return if (stopCount == 2) {
            intArrayOf(startColor, endColor)
        } else {
            intArrayOf(startColor, middleColor, endColor)
        }
    }

    @SuppressLint("DrawAllocation")
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The shader is rebuilt only when the bounds change; for example, a 200 by 40 view gets a
        // gradient from (0,0) to (200,40).
        if (changed) {
            paint.shader = LinearGradient(
                0f,
                0f,
                width.toFloat(),
                height.toFloat(),
                buildColors(gradientPositions.size),
                gradientPositions,
                Shader.TileMode.CLAMP
            )
        }
    }

    companion object {
        private val THREE_STOP_POSITIONS = floatArrayOf(0f, 0.5f, 1f)
        private val DEFAULT_POSITIONS = floatArrayOf(0f, 1f)
    }
}
