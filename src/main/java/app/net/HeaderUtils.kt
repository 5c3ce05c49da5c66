package app.net

import cache.AppContext
import request.HttpRequest

/**
 * Gives an empty map when no HttpRequest service is registered or it holds no headers.
 */
object HeaderUtils {
    /**
     * The headers of the app's server requests, as AssistantApi last set them on the shared
     * HttpRequest service.
     */
    @JvmStatic
    fun headers(): Map<String, String> =
        AppContext.getServiceLocator().getService(HttpRequest::class.java)?.getHeaders() ?: emptyMap()
}
