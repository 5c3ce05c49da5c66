// Stand-in for Tencent X5 (TBS) SDK's QbSdk (not served here). No X5 core can be had here: init reports the
// environment ready with the X5 view core not loaded (so the stand-in WebViews run on android.webkit, as X5 does
// without its core). The settings and the listener the app hands over are kept.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class QbSdk {
    private static final Map<String, Object> tbsSettings = new HashMap<>();
    private static Bundle userId;
    private static boolean downloadWithoutWifi;
    private static TbsListener tbsListener;

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    public static void initTbsSettings(Map<String, Object> settings) {
        tbsSettings.putAll(settings);
    }

    public static void setUserID(Context context, Bundle bundle) {
        userId = bundle;
    }

    public static void setDownloadWithoutWifi(boolean allowed) {
        downloadWithoutWifi = allowed;
    }

    public static void setTbsListener(TbsListener listener) {
        tbsListener = listener;
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            // Both callbacks run at once on the calling thread, whereas X5 reports them later and
            // asynchronously.
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }

    /** Clears what earlier settings calls kept. */
    public static void reset(Context context) {
        tbsSettings.clear();
        userId = null;
    }
}
