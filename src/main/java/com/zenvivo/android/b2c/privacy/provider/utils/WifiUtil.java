package com.zenvivo.android.b2c.privacy.provider.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.zenvivo.android.b2c.privacy.provider.log.PrivacyLog;

public class WifiUtil {
    /**
     * Returned by getSSID and getBSSID when there is no connection info.
     */
    public static final String DEFAULT_VALUE = "";

    /**
     * The current Wi-Fi connection from the WifiManager (application context); null when there is
     * none or the lookup fails.
     */
    public static WifiInfo getWifiInfo(Context context) {
        try {
            // The application context is used so the WifiManager holds no Activity.
            WifiManager wifiMan = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wifiMan == null ? null : wifiMan.getConnectionInfo();
        } catch (Exception e) {
            PrivacyLog.e("getWifiInfo error:" + Log.getStackTraceString(e));
            return null;
        }
    }

    public static String getSSID(Context context) {
        WifiInfo wifiInfo = getWifiInfo(context);
        // With connection info, the platform's own value is returned unchanged.
        return wifiInfo == null ? DEFAULT_VALUE : wifiInfo.getSSID();
    }

    public static String getBSSID(Context context) {
        WifiInfo wifiInfo = getWifiInfo(context);
        return wifiInfo == null ? DEFAULT_VALUE : wifiInfo.getBSSID();
    }
}
