package com.zenvivo.tellus.view.activity.login

import android.os.Looper
import android.view.View
import android.widget.EditText
import cache.AppContext
import com.zenvivo.tellus.R
import com.zenvivo.tellus.view.activity.NativeMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
 * The login screens against the server stand-in: a phone number asks for a code, the code typed in
 * logs in, and the main screen opens with its tabs and the user's phone.
 */
@RunWith(RobolectricTestRunner::class)
class LoginFlowTest {

    @get:Rule
    val standIn = StandInServer()

    @Test
    fun codeLoginOpensTheMainScreen() {
        val login = Robolectric.buildActivity(HcLoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.et_phone).setText("5550123")
        login.findViewById<View>(R.id.tv_get_code).performClick()
        val codePage = waitFor { shadowOf(login).nextStartedActivity }
        assertEquals(HcLoginInputCodeActivity::class.java.name, codePage.component?.className)

        val input = Robolectric.buildActivity(HcLoginInputCodeActivity::class.java, codePage).setup().get()
        val code = waitFor { standIn.server.sentCode(AppContext.phoneCode, "5550123") }
        input.findViewById<EditText>(R.id.input_code).setText(code)
        val next = waitFor { shadowOf(input).nextStartedActivity }
        assertEquals(NativeMainActivity::class.java.name, next.component?.className)
        assertTrue(AppContext.isLoggedIn())

        val main = Robolectric.buildActivity(NativeMainActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val shown = texts(main.window.decorView)
        assertTrue(shown.containsAll(listOf("Calls", "Assistants", "Me", "5550123")))
    }
}
