package com.zenvivo.tellus.view.activity.login

import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.config2.ConfigUtils
import cache.AppContext
import com.zenvivo.tellus.R
import com.zenvivo.tellus.view.activity.NativeMainActivity
import com.zenvivo.tellus.view.activity.call.PhoneVerifyFailUSActivity
import com.zenvivo.tellus.view.activity.call.PhoneVerifyStepOneActivity
import com.zenvivo.tellus.view.activity.call.PhoneVerifyStepTwoActivity
import com.zenvivo.tellus.view.activity.call.SelectCarrierActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.StandInServer
import testing.tap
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

    @Test
    fun theServiceNoteComesBackWithStepOneAfterARestart() {
        standIn.logIn()
        val stepOne = Robolectric.buildActivity(PhoneVerifyStepOneActivity::class.java).setup()
        waitFor { texts(stepOne.get().findViewById(R.id.calldesc)).singleOrNull() }
        val link = stepOne.get().findViewById<TextView>(R.id.verify_one_warn_content)
        (link.text as Spanned).getSpans(0, link.text.length, ClickableSpan::class.java).single().onClick(link)
        shadowOf(Looper.getMainLooper()).idle()

        stepOne.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val service = stepOne.get().supportFragmentManager.findFragmentByTag("ServiceDialog") as DialogFragment
        val note = service.requireView().findViewById<TextView>(R.id.service_dialog_desc).text.toString()
        assertTrue(note, note.startsWith("Calls are forwarded to +1555"))
    }

    /** On the US test server (id 5, its setting pointing at the stand-in) a returning user verifies through a carrier. */
    @Test
    fun usTestServerLoginAsksForTheCarrierAndItsCode() {
        standIn.logIn()
        System.setProperty("tellus.usTestServer", standIn.server.baseUrl())
        ConfigUtils.setConfigServer(5) // the config page's "us test", read again at the restart
        ConfigUtils.init()

        val login = Robolectric.buildActivity(HcLoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.et_phone).setText("5550123")
        login.findViewById<View>(R.id.tv_get_code).performClick()
        val input = Robolectric.buildActivity(HcLoginInputCodeActivity::class.java, waitFor { shadowOf(login).nextStartedActivity }).setup().get()
        input.findViewById<EditText>(R.id.input_code).setText(waitFor { standIn.server.sentCode(AppContext.phoneCode, "5550123") })
        val carriersPage = waitFor { shadowOf(input).nextStartedActivity }
        assertEquals(SelectCarrierActivity::class.java.name, carriersPage.component?.className)

        val carriers = Robolectric.buildActivity(SelectCarrierActivity::class.java, carriersPage).setup().get()
        val list = carriers.findViewById<RecyclerView>(R.id.carrierlist)
        waitFor { texts(list).takeIf { it.containsAll(listOf("AT&T", "T-Mobile", "Verizon")) } }
        tap(list, "Verizon")
        val stepOne = Robolectric.buildActivity(PhoneVerifyStepOneActivity::class.java, shadowOf(carriers).nextStartedActivity).setup()
        val code = texts(stepOne.get().findViewById(R.id.calldesc)).single()
        assertTrue(code, code.startsWith("**21*") && code.endsWith("#"))

        // Dialled and back: confirmed, but the stand-in has seen no forwarded call.
        stepOne.get().findViewById<View>(R.id.callbutton).performClick()
        stepOne.pause().resume()
        val confirm = stepOne.get().supportFragmentManager.findFragmentByTag("ConfirmCallDialog") as DialogFragment
        confirm.dialog!!.findViewById<View>(R.id.common_positiveButton).performClick()
        val stepTwoPage = waitFor { shadowOf(stepOne.get()).nextStartedActivity.takeIf { it.component != null } }
        val stepTwo = Robolectric.buildActivity(PhoneVerifyStepTwoActivity::class.java, stepTwoPage).setup().get()
        stepTwo.findViewById<View>(R.id.yesbutton).performClick()
        assertEquals(PhoneVerifyFailUSActivity::class.java.name, waitFor { shadowOf(stepTwo).nextStartedActivity }.component?.className)
        System.clearProperty("tellus.usTestServer")
    }
}
