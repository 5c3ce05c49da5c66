/*
 * Provides one animator that fades a view's alpha from startAlpha up to fully opaque over 300 ms
 * at a constant rate.
 */
package app.animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * 渐变显示动画
 */
class FadeInAnimator(private val startAlpha: Float = 0.0f) : AnimatorProvider {
    override fun createAnimators(view: View): Array<Animator> {
        // The alpha property is animated by name. A startAlpha of 0.5 starts the view half
        // visible.
        val fadeIn = ObjectAnimator.ofFloat(view, "alpha", startAlpha, 1.0f)
            .setDuration(300)
        fadeIn.interpolator = LinearInterpolator()
        return arrayOf(fadeIn)
    }
}
