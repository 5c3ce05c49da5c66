/*
 * Activity opened from a Huawei push notification. It reads a JSON string from the "protocol"
 * extra, parses it into a PushMessage, and passes it with source tag "hw" to the registered click
 * callback. It then finishes on every path, so it never shows its own screen.
 */
package com.zenvivo.pushlibrary.hw;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import app.push.PushManager;
import app.push.PushMsgParser;
import com.zenvivo.voicebox.pushlibrary.push.dto.PushMessage;
import pushapi.PushEventCallback;
import app.util.AppLog;

public class HuaweiPushIntentHandlerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.info("push", "Huawei Push - activity onCreate()");
        // Called after super.onCreate and before any content is set, which Android requires for
        // window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            String json = bundle.getString("protocol");
            if (!TextUtils.isEmpty(json)) {
                PushMessage message = PushMsgParser.INSTANCE.parseMsg(json);
                PushEventCallback pushEventCallback = PushManager.INSTANCE.getPushEventCallback();
                // With no callback registered, the parsed message is simply dropped.
                if (pushEventCallback != null) {
                    pushEventCallback.onNotificationClick(this, message, "hw");
                }
                AppLog.info("push", "Huawei Push - activity onCreate(): protocal string -> " + json);
            } else {
                AppLog.info("push", "Huawei Push - activity onCreate(): json is empty with json key = " + "protocol");
            }
        } else {
            AppLog.info("push", "Huawei Push - activity bundle is null!");
        }
        finish();
    }
}
