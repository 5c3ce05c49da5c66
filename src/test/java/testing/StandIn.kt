package testing

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import app.api2.ActionCallback
import app.api2.AssistantApi
import app.config2.ConfigUtils
import cache.AppContext
import com.google.gson.Gson
import com.zenvivo.tellus.bean.LoginUser
import org.json.JSONObject
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import server.AppServer

/** The server stand-in on this machine for one test; the app's server setting (id 0) points at it. */
class StandInServer : ExternalResource() {

    lateinit var server: AppServer

    override fun before() {
        server = AppServer.start(0)
        // The address is set before ConfigUtils.init so that init can read it.
        System.setProperty("tellus.devServer", server.baseUrl())
        ConfigUtils.setConfigServer(0)
        ConfigUtils.init()
    }

    override fun after() {
        server.stop()
        // Cleared so that a later test does not get the address of this stopped server.
        System.clearProperty("tellus.devServer")
    }

    /** Logs in with the SMS code the stand-in sent, through the app's AssistantApi and AppContext. */
    fun logIn(phone: String = "5550123") {
        AppContext.phoneCode = "+1"
        AppContext.countryCode = "us"
        AppContext.cachedPhone = phone
        call { AssistantApi.sendSmsCaptcha(it) }
        val login = call { AssistantApi.loginWithSmsCaptcha(server.sentCode("+1", phone), it) }
        AppContext.onLoginSuccess(Gson().fromJson(login.getJSONObject("data").toString(), LoginUser::class.java))
    }
}

/** Runs a request of the app and waits for its reply; a refusal fails the test. */
fun call(request: (ActionCallback) -> Unit): JSONObject {
    var reply: JSONObject? = null
    var failure: String? = null
    request(object : ActionCallback {
        override fun onStart() {}
        override fun onSuccess(message: String?, data: JSONObject?) {
            // A reply without data becomes an empty object, so the waitFor below still ends.
            reply = data ?: JSONObject()
        }
        override fun onFailure(code: Int, message: String?) {
            failure = "$code $message"
        }
    })
    // A refusal throws IllegalStateException with "code message" at once, instead of waiting out
    // the timeout.
    return waitFor { check(failure == null) { failure!! }; reply }
}

/** Runs the main looper, where the app's work and the client's replies land, until value gives one. */
fun <T> waitFor(millis: Long = 10_000, value: () -> T?): T {
    val deadline = System.currentTimeMillis() + millis
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        value()?.let { return it }
        // The value is tried at least once, even with millis 0. Past the deadline, this throws.
        check(System.currentTimeMillis() < deadline) { "nothing came" }
        Thread.sleep(10)
    }
}

/** Gives the server's replies half a second to reach the screen. */
fun settle() {
    val deadline = System.currentTimeMillis() + 500
    // waitFor { true } returns after one idle, so the looper runs over and over for half a second.
    while (System.currentTimeMillis() < deadline) waitFor { true }
}

/** Taps the view that shows text, or the nearest parent that takes the click. */
fun tap(root: View, text: String) {
    // Throws NullPointerException when no TextView's whole text equals text. If no parent takes
    // the click either, the !! below throws.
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

/** The texts shown under view. */
fun texts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is TextView -> listOf(view.text.toString())
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** The web view under view. */
fun webView(view: View): WebView? = when (view) {
    is WebView -> view
    is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { webView(view.getChildAt(it)) }
    else -> null
}
