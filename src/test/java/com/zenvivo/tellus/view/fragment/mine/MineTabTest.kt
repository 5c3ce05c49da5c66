package com.zenvivo.tellus.view.fragment.mine

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import android.widget.Switch
import androidx.fragment.app.DialogFragment
import cache.AppContext
import com.zenvivo.tellus.R
import com.zenvivo.tellus.view.activity.NativeMainActivity
import com.zenvivo.tellus.view.activity.feedback.FeedbackActivity
import com.zenvivo.tellus.view.activity.login.HcLoginActivity
import com.zenvivo.tellus.view.activity.mine.NotificationSettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testing.StandInServer
import testing.settle
import testing.tap
import testing.texts
import testing.waitFor

/**
 * The "Me" tab of a logged-in user against the server stand-in: feedback sent from its form,
 * the notification switch the server keeps, and logging out back to the login screen.
 */
@RunWith(RobolectricTestRunner::class)
class MineTabTest {

    @get:Rule
    val standIn = StandInServer()

    private lateinit var main: NativeMainActivity

    @Before
    fun logInAndOpenMeTab() {
        standIn.logIn()

        main = Robolectric.buildActivity(NativeMainActivity::class.java).setup().get()
        tap(main.window.decorView, "Me")
        assertTrue(texts(main.window.decorView).containsAll(listOf("5550123", "Feedback", "Log out")))
    }

    @Test
    fun feedbackNeedsATagForItsRatingThenIsSent() {
        main.findViewById<View>(R.id.cl_feedbacks).performClick()
        val form = open<FeedbackActivity>(waitFor { shadowOf(main).nextStartedActivity })
        // Two stars brings up the "Dissatisfied" label and its tags.
        form.findViewById<RatingBar>(R.id.rb_dialogue_rating_rating).rating = 2f
        assertTrue(texts(form.window.decorView).containsAll(listOf("Dissatisfied", "Wrong tone")))

        form.findViewById<View>(R.id.tv_dialogue_rating_submit).performClick()
        // With no tag picked, submit is refused and the form stays open.
        assertEquals("Please complete the rating first", ShadowToast.getTextOfLatestToast())
        assertFalse(form.isFinishing)

        tap(form.window.decorView, "Wrong tone")
        form.findViewById<EditText>(R.id.et_dialogue_rating_feedback).setText("Answered too slowly")
        form.findViewById<View>(R.id.tv_dialogue_rating_submit).performClick()
        waitFor { form.isFinishing.takeIf { it } }
        assertEquals("Thanks for your feedback", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun notificationSwitchTurnedOffStaysOffAndTurnsBackOn() {
        main.findViewById<View>(R.id.cl_notification_setting).performClick()
        val settings = waitFor { shadowOf(main).nextStartedActivity }
        // Each open builds a new screen from the same intent, so a later read shows what was kept,
        // not the old view's state.
        val first = open<NotificationSettingActivity>(settings)
        val switch = first.findViewById<Switch>(R.id.sW_notification_switch)
        assertTrue(switch.isChecked)
        switch.performClick()
        // settle lets the change reach the server before the screen is opened again.
        settle()

        val again = open<NotificationSettingActivity>(settings)
        val off = again.findViewById<Switch>(R.id.sW_notification_switch)
        assertFalse(off.isChecked)
        // When off, the switch stays visible so it can be turned back on.
        assertTrue(off.isShown)
        assertTrue(texts(again.window.decorView).containsAll(listOf("Allow notifications", "SMS notifications", "Email notifications")))
        off.performClick()
        settle()
        assertTrue(open<NotificationSettingActivity>(settings).findViewById<Switch>(R.id.sW_notification_switch).isChecked)
    }

    @Test
    fun systemNotificationsRevokedUncheckTheSwitchButKeepTheServersValue() {
        main.findViewById<View>(R.id.cl_notification_setting).performClick()
        val settings = waitFor { shadowOf(main).nextStartedActivity }
        // The controller is kept so this same screen can be paused and resumed.
        val screen = Robolectric.buildActivity(NotificationSettingActivity::class.java, settings).setup()
        settle()
        val switch = screen.get().findViewById<Switch>(R.id.sW_notification_switch)
        assertTrue(switch.isChecked)
        // The user turns the app's notifications off in the system settings and comes back.
        val notifications = shadowOf(main.getSystemService(NotificationManager::class.java))
        notifications.setNotificationsEnabled(false)
        // Coming back from the system settings is played as pause and resume. The switch is
        // expected to follow the system setting on resume.
        screen.pause().resume()
        settle()
        assertFalse(switch.isChecked)

        notifications.setNotificationsEnabled(true)
        // Once system notifications are allowed again, a new screen shows the switch on, so the
        // unchecking did not change the server's value.
        assertTrue(open<NotificationSettingActivity>(settings).findViewById<Switch>(R.id.sW_notification_switch).isChecked)
    }

    @Test
    fun logOutReturnsToLoginWithTheSessionCleared() {
        main.findViewById<View>(R.id.cl_log_out).performClick()
        waitFor { true }
        val confirm = main.supportFragmentManager.findFragmentByTag("ConfirmLogoutDialog") as DialogFragment
        confirm.dialog!!.findViewById<View>(R.id.common_positiveButton).performClick()

        val next = waitFor { shadowOf(main).nextStartedActivity }
        assertEquals(HcLoginActivity::class.java.name, next.component?.className)
        assertFalse(AppContext.isLoggedIn())
        // Logging out clears the user as well as the logged-in flag.
        assertNull(AppContext.user)
    }

    private inline fun <reified T : Activity> open(intent: Intent): T {
        // settle after setup lets the screen's first requests finish before it is read.
        val activity = Robolectric.buildActivity(T::class.java, intent).setup().get()
        settle()
        return activity
    }
}
