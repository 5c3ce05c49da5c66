package app.api2

import java.net.URI

/**
 * Base URL of the app's server for the server id that ConfigUtils keeps (ConfigPageActivity's
 * order: 0 dev, 1 test, 2 rc, 3 pro, 4 us_pro, 5 us_test). Each id's address is a system property
 * (settings), defaulting to the address below: the dev server is the one on the developer's own
 * machine.
 */
object BaseUrlProvider {

    /**
     * Index order must match settings and the server ids; reordering one array alone pairs ids
     * with the wrong addresses.
     */
    private val servers = arrayOf(
        "http://localhost:8080",
        "https://test.server.example",
        "https://rc.server.example",
        "https://www.server.example",
        "https://us.server.example",
        "https://us-test.server.example"
    )

    private val settings = arrayOf(
        "tellus.devServer", "tellus.testServer", "tellus.rcServer",
        "tellus.proServer", "tellus.usProServer", "tellus.usTestServer"
    )

    /**
     * 3 is pro, used until setConfigServer runs.
     */
    private var configServer = 3

    @JvmStatic
    fun setConfigServer(configServer: Int) {
        this.configServer = configServer
    }

    @JvmStatic
    fun getBaseUrl(): String {
        // An unknown id falls back to pro, as ConfigPageActivity shows it.
        val id = if (configServer in servers.indices) configServer else 3
        // A set system property wins over the default address, e.g. tellus.testServer for id 1.
        return System.getProperty(settings[id]) ?: servers[id]
    }

    /**
     * The two addresses WebviewTestActivity offers: the server's root and its help page.
     */
    fun address1(): String = getBaseUrl()

    /**
     * Follows the current server id, since getBaseUrl is read on each call.
     */
    fun address2(): String = getBaseUrl() + "/callout-lite/app/help_center"

    /**
     * Cookies a page sets are copied to these domains, so the server's pages share them.
     */
    @JvmStatic
    fun getSyncCookieDomainList(): List<String> = listOfNotNull(URI(getBaseUrl()).host)
}
