/*
 * Opens without showing anything when an Oppo notification is tapped. It reads the "protocol"
 * string from the intent extras, parses it into a push message and passes it to the registered
 * push callback, tagged with the source "oppo". Each branch only logs what happened, and the
 * activity finishes straight away.
 */
package com.evtanix.pusher.receivers.activities

import android.os.Bundle
import android.text.TextUtils
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import app.util.AppLog
import app.push.PushManager
import app.push.PushMsgParser

/**
 * Oppo传透消息分发通知栏消息跳转
 */
class OppoPushIntentHandlerActivity : AppCompatActivity() {
    private val tag = "OppoPushIntentHandlerActivity"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLog.info("push", "Huawei Push - activity onCreate()")
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        //获取Intent
        val intent = intent
        //获取Intent中的Bundle数据
        val bundle = intent.extras
        //判断Bundle中是否有数据
        if (bundle != null) {
            //获取Json数据
            val jsonMsgBuilder = bundle.getString("protocol")
            // isEmpty catches both a missing key and an empty string, so the parser never gets
            // null.
            if (!TextUtils.isEmpty(jsonMsgBuilder)) {
                val protocol = PushMsgParser.INSTANCE.parseMsg(jsonMsgBuilder)
                // If no callback is registered, the parsed message is dropped and only the log
                // line below remains.
                PushManager.INSTANCE.pushEventCallback?.onNotificationClick(
                    this,
                    protocol,
                    "oppo"
                )
                AppLog.info("push", "Oppo Push - activity onCreate(): protocal string -> $jsonMsgBuilder")
            } else {
                AppLog.info(
                    "push",
                    "Oppo Push - activity onCreate(): json is empty with json key = " + "protocol"
                )
            }
        } else {
            AppLog.info("push", "Oppo Push - activity bundle is null!")
        }
        // Reached on every branch, so the activity closes in the same onCreate call.
        finish()
    }

    companion object
}
