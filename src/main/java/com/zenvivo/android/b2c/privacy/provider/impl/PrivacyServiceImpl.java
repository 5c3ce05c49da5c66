/*
 * Real PrivacyService that routes each gated lookup by the config field for its kind of data.
 * getService maps that level to one of three implementations built in the constructor, and the
 * call is forwarded unchanged. Some methods share a field: both ICCID calls use allowLevelICCID;
 * SSID, BSSID and WifiInfo use allowLevelWIFI; and getPackageInfo falls back to
 * allowLevelInstallAppList. The level is read from config on every call, so a new config or a
 * direct field write takes effect on the next call.
 */
package com.zenvivo.android.b2c.privacy.provider.impl;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.telephony.SubscriptionInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.zenvivo.android.b2c.privacy.provider.ExternalPrivacy;
import com.zenvivo.android.b2c.privacy.provider.PrivacyConfig;
import com.zenvivo.android.b2c.privacy.provider.PrivacyLevelService;
import com.zenvivo.android.b2c.privacy.provider.PrivacyService;
import com.zenvivo.android.b2c.privacy.provider.impl.child.PrivacyServiceByAllowAllImpl;
import com.zenvivo.android.b2c.privacy.provider.impl.child.PrivacyServiceByCacheAllowedImpl;
import com.zenvivo.android.b2c.privacy.provider.impl.child.PrivacyServiceByNotAllowedImpl;
import com.zenvivo.android.b2c.privacy.provider.log.PrivacyLog;
import com.zenvivo.android.b2c.privacy.provider.utils.MainProcessUtil;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.List;

public class PrivacyServiceImpl implements PrivacyService {
    /**
     * The three delegates are made once and kept for the object's lifetime; only the choice among
     * them changes with the config.
     */
    public final PrivacyServiceByAllowAllImpl allowAllServer;
    public final PrivacyServiceByCacheAllowedImpl allowedCacheServer;
    public final PrivacyServiceByNotAllowedImpl notAllowedServer;
    /**
     * Must not be null, because each gated call reads a field from it. It is neither final nor
     * volatile and is replaced by updatePrivacyConfig.
     */
    public PrivacyConfig config;

    public PrivacyServiceImpl(PrivacyConfig config) {
        this.config = config;
        allowAllServer = new PrivacyServiceByAllowAllImpl();
        allowedCacheServer = new PrivacyServiceByCacheAllowedImpl();
        notAllowedServer = new PrivacyServiceByNotAllowedImpl();
    }

    /**
     * Maps 0 to the not-allowed delegate, 1 to the cache delegate and 2 to the allow-all delegate.
     * Any other value, e.g. 5 or -1, also goes to the not-allowed delegate, so an unknown level is
     * handled as NOT_ALLOWED.
     */
    private PrivacyLevelService getService(int allowLevel) {
        if (PrivacyConfig.NOT_ALLOWED == allowLevel) {
            return notAllowedServer;
        } else if (PrivacyConfig.CACHE_ALLOWED == allowLevel) {
            return allowedCacheServer;
        } else if (PrivacyConfig.ALLOW_ALL == allowLevel) {
            return allowAllServer;
        } else {
            return notAllowedServer;
        }
    }

    @Override
    public String getAndroidId(Context context, ExternalPrivacy externalPrivacy) {
        PrivacyLog.i("impl getAndroidId");
        return getService(config.allowLevelAndroidID).getAndroidId(context, externalPrivacy);
    }

    @Override
    public String getMacAddress(Context context) {
        PrivacyLog.i("impl getMacAddress");
        return getService(config.allowLevelMacAddress).getMacAddress(context);
    }

    @Override
    public String getIMEI(Context context) {
        PrivacyLog.i("impl getIMEI");
        return getService(config.allowLevelIMEI).getIMEI(context);
    }

    @Override
    public String getIMSI(Context context) {
        PrivacyLog.i("impl getIMSI");
        return getService(config.allowLevelIMSI).getIMSI(context);
    }

    @Override
    public String getICCID(Context context) {
        PrivacyLog.i("impl getICCID");
        return getService(config.allowLevelICCID).getICCID(context);
    }

    @Override
    public String getIccidBySub(Context context, SubscriptionInfo subscriptionInfo) {
        PrivacyLog.i("impl getIccidBySub");
        // Shares allowLevelICCID with getICCID, so one setting covers both ways of reading the
        // ICCID.
        return getService(config.allowLevelICCID).getIccidBySub(context, subscriptionInfo);
    }

