package request

class HttpRequestImpl : HttpRequest {
    private val headers = LinkedHashMap<String, String>()

    @Synchronized
    override fun addHeader(name: String, value: String?) {
        if (value == null) headers.remove(name) else headers[name] = value
    }

    @Synchronized
    override fun getHeaders(): Map<String, String> = LinkedHashMap(headers)
}
