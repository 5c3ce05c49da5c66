/*
 * Answers every PrivacyLevelService request without reading the device. Each method logs its name
 * through PrivacyLog and returns an empty string, a new empty list or a null WifiInfo.
 * getPackageInfo differs: it always throws NameNotFoundException, so callers take their
 * package-not-found path. No argument is read except packageName, which goes into that exception's
 * message.
 */
package com.zenvivo.android.b2c.privacy.provider.impl.child;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.telephony.SubscriptionInfo;
import android.telephony.TelephonyManager;

import com.zenvivo.android.b2c.privacy.provider.ExternalPrivacy;
import com.zenvivo.android.b2c.privacy.provider.PrivacyLevelService;
import com.zenvivo.android.b2c.privacy.provider.log.PrivacyLog;

import java.util.ArrayList;
import java.util.List;

public class PrivacyServiceByNotAllowedImpl implements PrivacyLevelService {
    /**
     * The empty string returned by every string getter, so callers get an empty identifier rather
     * than null.
     */
    public static final String DEFAULT_VALUE = "";

    @Override
    public String getAndroidId(Context context,ExternalPrivacy externalPrivacy) {
        PrivacyLog.i("NotAllowed getAndroidId");
        return DEFAULT_VALUE;
    }

    @Override
    public String getBSSID(Context context) {
        PrivacyLog.i("NotAllowed getBSSID");
        return DEFAULT_VALUE;
    }

    @Override
    public String getICCID(Context context) {
        PrivacyLog.i("NotAllowed getICCID");
        return DEFAULT_VALUE;
    }

    @Override
    public String getIMEI(Context context) {
        PrivacyLog.i("NotAllowed getIMEI");
        return DEFAULT_VALUE;
    }

    @Override
    public String getIMEILessThanO(Context context, TelephonyManager tm) {
        PrivacyLog.i("NotAllowed getIMEILessThanO");
        return DEFAULT_VALUE;
    }

    @Override
    public String getIMSI(Context context) {
        PrivacyLog.i("NotAllowed getIMSI");
        return DEFAULT_VALUE;
    }

    @Override
    public String getIccidBySub(Context context, SubscriptionInfo sis) {
        PrivacyLog.i("NotAllowed getIccidBySub");
        return DEFAULT_VALUE;
    }

    @Override
    public List<PackageInfo> getInstallAppList(Context context, int flags) {
        PrivacyLog.i("NotAllowed getInstallAppList");
        // A new mutable list is built on each call, so a caller that adds to it does not change
        // later results.
        return new ArrayList<>();
    }

    @Override
    public String getMacAddress(Context context) {
        PrivacyLog.i("NotAllowed getMacAddress");
        return DEFAULT_VALUE;
    }

    @Override
    public PackageInfo getPackageInfo(Context context, PackageManager pm, String packageName,
                                      int flags, ExternalPrivacy externalPrivacy) throws PackageManager.NameNotFoundException {
        PrivacyLog.i("NotAllowed getPackageInfo");
        // The message names the package, or says it is null, for example "not find
        // packageName:com.example.app".
        throw new PackageManager.NameNotFoundException("not find packageName:" + (packageName == null ? "packageName is null" : packageName));
    }

    @Override
    public List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses(Context context) {
        PrivacyLog.i("NotAllowed getRunningAppProcesses");
        return new ArrayList<>();
    }

    @Override
    public String getSSID(Context context) {
        PrivacyLog.i("NotAllowed getSSID");
        return DEFAULT_VALUE;
    }

    @Override
    public WifiInfo getWifiInfo(Context context) {
        PrivacyLog.i("NotAllowed getWifiInfo");
        // Returns null rather than an object, so callers must check for null before reading the
        // SSID or BSSID.
        return null;
    }

    @Override
    public String getIMEILessThanO(Context context, TelephonyManager tm, int index) {
        PrivacyLog.i("NotAllowed getIMEILessThanO by index");
        return DEFAULT_VALUE;
    }
}
