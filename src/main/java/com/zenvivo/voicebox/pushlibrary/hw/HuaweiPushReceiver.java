package com.zenvivo.voicebox.pushlibrary.hw;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hms.support.api.push.PushReceiver;

import app.util.AppLog;
import app.push.PushManager;

public class HuaweiPushReceiver extends PushReceiver {
    private static final String TAG = "xx_push";

    @Override
    public void onEvent(Context context, Event event, Bundle extras){
        super.onEvent(context, event, extras);
        AppLog.i(TAG, "HUAWEIPushReceiver onEvent");
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        AppLog.i(TAG, "HUAWEIPushReceiver onPushMsg return");
        return super.onPushMsg(context, msg, bundle);
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        super.onPushState(context, pushState);
        AppLog.i(TAG, "HUAWEIPushReceiver onPushState");
    }

    @Override
    public void onToken(Context context, String token) {
        super.onToken(context, token);
        AppLog.i(TAG, "HUAWEIPushReceiver onToken 2 -> " + token);
        // An empty or null token is only logged and never forwarded, so PushManager receives only
        // non-empty tokens.
        if (!TextUtils.isEmpty(token)) {
            PushManager.INSTANCE.onTokenResult(token);
        } else {
            AppLog.i(TAG, "HUAWEI_TAG_" + "HuaweiMessageReceiver:onToken, failed to request token");
        }
    }

    /**
     * This overload only logs the token and does not forward it to PushManager, unlike the two-argument
     * onToken.
     */
    @Override
    public void onToken(Context context, String token, Bundle extras){
        super.onToken(context, token, extras);
        AppLog.i(TAG, "HUAWEIPushReceiver onToken 3 -> " + token);
    }
}
