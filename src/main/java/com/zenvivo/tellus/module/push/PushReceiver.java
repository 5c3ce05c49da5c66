/*
 * Handles a push-notification click by bringing up MainActivity. Then, when the intent carries a
 * PushMessage with a non-empty route, it starts MainActivity a second time, passing a map of that
 * route and its param under MainActivity's push extra key. The route is URL-decoded only for the
 * log line; the map holds the raw route. The companion has no members beyond its constructors.
 */
package com.zenvivo.tellus.module.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.context.AppContext;
import app.util.AppLog;
import core.main.base.util.StringUtil;

import com.zenvivo.tellus.MainActivity;
import com.zenvivo.voicebox.pushlibrary.push.dto.PushMessage;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.HashMap;

public final class PushReceiver extends BroadcastReceiver {
    public static final Companion Companion = new Companion(null);

    /**
     * Uses the application context, so this start does not depend on the context that onReceive
     * was given.
     */
    public final void startMainActivity(HashMap<String, Object> hashMap) {
        Intent intent = new Intent(AppContext.getApplication(), MainActivity.class);
        intent.putExtra(MainActivity.Companion.getPushExtraKey(), hashMap);
        intent.addFlags(268435456);
        AppContext.getApplication().startActivity(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.i("xx_push", "PushReceiver--onReceive: notification click");
        // This first start happens on every click, even when there is no push data; it is skipped
        // only when context is null.
        Intent launchIntent = new Intent(context, MainActivity.class);
        launchIntent.addFlags(268435456);
        if (context != null) {
            context.startActivity(launchIntent);
        }
        // A null intent, or anything under PUSH_DATA that is not a PushMessage, ends up as null
        // here, which makes the route check below fail.
        Serializable serializableExtra = intent != null ? intent.getSerializableExtra("PUSH_DATA") : null;
        if (!(serializableExtra instanceof PushMessage)) {
            serializableExtra = null;
        }
        PushMessage pushMessage = (PushMessage) serializableExtra;
        if (StringUtil.isNotEmpty(pushMessage != null ? pushMessage.getRoute() : null)) {
            String route = pushMessage != null ? pushMessage.getRoute() : null;
            String decoded;
            // URLDecoder throws IllegalArgumentException on a malformed escape: "a%2Fb" decodes to
            // "a/b", while "a%zz" falls back to the raw string. decoded only feeds the log.
            try {
                decoded = URLDecoder.decode(route);
            } catch (IllegalArgumentException e) {
                decoded = route;
            }
            AppLog.i("xx_push", "PushReceiver--onReceive: targetUrl = " + route + " , decode = " + decoded);
            // A null route or param becomes "", so the receiving activity always finds both keys.
            HashMap hashMap = new HashMap();
            if (route == null) {
                route = "";
            }
            hashMap.put("route", route);
            String param = pushMessage != null ? pushMessage.getParam() : null;
            if (param == null) {
                param = "";
            }
            hashMap.put("param", param);
            startMainActivity(hashMap);
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
