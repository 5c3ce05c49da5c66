package com.zenvivo.tellus.view.activity.splash

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zenvivo.tellus.R
import com.zenvivo.tellus.view.activity.GuideActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Test
    fun firstStartAcceptsPrivacyThenShowsTheGuide() {
        // No privacy status is set here, so the first start stops at the privacy dialog.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.tvPositive).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val next = shadowOf(splash).nextStartedActivity
        assertEquals(GuideActivity::class.java.name, next.component?.className)
        // Splash finishes itself once it hands over to the guide.
        assertTrue(splash.isFinishing)

        val guide = Robolectric.buildActivity(GuideActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(texts(guide.window.decorView).contains(guide.getString(R.string.guide_title_one)))
    }

    /**
     * Only shown views count, so a hidden group drops its whole subtree. Buttons and EditTexts are
     * TextViews, so their texts count too.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
