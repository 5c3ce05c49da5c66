/*
 * Receives a push payload in its launch intent, hands it to the app's push listener and closes at
 * once. The payload is the string extra under protocol, parsed by PushMessageParser into a
 * PushMessage and passed to the listener registered with PushManager; when no listener is set, the
 * parsed message is dropped. Missing extras or an empty payload are only logged, and finish runs
 * on every path.
 */
package com.zenvivo.voicebox.pushlibrary.hw;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import app.util.AppLog;
import shared.core.push.client.dispatch.PushListener;
import shared.core.push.client.dispatch.PushManager;
import shared.core.push.client.dispatch.PushMessageParser;

import com.zenvivo.voicebox.pushlibrary.push.dto.PushMessage;

public class HuaweiPushIntentHandlerActivity extends Activity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppLog.i("xx_push", "Huawei Push - activity onCreate()");
        // The window feature is requested before any content is set, which requestWindowFeature
        // requires.
        requestWindowFeature(1);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String string = extras.getString("protocol");
            if (TextUtils.isEmpty(string)) {
                StringBuilder sb = new StringBuilder();
                sb.append("Huawei Push - activity onCreate(): json is empty with json key = ");
                sb.append("protocol");
                AppLog.i("xx_push", sb.toString());
            } else {
                PushMessage message = PushMessageParser.INSTANCE.parse(string);
                PushListener listener = PushManager.getInstance().getPushListener();
                if (listener != null) {
                    listener.handlePushMessage(message);
                }
                StringBuilder sb2 = new StringBuilder();
                sb2.append("Huawei Push - activity onCreate(): protocal string -> ");
                sb2.append(string);
                AppLog.i("xx_push", sb2.toString());
            }
        } else {
            AppLog.i("xx_push", "Huawei Push - activity bundle is null!");
        }
        finish();
    }
}
