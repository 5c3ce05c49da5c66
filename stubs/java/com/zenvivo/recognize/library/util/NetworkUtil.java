// Stand-in for the speech recognition SDK (com.zenvivo.recognize, its engine and server connection are not in
// the first commit and cannot be had): whether the device has a connected network (ConnectivityManager).
package com.zenvivo.recognize.library.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtil {

    private NetworkUtil() {
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
