package com.zenvivo.tellus.view.activity.splash

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.RadioButton
import app.config2.ConfigUtils
import app.util2.AppHelper
import cache.AppContext
import com.zenvivo.tellus.R
import com.zenvivo.tellus.view.activity.ConfigPageActivity
import com.zenvivo.tellus.view.activity.NativeMainActivity
import com.zenvivo.tellus.view.activity.dialogue.DialogueDetailActivity
import com.zenvivo.voicebox.pushlibrary.push.dto.PushMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.StandInServer
import testing.texts
import testing.waitFor

/**
 * Entry by link for a logged-in user whose main screen is open: a hicall link and a tapped push
 * message reach SplashActivity, which opens the screen they name. Also the debug config page's
 * server switch, which the app keeps through ConfigUtils.
 */
@RunWith(RobolectricTestRunner::class)
class LinkEntryTest {

    @get:Rule
    val standIn = StandInServer()

    @Before
    fun logIn() {
        // Set before any SplashActivity is built, since SplashActivityTest shows that a first
        // start stops at a privacy dialog.
        AppHelper.setPrivacyStatus(1)
        standIn.logIn()
    }

    @Test
    fun linkAndPushOpenTheCallTheyName() {
        val session = standIn.server.answerCall("+1", "5550123", "5559876", "Hello, who is calling?", "It's Bob.", "Great, bye.")
        val route = "hicall://DialogueDetail?extraData=" + Uri.encode("""{"sessionCode":"$session"}""")
        // The main screen is opened first, as for a user already in the app.
        Robolectric.buildActivity(NativeMainActivity::class.java).setup()

        val link = Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(route))).setup().get()
        val opened = waitFor { shadowOf(link).nextStartedActivity }
        assertTrue(link.isFinishing)
        assertEquals(session, opened.getStringExtra("extra_detail_session_code"))
        val detail = Robolectric.buildActivity(DialogueDetailActivity::class.java, opened).setup().get()
        // "Great, bye." is the last line of the call set up above.
        waitFor { texts(detail.window.decorView).takeIf { "Great, bye." in it } }

        // The push carries the same route under HC_PUSH_INFO_MODEL, with ACCESS marking it as a
        // push. Both entries must reach the same screen with the same session.
        val push = Intent().putExtra("ACCESS", "PUSH").putExtra("HC_PUSH_INFO_MODEL", PushMessage().apply { this.route = route })
        val tapped = Robolectric.buildActivity(SplashActivity::class.java, push).setup().get()
        val fromPush = waitFor { shadowOf(tapped).nextStartedActivity }
        assertEquals(DialogueDetailActivity::class.java.name, fromPush.component?.className)
        assertEquals(session, fromPush.getStringExtra("extra_detail_session_code"))
    }

    @Test
    fun configPageKeepsTheChosenServerAndLogsOut() {
        val page = Robolectric.buildActivity(ConfigPageActivity::class.java).setup().get()
        assertTrue(page.findViewById<RadioButton>(R.id.dev).isChecked)
        page.findViewById<RadioButton>(R.id.test).performClick()
        // The restart itself (500 ms later) ends the process, so the clock is not moved on.
        page.findViewById<View>(R.id.restart_app).performClick()
        waitFor { true }

        assertFalse(AppContext.isLoggedIn())
        // The "test" radio is kept as server 1, and the page shows it checked again when rebuilt.
        assertEquals(1, ConfigUtils.fetchConfigServer())
        val again = Robolectric.buildActivity(ConfigPageActivity::class.java).setup().get()
        assertTrue(again.findViewById<RadioButton>(R.id.test).isChecked)
    }
}
