package com.zenvivo.accompany.widget.floating.model

import storage.SpHelper

/**
 * 悬浮图标最后停放的位置（像素），保存在偏好中。
 */
class FloatingPositionStore private constructor() {

    /**
     * Stored as two separate keys; each call replaces both.
     */
    fun savePosition(x: Float, y: Float) {
        SpHelper.putFloat(FILE, "x", x)
        SpHelper.putFloat(FILE, "y", y)
    }

    companion object {
        private const val FILE = "FLOATING_POSITION"
        private val instance = FloatingPositionStore()

        fun instance() = instance
    }
}
