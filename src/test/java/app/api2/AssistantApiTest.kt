package app.api2

import android.os.Looper
import cache.AppContext
import cache.UserInfoCache
import com.google.gson.Gson
import com.zenvivo.tellus.bean.LoginUser
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.StandInServer

/**
 * Logs in with an SMS code through AssistantApi against the server stand-in on this machine, then
 * reads the user's info as the app refreshes it after login.
 */
@RunWith(RobolectricTestRunner::class)
class AssistantApiTest {

    @get:Rule
    val standIn = StandInServer()

    @Test
    fun logsInWithSmsCodeThenReadsUserInfo() {
        AppContext.phoneCode = "+1"
        AppContext.countryCode = "us"
        AppContext.cachedPhone = "5550123"
        // The server hands back the code it sent, so the test never has to guess it.
        Reply().also { AssistantApi.sendSmsCaptcha(it) }.await()
        val code = standIn.server.sentCode("+1", "5550123")

        // Sends whichever of two fixed codes differs from the real one, so this login is always
        // wrong.
        val refused = Reply().also { AssistantApi.loginWithSmsCaptcha(if (code == "000000") "111111" else "000000", it) }
        refused.await()
        // The failure code expected for a wrong SMS code.
        assertEquals(100100002, refused.failure)

        val login = Reply().also { AssistantApi.loginWithSmsCaptcha(code, it) }
        login.await()
        val user = Gson().fromJson(login.json!!.getJSONObject("data").toString(), LoginUser::class.java)
        // The login data become the current user before user info is asked for.
        AppContext.setUser(user)
        UserInfoCache.refreshUserInfo()
        waitFor { UserInfoCache.getUserInfo() != null }

        val info = UserInfoCache.getUserInfo()
        // The phone code and number are joined: "+1" and "5550123" give "+15550123". The country
        // "us" comes back upper-cased as "US".
        assertEquals("+15550123", info.fullPhone)
        assertEquals("US", info.isoCountry)
        assertEquals(user.thsId, info.thsUserId)
    }

    private class Reply : ActionCallback {
        var json: JSONObject? = null
        var failure: Int? = null

        override fun onStart() {}

        override fun onSuccess(message: String?, data: JSONObject?) {
            json = data
        }

        override fun onFailure(code: Int, message: String?) {
            failure = code
        }

        /**
         * Ends on either reply; waitFor fails after ten seconds if neither comes.
         */
        fun await() = waitFor { json != null || failure != null }
    }
}

/** Runs the main looper, where the client reports, until done or ten seconds have passed. */
private fun waitFor(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!done()) {
        // Throws IllegalStateException once ten seconds pass without done() turning true.
        check(System.currentTimeMillis() < deadline) { "no reply from the server" }
        // The sleep gives the network thread time before the queued callbacks run.
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
