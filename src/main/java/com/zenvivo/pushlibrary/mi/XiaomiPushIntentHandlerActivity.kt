/*
 * Activity opened when a Xiaomi push notification is tapped. It reads the MiPushMessage from the
 * "key_message" extra, parses its content with PushMsgParser and passes the result to
 * PushManager's event callback tagged "mi". It then closes itself without showing any layout.
 */
package com.zenvivo.pushlibrary.mi

import android.os.Bundle
import android.text.TextUtils
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import app.push.PushManager
import app.push.PushMsgParser
import app.util.AppLog
import com.xiaomi.mipush.sdk.MiPushMessage

class XiaomiPushIntentHandlerActivity : AppCompatActivity() {

    companion object{}

    private var content: String? = null
    private var topic: String? = null
    private var alias: String? = null
    private var userAccount: String? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        try {
            val obj = intent.getSerializableExtra("key_message")
            AppLog.debug("XiaomiPushIntentHandlerActivity", "onNotificationMessageArrived is called. $obj")
            if (obj is MiPushMessage) {
                AppLog.info("push", "onNotificationMessageClicked")
                content = obj.content
                // Only the first non-empty value of topic, alias and userAccount is kept, and the
                // others stay null.
                if (!TextUtils.isEmpty(obj.topic)) {
                    topic = obj.topic
                } else if (!TextUtils.isEmpty(obj.alias)) {
                    alias = obj.alias
                } else if (!TextUtils.isEmpty(obj.userAccount)) {
                    userAccount = obj.userAccount
                }
                // If no pushEventCallback is set, the click is dropped.
                PushManager.INSTANCE.pushEventCallback?.onNotificationClick(this, PushMsgParser.INSTANCE.parseMsg(content), "mi")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        finish()
    }
}
