/*
 * Fallback PrivacyService that the holder returns when no service is registered or when a null
 * config was passed. Every method passes INIT_ERROR to PrivacyLog.w and then returns a
 * placeholder: an empty string for text, null for lists, WifiInfo and config, a one-byte array for
 * the hardware address, and an exception for package info. Callers get no real data until
 * registerApp succeeds with a non-null config, so they must be ready for null lists.
 */
package com.zenvivo.android.b2c.privacy.provider.impl;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.telephony.SubscriptionInfo;
import android.telephony.TelephonyManager;

import com.zenvivo.android.b2c.privacy.provider.ExternalPrivacy;
import com.zenvivo.android.b2c.privacy.provider.PrivacyConfig;
import com.zenvivo.android.b2c.privacy.provider.PrivacyService;
import com.zenvivo.android.b2c.privacy.provider.log.PrivacyLog;

import java.net.NetworkInterface;
import java.util.List;

public class ErrorImpl implements PrivacyService {

    /**
     * Message passed on every call; it is also the prefix of the getPackageInfo exception text.
     */
    public static final String INIT_ERROR = "init error";

    @Override
    public String getAndroidId(Context context, ExternalPrivacy externalPrivacy) {
        PrivacyLog.w(INIT_ERROR);
        return "";
    }

    @Override
    public String getMacAddress(Context context) {
        PrivacyLog.w(INIT_ERROR);
        return "";
    }

    @Override
    public String getIMEI(Context context) {
        PrivacyLog.w(INIT_ERROR);
        return "";
    }

    @Override
    public String getIMEILessThanO(Context context, TelephonyManager telephonyManager) {
        PrivacyLog.w(INIT_ERROR);
        return "";
    }

    @Override
    public String getIMEILessThanO(Context context, TelephonyManager telephonyManager, int slotId) {
        PrivacyLog.w(INIT_ERROR);
        return "";
    }

    @Override
    public String getIMSI(Context context) {
        PrivacyLog.w(INIT_ERROR);
        return "";
    }

    @Override
    public String getICCID(Context context) {
        PrivacyLog.w(INIT_ERROR);
        return "";
    }

    @Override
    public String getIccidBySub(Context context, SubscriptionInfo subscriptionInfo) {
        PrivacyLog.w(INIT_ERROR);
        return "";
    }

    /**
     * Returns null rather than an empty list, so callers that iterate must check for null first.
     */
    @Override
    public List<PackageInfo> getInstallAppList(Context context, int flags) {
        PrivacyLog.w(INIT_ERROR);
        return null;
    }

    @Override
    public List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses(Context context) {
        PrivacyLog.w(INIT_ERROR);
        return null;
    }

    @Override
    public String getSSID(Context context) {
        PrivacyLog.w(INIT_ERROR);
        return "";
    }

    @Override
    public String getBSSID(Context context) {
        PrivacyLog.w(INIT_ERROR);
        return "";
    }

    @Override
    public WifiInfo getWifiInfo(Context context) {
        PrivacyLog.w(INIT_ERROR);
        return null;
    }

    /**
     * Always throws. The message is INIT_ERROR, then ':', then the package name, e.g. "init
     * error:com.example.app", or "init error:packageName is null" when the name is null.
     */
    @Override
    public PackageInfo getPackageInfo(Context context,
                                      PackageManager packageManager,
                                      String packageName,
                                      int flags,
                                      ExternalPrivacy externalPrivacy) throws PackageManager.NameNotFoundException {
        PrivacyLog.w(INIT_ERROR);
        String errorMsg = INIT_ERROR + ':' + (null == packageName ? "packageName is null" : packageName);
        throw new PackageManager.NameNotFoundException(errorMsg);
    }

    /**
     * Returns new byte[1], a single zero byte rather than null, so callers that read index 0 do
     * not fail.
     */
    @Override
    public byte[] getHardwareAddress(Context context, NetworkInterface networkInterface) {
        PrivacyLog.w(INIT_ERROR);
        return new byte[1];
    }

    @Override
    public void setLogEnabled(boolean enable) {
        PrivacyLog.w(INIT_ERROR);
    }

    @Override
    public String getProcessName(Context context) {
        PrivacyLog.w(INIT_ERROR);
        return "";
    }

    /**
     * Returns null, so code that calls getPrivacyConfig before registration must check the result.
     */
    @Override
    public PrivacyConfig getPrivacyConfig() {
        PrivacyLog.w(INIT_ERROR);
        return null;
    }

    /**
     * Does nothing apart from the log call, so a config passed here before registration is
     * dropped.
     */
    @Override
    public void updatePrivacyConfig(PrivacyConfig config) {
        PrivacyLog.w(INIT_ERROR);
    }
}
