package app.animation

import android.animation.Animator
import android.view.View

/** Gives the animators that show a view (FadeInAnimator's fade). */
interface AnimatorProvider {
    /**
     * Gets the view about to be shown; the returned animators target that view.
     */
    fun createAnimators(view: View): Array<Animator>
}
