package network

import app.http.ResponseListener
import callback.DownloadCallback
import option.RequestMode
import task.UploadCall
import java.io.File

/**
 * The client for the app's server (client.HttpClientImpl), handed out by the service locator.
 * The URL is baseUrl + urlPath; the listener hears of the request on the main thread.
 */
interface HttpClient {
    /** params go into the query string. */
    fun get(baseUrl: String?, urlPath: String?, params: Map<String, Any?>?, mode: RequestMode, listener: ResponseListener)

    /** params go as a JSON body. */
    fun post(baseUrl: String?, urlPath: String?, params: Map<String, Any?>, mode: RequestMode, listener: ResponseListener)

    /** A multipart form: File values as file parts, the others as plain fields. */
    fun uploadMultipart(baseUrl: String?, urlPath: String?, params: Map<String, Any?>, mode: RequestMode, listener: ResponseListener)

    /** Fetches url into file, with progress; null when url or file is missing. */
    fun upload(url: String?, file: File?, callback: DownloadCallback?): UploadCall?
}
