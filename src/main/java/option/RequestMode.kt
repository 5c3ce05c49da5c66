package option

/**
 * The HTTP method of one request to the app's server. All such requests carry the same tag
 * (getTag), which tells them apart from other calls on the shared OkHttp client.
 */
class RequestMode private constructor(val method: String) {
    companion object {
        private const val TAG = "app-server"

        /**
         * Each call builds a new instance, so compare method strings, not references.
         */
        @JvmStatic
        fun get() = RequestMode("GET")

        @JvmStatic
        fun post() = RequestMode("POST")

        @JvmStatic
        fun getTag(): Any = TAG
    }
}
