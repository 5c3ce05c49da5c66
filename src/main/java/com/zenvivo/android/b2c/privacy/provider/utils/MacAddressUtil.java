/*
 * Reads the device's Wi‑Fi MAC address as a colon-separated hex string. On Android 6.0 and above
 * it first scans the network interfaces for one named wlan0 and falls back to the WifiManager
 * connection info only when that scan finds nothing. Failures are logged through PrivacyLog.
 * getMacAddress returns the empty DEFAULT_VALUE on failure, while the interface scan returns null
 * when no address is found.
 */
package com.zenvivo.android.b2c.privacy.provider.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import com.zenvivo.android.b2c.privacy.provider.log.PrivacyLog;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class MacAddressUtil {

    public static final String DEFAULT_VALUE = "";

    /**
     * Each byte becomes two uppercase hex digits plus a colon, then the trailing colon is dropped;
     * for example {0x0A, -1} gives "0A:FF", and an empty array gives "".
     */
    public static String getAddressByBytes(byte[] mac) {
        StringBuilder buf = new StringBuilder();
        for (byte b : mac) {
            buf.append(String.format("%02X:", b));
        }
        // This guard keeps an empty input from deleting at index -1.
        if (buf.length() > 0) {
            buf.deleteCharAt(buf.length() - 1);
        }
        return buf.toString();
    }

    public static String getMacAddress(Context context) {
        String macAddress = DEFAULT_VALUE;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String macAddressSdk23 = getMacAddressSdk23();
                // Only a null result from the interface scan lets the WifiManager path run.
                if (macAddressSdk23 != null) {
                    return macAddressSdk23;
                }
            }

            WifiManager wifiMan = (WifiManager) context.getApplicationContext().
                    getSystemService(Context.WIFI_SERVICE);
            if (wifiMan == null) {
                return DEFAULT_VALUE;
            }
            WifiInfo wifiInfo = wifiMan.getConnectionInfo();
            // Whatever the platform reports is returned as is; a null WifiInfo falls through to
            // the empty default.
            if (wifiInfo != null) {
                return wifiInfo.getMacAddress();
            }
            return macAddress;
        } catch (Exception e) {
            PrivacyLog.e("getMacAddress error:" + Log.getStackTraceString(e));
            return DEFAULT_VALUE;
        }
    }

    /**
     * wifi名称：wlan0
     */
    public static String getMacAddressByNetworkInterface(Enumeration<NetworkInterface> netInterfaces) {
        // Starts empty, so a getHardwareAddress that throws leaves no usable address and that
        // interface is skipped rather than returned.
        byte[] mac = new byte[0];
        while (netInterfaces.hasMoreElements()) {
            NetworkInterface netWork = netInterfaces.nextElement();
            if (netWork != null && "wlan0".equals(netWork.getName())) {
                try {
                    mac = netWork.getHardwareAddress();
                } catch (SocketException e1) {
                    PrivacyLog.e("netWork.getHardwareAddress error:" + Log.getStackTraceString(e1));
                }
                if (mac != null && mac.length != 0) {
                    return getAddressByBytes(mac);
                }
            }
        }
        // Null rather than the empty string means no wlan0 interface with a hardware address was
        // found, which lets getMacAddress try its fallback.
        return null;
    }

    public static String getMacAddressSdk23() {
        String macAddress = null;
        try {
            Enumeration<NetworkInterface> netInterfaces = NetworkInterface
                    .getNetworkInterfaces();
            if (netInterfaces == null) {
                return null;
            }
            macAddress = getMacAddressByNetworkInterface(netInterfaces);
        } catch (SocketException e) {
            PrivacyLog.e("getMacAddressSdk23 error:" + Log.getStackTraceString(e));
        }
        return macAddress;
    }
}
