/*
 * Declares the lookups whose answers depend on an allow level: device identifiers, SIM values,
 * installed and running app lists, WiFi details and package info. The main service implements it
 * by forwarding each call to one of three level-specific implementations. The uninitialised
 * fallback implements it by returning placeholder values.
 */
package com.zenvivo.android.b2c.privacy.provider;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.telephony.SubscriptionInfo;
import android.telephony.TelephonyManager;

import java.util.List;

public interface PrivacyLevelService {

    String getAndroidId(Context context, ExternalPrivacy externalPrivacy);

    String getMacAddress(Context context);

    String getIMEI(Context context);

    String getIMEILessThanO(Context context, TelephonyManager telephonyManager);

    /**
     * Same lookup as the overload above, with an extra slotId argument passed through unchanged.
     */
    String getIMEILessThanO(Context context, TelephonyManager telephonyManager, int slotId);

    String getIMSI(Context context);

    String getICCID(Context context);

    String getIccidBySub(
            Context context,
            SubscriptionInfo subscriptionInfo
    );

    List<PackageInfo> getInstallAppList(
            Context context,
            int flags
    );

    List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses(Context context);

    String getSSID(Context context);

    String getBSSID(Context context);

    WifiInfo getWifiInfo(Context context);

    /**
     * Declares NameNotFoundException, which the fallback implementation always throws and the main
     * implementation throws when the package manager or the name is null.
     */
    PackageInfo getPackageInfo(
            Context context,
            PackageManager packageManager,
            String packageName,
            int flags,
            ExternalPrivacy externalPrivacy
    ) throws PackageManager.NameNotFoundException;

}
