package request

/**
 * The headers shared by every request to the app's server: AssistantApi sets them before each
 * call, client.HttpClientImpl sends them. Handed out by the service locator.
 */
interface HttpRequest {
    /** A null value removes the header. */
    fun addHeader(name: String, value: String?)

    /**
     * One value per header name; adding a name again replaces its value.
     */
    fun getHeaders(): Map<String, String>
}
