package com.evtanix.performancemonitor.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.util2.ContextExtensionsKt;

/**
 * Network state for the records and the uploads.
 */
public class NetWorkManager {

    /**
     * "WiFi", "Cellular", "Ethernet" or "Unknown".
     */
    public static String getNetWorkType(Context context) {
        // A null context gives "Unknown" without calling the extension.
        return context == null ? "Unknown" : ContextExtensionsKt.getNetworkType(context);
    }

    public static boolean isAvaliable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that is still connecting counts as unavailable; only a connected active
        // network gives true.
        return info != null && info.isConnected();
    }
}