    @Override
    public List<PackageInfo> getInstallAppList(Context context, int flags) {
        PrivacyLog.i("impl getInstallAppList");
        return getService(config.allowLevelInstallAppList).getInstallAppList(context, flags);
    }

    @Override
    public List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses(Context context) {
        PrivacyLog.i("impl getRunningAppProcesses");
        return getService(config.allowLevelRunningAppList).getRunningAppProcesses(context);
    }

    @Override
    public String getSSID(Context context) {
        PrivacyLog.i("impl getSSID");
        return getService(config.allowLevelWIFI).getSSID(context);
    }

    @Override
    public String getBSSID(Context context) {
        PrivacyLog.i("impl getBSSID");
        return getService(config.allowLevelWIFI).getBSSID(context);
    }

    @Override
    public WifiInfo getWifiInfo(Context context) {
        PrivacyLog.i("impl getWifiInfo");
        return getService(config.allowLevelWIFI).getWifiInfo(context);
    }

    @Override
    public PackageInfo getPackageInfo(Context context,
                                      PackageManager packageManager,
                                      String packageName,
                                      int flags,
                                      ExternalPrivacy externalPrivacy) throws PackageManager.NameNotFoundException {
        PrivacyLog.i("impl getPackageInfo");
        // Uses the PackageManager passed in, or the context's manager when none is passed. If both
        // are null, pm stays null and the next check throws.
        PackageManager pm = null == packageManager && null != context ? context.getPackageManager() : packageManager;
        if (null == pm) {
            throw new PackageManager.NameNotFoundException("packageManager is null:" + packageName);
        }
        if (null == packageName) {
            throw new PackageManager.NameNotFoundException("packageName is null:");
        }
        // The app's own package is looked up directly without checking any level. For example, a
        // packageName equal to context.getPackageName() returns pm.getPackageInfo at once.
        if (null != context && packageName.equals(context.getPackageName())) {
            return pm.getPackageInfo(packageName, flags);
        }
        // Next, a non-null externalPrivacy can allow a specific name, which is then looked up
        // directly; a false answer falls through to the level check.
        if (null != externalPrivacy) {
            boolean allowPackageName = externalPrivacy.allowPackageName(packageName);
            PrivacyLog.i("impl isAllowPackageName:" + allowPackageName + ",packageName:" + packageName);
            if (allowPackageName) {
                return pm.getPackageInfo(packageName, flags);
            }
        }
        // All other packages go through the installed-app-list level, and the resolved pm is
        // passed on, so the delegate always receives a non-null manager.
        return getService(config.allowLevelInstallAppList).getPackageInfo(context, pm, packageName, flags, externalPrivacy);
    }

    @Override
    public byte[] getHardwareAddress(Context context, NetworkInterface networkInterface) {
        PrivacyLog.i("impl getHardwareAddress");
        // Not gated by any level, and networkInterface must not be null.
        // NetworkInterface.getHardwareAddress can return null when the interface has no address. A
        // SocketException is logged and answered with a one-byte array, the same placeholder
        // ErrorImpl returns.
        try {
            return networkInterface.getHardwareAddress();
        } catch (SocketException e) {
            PrivacyLog.e("getHardwareAddress error:" + Log.getStackTraceString(e));
            return new byte[1];
        }
    }

    @Override
    public void setLogEnabled(boolean enable) {
        // Turns PrivacyLog output on or off; the ErrorImpl version of this call only logs a
        // warning.
        PrivacyLog.enable(enable);
    }

    @Override
    public String getProcessName(Context context) {
        PrivacyLog.i("impl getProcessName");
        return MainProcessUtil.getProcessName(context);
    }

    @Override
    public PrivacyConfig getPrivacyConfig() {
        return config;
    }

    /**
     * Replaces the whole config without any checks and leaves the delegates untouched; gated calls
     * made afterwards read the new levels.
     */
    @Override
    public void updatePrivacyConfig(PrivacyConfig config) {
        this.config = config;
    }

    /**
     * Both IMEI overloads follow allowLevelIMEI, the same field getIMEI uses.
     */
    @Override
    public String getIMEILessThanO(Context context, TelephonyManager telephonyManager) {
        PrivacyLog.i("impl getIMEILessThanO");
        return getService(config.allowLevelIMEI).getIMEILessThanO(context, telephonyManager);
    }

    @Override
    public String getIMEILessThanO(Context context, TelephonyManager telephonyManager, int slotId) {
        PrivacyLog.i("impl getIMEILessThanO by index");
        return getService(config.allowLevelIMEI).getIMEILessThanO(context, telephonyManager, slotId);
    }
}
