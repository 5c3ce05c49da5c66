/*
 * A ViewPager whose swipe handling is off unless mUserInputEnabled is set, and which hands window
 * insets to every page itself instead of stopping at the first child that consumes them. The
 * insets listener is installed on each attach, so it covers the pages present when insets are next
 * applied.
 */
package com.zenvivo.tellus.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewpager.widget.ViewPager

class FirstPageViewPager constructor(context: Context, attrs: AttributeSet?) :
    ViewPager(context, attrs) {
    /**
     * False by default, so both touch overrides return false and pages change only through code.
     */
    var mUserInputEnabled: Boolean = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        ViewCompat.setOnApplyWindowInsetsListener(this, object : androidx.core.view.OnApplyWindowInsetsListener {
            private val rect = Rect()
            override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
                // 先让父ViewPager自己处理
                val applied = ViewCompat.onApplyWindowInsets(v, insets)
                // If the pager's own handling consumed the insets, the pages get nothing further.
                if (applied.isConsumed) return applied

                rect.left = applied.systemWindowInsetLeft
                rect.top = applied.systemWindowInsetTop
                rect.right = applied.systemWindowInsetRight
                rect.bottom = applied.systemWindowInsetBottom

                // 手动分发给每个子view（page）
                for (i in 0 until childCount) {
                    val child = getChildAt(i)
                    val childInsets = ViewCompat.dispatchApplyWindowInsets(child, applied)
                    rect.left = childInsets.systemWindowInsetLeft.coerceAtLeast(rect.left)
                    rect.top = childInsets.systemWindowInsetTop.coerceAtLeast(rect.top)
                    rect.right = childInsets.systemWindowInsetRight.coerceAtLeast(rect.right)
                    rect.bottom = childInsets.systemWindowInsetBottom.coerceAtLeast(rect.bottom)
                }

                // Marks the merged insets as consumed before returning them.
                return applied.replaceSystemWindowInsets(rect.left, rect.top, rect.right, rect.bottom)
                    .consumeSystemWindowInsets()
            }
        })
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return mUserInputEnabled && super.onInterceptTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return mUserInputEnabled && super.onTouchEvent(event)
    }
}
