package com.zenvivo.tellus.view.activity

import android.graphics.Rect
import android.os.Looper
import android.view.View
import com.zenvivo.tellus.R
import com.zenvivo.tellus.view.activity.login.HcLoginActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The guide that a first start leads to (SplashActivityTest): its button turns one page a tap, then opens login. */
@RunWith(RobolectricTestRunner::class)
class GuideActivityTest {

    @Test
    fun eachTapTurnsOnePageAndTheLastOpensLogin() {
        val guide = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        val titles = listOf(R.string.guide_title_one, R.string.guide_title_two, R.string.guide_title_three)
            .map { guide.getString(it) }
        for ((page, title) in titles.withIndex()) {
            // The first two pages show "Continue"; the third shows "Activate now".
            val label = if (page < 2) "Continue" else "Activate now"
            // Only this page's title and label may be on screen; the neighbour pages the pager
            // keeps must not count.
            assertEquals(listOf(title, label), (titles + label).filter { onScreen(guide.window.decorView, it) })
            Thread.sleep(500) // the button takes one tap in half a second (of the machine's clock)
            guide.findViewById<View>(R.id.tv_next).performClick()
            // One second of looper time lets the page turn finish before the next check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        assertEquals(HcLoginActivity::class.java.name, shadowOf(guide).nextStartedActivity.component?.className)
    }

    /** Whether a view showing text lies within the screen (the pager keeps its neighbour pages beside it). */
    private fun onScreen(root: View, text: String): Boolean {
        val views = ArrayList<View>()
        root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT)
        // getGlobalVisibleRect returns false for a view lying off screen, which is where the
        // neighbour pages are.
        return views.any { it.isShown && it.getGlobalVisibleRect(Rect()) }
    }
}
