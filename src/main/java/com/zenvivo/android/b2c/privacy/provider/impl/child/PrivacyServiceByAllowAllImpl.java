/*
 * Serves every PrivacyLevelService request by calling the platform or the shared utility classes
 * directly, with no caching and no filtering. Each method logs its name through PrivacyLog before
 * it reads. Only getAndroidId consults the ExternalPrivacy argument; getPackageInfo ignores it and
 * asks the given PackageManager. Apart from getAndroidId's string conversion, whatever the
 * utilities return reaches the caller unchanged.
 */
package com.zenvivo.android.b2c.privacy.provider.impl.child;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.TelephonyManager;

import com.zenvivo.android.b2c.privacy.provider.ExternalPrivacy;
import com.zenvivo.android.b2c.privacy.provider.PrivacyLevelService;
import com.zenvivo.android.b2c.privacy.provider.log.PrivacyLog;
import com.zenvivo.android.b2c.privacy.provider.utils.MacAddressUtil;
import com.zenvivo.android.b2c.privacy.provider.utils.PackageUtil;
import com.zenvivo.android.b2c.privacy.provider.utils.TelephonyUtil;
import com.zenvivo.android.b2c.privacy.provider.utils.WifiUtil;

import java.util.List;

public class PrivacyServiceByAllowAllImpl implements PrivacyLevelService {

    @Override
    public String getAndroidId(Context context, ExternalPrivacy externalPrivacy) {
        PrivacyLog.i("AllowAllImpl getAndroidId");
        // A supplied ExternalPrivacy takes precedence, so the Settings.Secure lookup below runs
        // only when the caller passes null.
        if (externalPrivacy != null) {
            PrivacyLog.i("AllowAllImpl externalPrivacy getAndroidId");
            return externalPrivacy.getAndroidId();
        }
        return "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public String getBSSID(Context context) {
        PrivacyLog.i("AllowAllImpl getBSSID");
        // Nothing is cached here, so each SSID, BSSID or WifiInfo request goes to WifiUtil and
        // reads the current Wi-Fi state.
        return WifiUtil.getBSSID(context);
    }

    @Override
    public String getICCID(Context context) {
        PrivacyLog.i("AllowAllImpl getICCID");
        return TelephonyUtil.getICCID(context);
    }

    @Override
    public String getIMEI(Context context) {
        PrivacyLog.i("AllowAllImpl getIMEI");
        // The IMEI request is served by TelephonyUtil.getDeviceId, and whatever it returns,
        // including null, is passed back as is.
        return TelephonyUtil.getDeviceId(context);
    }

    @Override
    public String getIMEILessThanO(Context context, TelephonyManager telephonyManager) {
        PrivacyLog.i("AllowAllImpl getIMEILessThanO");
        return TelephonyUtil.getIMEILessThanO(context, telephonyManager);
    }

    @Override
    public String getIMSI(Context context) {
        PrivacyLog.i("AllowAllImpl getIMSI");
        return TelephonyUtil.getSubscriberId(context);
    }

    @Override
    public String getIccidBySub(Context context, SubscriptionInfo sis) {
        PrivacyLog.i("AllowAllImpl getIccidBySub");
        return TelephonyUtil.getIccidBySub(context, sis);
    }

    @Override
    public List<PackageInfo> getInstallAppList(Context context, int flags) {
        PrivacyLog.i("AllowAllImpl getInstallAppList");
        // The flags are forwarded as given, so the caller decides which PackageInfo fields are
        // filled in.
        return PackageUtil.getInstalledPackages(context, flags);
    }

    @Override
    public String getMacAddress(Context context) {
        PrivacyLog.i("AllowAllImpl getMacAddress");
        return MacAddressUtil.getMacAddress(context);
    }

    @Override
    public PackageInfo getPackageInfo(Context context, PackageManager pm, String packageName, int flags,
                                      ExternalPrivacy externalPrivacy) throws PackageManager.NameNotFoundException {
        PrivacyLog.i("AllowAllImpl getPackageInfo");
        // Context and externalPrivacy go unused here. A missing package surfaces as
        // PackageManager.NameNotFoundException from the given PackageManager and is not caught.
        return pm.getPackageInfo(packageName, flags);
    }

    @Override
    public List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses(Context context) {
        PrivacyLog.i("AllowAllImpl getRunningAppProcesses");
        return PackageUtil.getRunningAppProcesses(context);
    }

    @Override
    public String getSSID(Context context) {
        PrivacyLog.i("AllowAllImpl getSSID");
        return WifiUtil.getSSID(context);
    }

    @Override
    public WifiInfo getWifiInfo(Context context) {
        PrivacyLog.i("AllowAllImpl getWifiInfo");
        return WifiUtil.getWifiInfo(context);
    }

    @Override
    public String getIMEILessThanO(Context context,
                                   TelephonyManager telephonyManager, int index) {
        PrivacyLog.i("AllowAllImpl getIMEILessThanO by index");
        // The index is passed to TelephonyUtil without any check here, so its range is handled
        // there.
        return TelephonyUtil.getIMEILessThanO(context, telephonyManager, index);
    }
}
