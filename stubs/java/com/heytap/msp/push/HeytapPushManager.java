// Stand-in for OPPO HeyTap push SDK's HeytapPushManager (not served here). There is no OPPO push service on this
// host: it keeps the app key, secret and callback the app registers with, and answers nothing by itself.
package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

public class HeytapPushManager {
    private static boolean debug;
    private static String appKey;
    private static String appSecret;
    private static ICallBackResultService callback;

    public static void init(Context context, boolean needLog) {
        debug = needLog;
    }

    public static void register(Context context, String key, String secret, ICallBackResultService resultService) {
        appKey = key;
        appSecret = secret;
        callback = resultService;
    }
}
