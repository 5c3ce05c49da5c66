/*
 * Handles a push-notification click by bringing up MainActivity and then, when the PushMsgInfo in
 * the intent carries a url, opening the screen that url points to. An http or https url whose path
 * is exactly /info/client/callDetail opens AssistantCallDetailActivity titled 详情, and any other
 * http or https url opens CommonWebViewActivity. The xiaoxiang scheme and every other scheme open
 * nothing beyond MainActivity.
 */
package com.zenvivo.accompany.module.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.evtanix.common.utils.FileUtil
import com.evtanix.common.utils.LogUtil
import com.zenvivo.accompany.module.assistant.activity.AssistantCallDetailActivity
import com.zenvivo.accompany.module.main.MainActivity
import com.zenvivo.accompany.module.webview.CommonWebViewActivity
import com.zenvivo.voicebox.pushlibrary.push.PushMsgInfo
import java.net.URLDecoder

class PushReceiver : BroadcastReceiver() {

    companion object {
        private const val SCHEME_HTTP = "http"
        private const val SCHEME_HTTPS = "https"
        private const val SCHEME_XIAOXIANG = "xiaoxiang"

        private const val PUSH_DATA = "PUSH_DATA"
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        LogUtil.i("xx_push", "PushReceiver--onReceive: notification click")
        // 跳转到主界面
        val i = Intent(context, MainActivity::class.java)
        // The receiver's context is not an Activity, so starting an activity from it needs a new
        // task.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context?.startActivity(i)
        // 解析并跳转
        val pushMsgInfo = intent?.getSerializableExtra(PUSH_DATA) as? PushMsgInfo
        // Any missing link in pushDataPackageInfo, getM() or url yields null here, and routing
        // runs only when FileUtil.isNotEmpty accepts the result.
        if (FileUtil.isNotEmpty(pushMsgInfo?.pushDataPackageInfo?.getM()?.url)) {
            routePushUrl(context, pushMsgInfo?.pushDataPackageInfo?.getM()?.url!!)
        }
    }

    /**
     * [routePushUrl] 路由跳转推送url
     */
    private fun routePushUrl(context: Context?, targetUrl: String) {
        // The decoded form is used only to match the scheme and path. The target activities
        // receive the original encoded targetUrl. A malformed escape leaves the url as given.
        val decodeString = try { URLDecoder.decode(targetUrl) } catch (e: IllegalArgumentException) { targetUrl }
        LogUtil.i("xx_push", "PushReceiver--handlePushRoute: targetUrl = $targetUrl , decode = $decodeString")
        val uri = Uri.parse(decodeString)
        when (uri.scheme) {
            SCHEME_HTTP, SCHEME_HTTPS -> {
                when (uri.path) {
                    // 通话详情
                    "/info/client/callDetail" ->
                        AssistantCallDetailActivity.start(context, targetUrl, "详情", true)
                    // 跳webview
                    else -> CommonWebViewActivity.start(context, targetUrl, "", true)
                }
            }
            SCHEME_XIAOXIANG -> {
            }
            else -> {
            }
        }
    }
}
