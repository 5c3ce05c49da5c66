package com.zenvivo.tellus.view.fragment.mine

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RatingBar
import android.widget.Switch
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.api2.ActionCallback
import app.api2.AssistantApi
import app.config2.ConfigUtils
import cache.AppContext
import com.google.gson.Gson
import com.zenvivo.tellus.R
import com.zenvivo.tellus.bean.LoginUser
import com.zenvivo.tellus.view.activity.NativeMainActivity
import com.zenvivo.tellus.view.activity.feedback.FeedbackActivity
import com.zenvivo.tellus.view.activity.login.HcLoginActivity
import com.zenvivo.tellus.view.activity.mine.NotificationSettingActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.AppServer

/**
 * The "Me" tab of a logged-in user against the server stand-in: feedback sent from its form,
 * the notification switch the server keeps, and logging out back to the login screen.
 */
@RunWith(RobolectricTestRunner::class)
class MineTabTest {

    private lateinit var server: AppServer
    private lateinit var main: NativeMainActivity

    @Before
    fun logInAndOpenMeTab() {
        server = AppServer.start(0)
        System.setProperty("tellus.devServer", server.baseUrl())
        ConfigUtils.setConfigServer(0)
        ConfigUtils.init()
        AppContext.phoneCode = "+1"
        AppContext.countryCode = "us"
        AppContext.cachedPhone = "5550123"
        call { AssistantApi.sendSmsCaptcha(it) }
        val login = call { AssistantApi.loginWithSmsCaptcha(server.sentCode("+1", "5550123"), it) }
        AppContext.onLoginSuccess(Gson().fromJson(login.getJSONObject("data").toString(), LoginUser::class.java))

        main = Robolectric.buildActivity(NativeMainActivity::class.java).setup().get()
        tap(main.window.decorView, "Me")
        assertTrue(texts(main.window.decorView).containsAll(listOf("5550123", "Feedback", "Log out")))
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("tellus.devServer")
    }

    @Test
    fun feedbackNeedsATagForItsRatingThenIsSent() {
        main.findViewById<View>(R.id.cl_feedbacks).performClick()
        val form = open<FeedbackActivity>(waitFor { shadowOf(main).nextStartedActivity })
        form.findViewById<RatingBar>(R.id.rb_dialogue_rating_rating).rating = 2f
        assertTrue(texts(form.window.decorView).containsAll(listOf("Dissatisfied", "Wrong tone")))

        form.findViewById<View>(R.id.tv_dialogue_rating_submit).performClick()
        assertEquals("Please complete the rating first", ShadowToast.getTextOfLatestToast())
        assertFalse(form.isFinishing)

        tap(form.window.decorView, "Wrong tone")
        form.findViewById<EditText>(R.id.et_dialogue_rating_feedback).setText("Answered too slowly")
        form.findViewById<View>(R.id.tv_dialogue_rating_submit).performClick()
        waitFor { form.isFinishing.takeIf { it } }
        assertEquals("Thanks for your feedback", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun notificationSwitchTurnedOffStaysOff() {
        main.findViewById<View>(R.id.cl_notification_setting).performClick()
        val settings = waitFor { shadowOf(main).nextStartedActivity }
        val first = open<NotificationSettingActivity>(settings)
        val switch = first.findViewById<Switch>(R.id.sW_notification_switch)
        assertTrue(switch.isChecked)
        switch.performClick()
        settle()

        val again = open<NotificationSettingActivity>(settings)
        assertFalse(again.findViewById<Switch>(R.id.sW_notification_switch).isChecked)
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
        assertNull(AppContext.user)
    }

    private inline fun <reified T : Activity> open(intent: Intent): T {
        val activity = Robolectric.buildActivity(T::class.java, intent).setup().get()
        settle()
        return activity
    }

    /** Gives the server's replies half a second to reach the screen. */
    private fun settle() {
        val deadline = System.currentTimeMillis() + 500
        while (System.currentTimeMillis() < deadline) waitFor { true }
    }

    private fun call(request: (ActionCallback) -> Unit): JSONObject {
        var reply: JSONObject? = null
        var failure: String? = null
        request(object : ActionCallback {
            override fun onStart() {}
            override fun onSuccess(message: String?, data: JSONObject?) {
                reply = data ?: JSONObject()
            }
            override fun onFailure(code: Int, message: String?) {
                failure = "$code $message"
            }
        })
        return waitFor { check(failure == null) { failure!! }; reply }
    }

    private fun tap(root: View, text: String) {
        var view: View? = find(root, text)!!
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.performClick()
        waitFor { true }
    }

    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun <T> waitFor(value: () -> T?): T {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            check(System.currentTimeMillis() < deadline) { "nothing came" }
            Thread.sleep(10)
        }
    }
}
