/*
 * Resolves an incoming link on a background thread by following its HTTP redirects, then routes
 * from the splash screen on the main thread. handleIntent upgrades an http link to https and
 * fetchRedirectUrl reports the final URL. The subscriber then opens the page named by that URL's
 * schemeUrl parameter, or the fallback page.
 */
package app.util2

import cache.AppContext
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import app.util.AppLog
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

object AssetLinkHelper {
    @Throws(IOException::class)
    private fun fetchRedirectUrl(uri: Uri): String {
        var userAgent: String =
            "Mozilla/5.0 (Windows NT 6.1; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/80.0.3987.122 Safari/537.36"
        val response: Response = OkHttpClient().newBuilder()
            .followRedirects(true)
            .build()
            .newCall(
                Request.Builder()
                    .url(uri.toString())
                    .addHeader("User-Agent", userAgent)
                    .build()
            )
            .execute()
        AppLog.d("AssetLinkHelper", "response " + response)
        return response.request.url.toString()
    }

    fun handleIntent(splashActivity: AppCompatActivity, intent: Intent?) {
        AppLog.d("AssetLinkHelper", "intent " + intent?.data)

        var intentData: Uri? = intent?.data
        // 协议转换
        if (intentData.toString().startsWith("http") && !intentData.toString().startsWith("https")) {
            intentData = Uri.parse(intentData.toString().replace("http", "https"))
        }
        AppLog.d("AssetLinkHelper", "intentData " + intentData)

        Observable.just(intentData)
            //具体Schema
            .map { uri ->
                AssetLinkHelper.fetchRedirectUrl(
                    uri!!
                )
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                AppLog.d("AssetLinkHelper", "result " + result)
                // Routing needs both a non-empty final URL and a logged-in user; a fetch error
                // only prints its stack trace and opens nothing.
                if (!result.isNullOrEmpty() && AppContext.isLoggedIn()) {
                    var schemeUrl: String? = FileUtils.getUrlParam(result, "schemeUrl")
                    AppRouter.startSchemePage(splashActivity, schemeUrl)
                } else {
                    AppContext.openFallbackPage(splashActivity)
                }
            }, { err -> err.printStackTrace() })
    }
}
