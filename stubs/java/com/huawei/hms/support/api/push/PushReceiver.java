// Stand-in for Huawei HMS push's (2.x) PushReceiver (HMS SDK, not served here). HMS Core would broadcast to the
// receiver the app declares; with no HMS Core, a broadcast sent to that receiver is handed to the matching
// callback: REGISTRATION with the token under "device_token", RECEIVE with the message bytes under "msg_data".
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class PushReceiver extends BroadcastReceiver {
    public static final String ACTION_REGISTRATION = "com.huawei.android.push.intent.REGISTRATION";
    public static final String ACTION_RECEIVE = "com.huawei.android.push.intent.RECEIVE";

    public enum Event {
        NOTIFICATION_OPENED, NOTIFICATION_CLICK_BTN, PLUGINRSP
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        if (ACTION_REGISTRATION.equals(intent.getAction())) {
            onToken(context, extras.getString("device_token"), extras);
        } else if (ACTION_RECEIVE.equals(intent.getAction())) {
            onPushMsg(context, extras.getByteArray("msg_data"), extras);
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
        onToken(context, token);
    }

    public void onToken(Context context, String token) {
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }

    public void onPushState(Context context, boolean pushState) {
    }
}
