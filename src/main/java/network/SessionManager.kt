package network

import okhttp3.Cookie

/**
 * The session with the app's server: the cookies its replies set, which client.HttpClientImpl
 * sends back. setSession(null) starts a new session.
 */
object SessionManager {
    /**
     * setSession replaces the whole list; null means no cookies are held.
     */
    private var session: List<Cookie>? = null

    @JvmStatic
    fun setSession(session: List<Cookie>?) {
        this.session = session
    }

    @JvmStatic
    fun getSession(): List<Cookie>? = session
}
