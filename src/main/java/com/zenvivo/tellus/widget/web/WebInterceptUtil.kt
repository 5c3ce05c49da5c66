package com.zenvivo.tellus.widget.web

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.zenvivo.tellus.HCApplication
import app.util.AppLog

object WebInterceptUtil {

    /**
     * Returns true when the WebView must not load the url itself.
     */
    @JvmStatic
    fun webInterceptUrlLoading(url: String, context: Context? = HCApplication.getAppContext()): Boolean {
        AppLog.debug("WebInterceptUtil", "url = $url")
        when {
            // This check comes before the scheme check, so an https url containing this text is
            // still blocked.
            url.contains("client.html?action=ymtz") -> {
                return true
            } //原生页面
            url.startsWith("tel") -> {
                // 如果请求拨打电话，一定会操作Intent
                // 跳转任何应用完成拨号操作
                val phoneIntent = Intent("android.intent.action.VIEW", Uri.parse(url))
                if (context != null) {
                    // Starting an activity from a context that is not an Activity needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    if (context !is Activity) phoneIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    try {
                        context.startActivity(phoneIntent)
                    } catch (e: ActivityNotFoundException) {
                        AppLog.debug("WebInterceptUtil", "no handler for $url")
                    }
                }
                // Returns true even when the context is null or no app handles the url.
                return true
            }
            url.contains(".apk") -> {
                // 表示 这个请求是要下载一个Apk
                return true
            }
            // The empty branch falls through to return false.
            url.startsWith("http://")
                    || url.startsWith("https://")
                    || url.startsWith("file://")
                    || "about:blank" == url -> {
            }

            else -> {
                return true
            }
        }
        return false
    }
}
