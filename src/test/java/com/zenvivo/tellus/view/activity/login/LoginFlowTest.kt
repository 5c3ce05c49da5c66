package com.zenvivo.tellus.view.activity.login

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.config2.ConfigUtils
import cache.AppContext
import com.zenvivo.tellus.R
import com.zenvivo.tellus.view.activity.NativeMainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.AppServer

/**
 * The login screens against the server stand-in: a phone number asks for a code, the code typed in
 * logs in, and the main screen opens with its tabs and the user's phone.
 */
@RunWith(RobolectricTestRunner::class)
class LoginFlowTest {

    private lateinit var server: AppServer

    @Before
    fun startServer() {
        server = AppServer.start(0)
        System.setProperty("tellus.devServer", server.baseUrl())
        ConfigUtils.setConfigServer(0)
        ConfigUtils.init()
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("tellus.devServer")
    }

    @Test
    fun codeLoginOpensTheMainScreen() {
        val login = Robolectric.buildActivity(HcLoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.et_phone).setText("5550123")
        login.findViewById<View>(R.id.tv_get_code).performClick()
        val codePage = waitFor { shadowOf(login).nextStartedActivity }
        assertEquals(HcLoginInputCodeActivity::class.java.name, codePage.component?.className)

        val input = Robolectric.buildActivity(HcLoginInputCodeActivity::class.java, codePage).setup().get()
        val code = waitFor { server.sentCode(AppContext.phoneCode, "5550123") }
        input.findViewById<EditText>(R.id.input_code).setText(code)
        val next = waitFor { shadowOf(input).nextStartedActivity }
        assertEquals(NativeMainActivity::class.java.name, next.component?.className)
        assertTrue(AppContext.isLoggedIn())

        val main = Robolectric.buildActivity(NativeMainActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val shown = texts(main.window.decorView)
        assertTrue(shown.containsAll(listOf("Calls", "Assistants", "Me", "5550123")))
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
