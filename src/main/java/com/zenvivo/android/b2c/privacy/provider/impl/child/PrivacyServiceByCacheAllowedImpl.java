/*
 * Serves PrivacyLevelService requests from layered caches, so each identifier is read from the
 * device as seldom as possible. Telephony values, package lists, package info and running
 * processes stay in instance fields for the life of the object. The Android ID and MAC address are
 * also saved through SpHelper under SP_KEY, with a timestamp, and are reused for 24 hours.
 * WifiInfo is held in a soft reference for 3 seconds and also backs getSSID and getBSSID. Only
 * getAndroidId, getMacAddress, getPackageInfo and getWifiInfo are synchronized.
 */
package com.zenvivo.android.b2c.privacy.provider.impl.child;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.zenvivo.android.b2c.privacy.provider.ExternalPrivacy;
import com.zenvivo.android.b2c.privacy.provider.PrivacyLevelService;
import com.zenvivo.android.b2c.privacy.provider.log.PrivacyLog;
import com.zenvivo.android.b2c.privacy.provider.utils.MacAddressUtil;
import com.zenvivo.android.b2c.privacy.provider.utils.PackageUtil;
import com.zenvivo.android.b2c.privacy.provider.utils.TelephonyUtil;
import com.zenvivo.android.b2c.privacy.provider.utils.WifiUtil;

import java.lang.ref.SoftReference;

import storage.SpHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrivacyServiceByCacheAllowedImpl implements PrivacyLevelService {

    /**
     * Returned when a guarded lookup throws, and by getSSID and getBSSID when no WifiInfo is
     * available.
     */
    public static final String DEFAULT_VALUE = "";
    //WifiInfo 的获取时间
    public long WIFI_INFO_INIT_TIME = 0;

    /**
     * androidId 过期时间，单位毫秒
     * 1 天 等于 24 * 60 * 60 * 1000 = 86400000
     */
    private static final int ANDROID_ID_EXPIRED_TIME = 86400000;

    /**
     * MacAddress 过期时间，单位毫秒
     * 1 天 等于 24 * 60 * 60 * 1000 = 86400000
     */
    private static final int MAC_ADDRESS_EXPIRED_TIME = 86400000;

    /**
     * Storage name passed to every SpHelper call. The *_TIME keys hold the epoch millis of the
     * last device read, and the *_STR keys hold the value read at that time.
     */
    private static final String SP_KEY = "_app_privacy_provider_key";

    private static final String ANDROID_ID_TIME = "_app_privacy_provider_android_id";

    private static final String ANDROID_ID_STR = "_app_privacy_provider_android_id_str";

    private static final String MAC_ADDRESS_TIME = "_app_privacy_provider_mac_address";

    private static final String MAC_ADDRESS_STR = "_app_privacy_provider_mac_address_str";

    private static final String PRIVACY_TIPS_PREFIX = "ThsPrivacy";

    public static final String ANDROID_ID_KEY = "android_id_key";

    public static final String MAC_ADDRESS_KEY = "mac_address_key";

    public static final String IMEI_KEY = "imei_key";

    public static final String IMEI_KEY_LESS_THAN_O = "imei_key_less_than_o";

    public static final String IMSI_KEY = "imsi_key";

    public static final String ICCID_KEY = "iccid_key";

    public static final String ICCID_KEY_BY_SUB = "iccid_key_by_sub";

    /**
     * Keyed by the *_KEY constants, with suffixes for the subscription id or IMEI index. A stored
     * null counts as a miss, because HashMap.get cannot tell it from an absent key, so a null
     * result is read again on the next call.
     */
    public final Map<String, String> privacyCacheMaps = new HashMap<>();

    /**
     * Keyed by packageName + "_" + flags, for example "com.example.app_64".
     */
    public final Map<String, PackageInfo> packageInfoCacheMaps = new HashMap<>();

    /**
     * getInstallAppList compares installFlags with the requested flags to decide whether this list
     * can be reused.
     */
    public List<PackageInfo> installList;
    private int installFlags;

    public List<ActivityManager.RunningAppProcessInfo> runningList;

    /**
     * A soft reference lets the garbage collector drop the cached WifiInfo under memory pressure,
     * in which case getWifiInfo reads it again.
     */
    public SoftReference<WifiInfo> wifiInfoSoft;

    @Override
    public synchronized String getAndroidId(Context context, ExternalPrivacy externalPrivacy) {
        try {
            // A memory hit skips storage entirely, so the value stays fixed for this instance even
            // after the 24-hour window has passed.
            String androidId = privacyCacheMaps.get(ANDROID_ID_KEY);
            if (androidId != null) {
                return androidId;
            }
            long androidIdTime = SpHelper.getLong(SP_KEY, ANDROID_ID_TIME);
            long nowTime = System.currentTimeMillis();
            // Example: a value saved at 1,000 ms and read at 86,400,999 ms gives 86,399,999, which
            // is still valid. At 86,401,000 ms the difference equals the limit, so the stored
            // string is ignored.
            if ((nowTime - androidIdTime) < ANDROID_ID_EXPIRED_TIME) {
                //24 小时有效期内
                androidId = SpHelper.getString(SP_KEY, ANDROID_ID_STR, "");
            }

            // Both an expired entry and an empty stored string lead here. The fresh value and the
            // current time are saved together, so the next 24-hour window starts now.
            if (TextUtils.isEmpty(androidId)) {
                androidId = externalPrivacy != null ? externalPrivacy.getAndroidId()
                        : Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                SpHelper.putLong(SP_KEY, ANDROID_ID_TIME, nowTime);
                SpHelper.putString(SP_KEY, ANDROID_ID_STR, androidId);
            }
            privacyCacheMaps.put(ANDROID_ID_KEY, androidId);
            return androidId;
        } catch (Exception e) {
            // Any exception, including one from SpHelper, returns DEFAULT_VALUE without filling
            // the memory cache, so the next call tries again.
            PrivacyLog.e(PRIVACY_TIPS_PREFIX, e);
        }
        return DEFAULT_VALUE;
    }

    @Override
    public String getBSSID(Context context) {
        // Goes through getWifiInfo and its 3-second cache, so SSID and BSSID read within that
        // window come from the same WifiInfo.
        WifiInfo wifiInfo = getWifiInfo(context);
        if (wifiInfo != null) {
            return wifiInfo.getBSSID();
        }
        return DEFAULT_VALUE;
    }

    @Override
    public String getICCID(Context context) {
        String simSerialNumber = privacyCacheMaps.get(ICCID_KEY);
        if (simSerialNumber == null) {
            // Read once per instance. A null result is stored, but it is still read again next
            // time, as noted for privacyCacheMaps.
            simSerialNumber = TelephonyUtil.getICCID(context);
            privacyCacheMaps.put(ICCID_KEY, simSerialNumber);
        }
        return simSerialNumber;
    }

    @Override
    public String getIMEI(Context context) {
        String imei = privacyCacheMaps.get(IMEI_KEY);
        if (imei == null) {
            imei = TelephonyUtil.getDeviceId(context);
            privacyCacheMaps.put(IMEI_KEY, imei);
        }
        return imei;
    }

    @Override
    public String getIMEILessThanO(Context context, TelephonyManager tm) {
        String imei = privacyCacheMaps.get(IMEI_KEY_LESS_THAN_O);
        if (imei == null) {
            imei = TelephonyUtil.getIMEILessThanO(context, tm);
            privacyCacheMaps.put(IMEI_KEY_LESS_THAN_O, imei);
        }
        return imei;
    }

    @Override
    public String getIMSI(Context context) {
        String imsi = privacyCacheMaps.get(IMSI_KEY);
        if (imsi == null) {
            imsi = TelephonyUtil.getSubscriberId(context);
            privacyCacheMaps.put(IMSI_KEY, imsi);
        }
        return imsi;
    }

    @Override
    public String getIccidBySub(Context context, SubscriptionInfo sis) {
        // A null subscription falls back to the bare key. Subscription 2, for example, uses
        // "iccid_key_by_sub_2".
        String subKey = sis == null ? ICCID_KEY_BY_SUB : ICCID_KEY_BY_SUB + "_" + sis.getSubscriptionId();
        String iccid = privacyCacheMaps.get(subKey);
        // Cached per subscription id, so each subscription keeps its own value.
        if (iccid == null) {
            iccid = TelephonyUtil.getIccidBySub(context, sis);
            privacyCacheMaps.put(subKey, iccid);
        }
        return iccid;
    }

    @Override
    public List<PackageInfo> getInstallAppList(Context context, int flags) {
        // Cached for the life of this instance, fetched again when later calls ask for other
        // flags.
        if (installList == null || installFlags != flags) {
            installFlags = flags;
            installList = PackageUtil.getInstalledPackages(context, flags);
            // Replacing null with an empty list keeps the cache non-null, so a failed read is not
            // retried until the flags change.
            if (installList == null) {
                installList = new ArrayList<>();
            }
        }
        return installList;
    }

    @Override
    public synchronized String getMacAddress(Context context) {
        try {
            String macAddress = privacyCacheMaps.get(MAC_ADDRESS_KEY);
            if (macAddress == null) {
                // Same persisted 24-hour rule as getAndroidId, using the MAC_ADDRESS_TIME and
                // MAC_ADDRESS_STR entries.
                long macAddressTime = SpHelper.getLong(SP_KEY, MAC_ADDRESS_TIME);
                long nowTime = System.currentTimeMillis();
                if ((nowTime - macAddressTime) < MAC_ADDRESS_EXPIRED_TIME) {
                    //24 小时有效期内
                    macAddress = SpHelper.getString(SP_KEY, MAC_ADDRESS_STR, "");
                }

                if (TextUtils.isEmpty(macAddress)) {
                    macAddress = MacAddressUtil.getMacAddress(context);
                    SpHelper.putLong(SP_KEY, MAC_ADDRESS_TIME, nowTime);
                    SpHelper.putString(SP_KEY, MAC_ADDRESS_STR, macAddress);
                }
                privacyCacheMaps.put(MAC_ADDRESS_KEY, macAddress);
            }
            return macAddress;
        } catch (Exception e) {
            PrivacyLog.e(PRIVACY_TIPS_PREFIX, e);
        }
        return DEFAULT_VALUE;
    }


    @Override
    public synchronized PackageInfo getPackageInfo(Context context, PackageManager pm, String packageName,
                                      int flags, ExternalPrivacy externalPrivacy) throws PackageManager.NameNotFoundException {
        // Keyed by package name and flags, so each flag combination is fetched separately. If the
        // lookup throws, nothing is cached.
        String infoKey = packageName + "_" + flags;
        PackageInfo info = packageInfoCacheMaps.get(infoKey);
        if (info == null) {
            info = pm.getPackageInfo(packageName, flags);
            packageInfoCacheMaps.put(infoKey, info);
        }
        return info;
    }

    @Override
    public List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses(Context context) {
        // Read once for the life of the instance, so later calls see the process list as it was at
        // the first call. A null result becomes an empty list.
        if (runningList == null) {
            runningList = PackageUtil.getRunningAppProcesses(context);
            if (runningList == null) {
                runningList = new ArrayList<>();
            }
        }
        return runningList;
    }

    @Override
    public String getSSID(Context context) {
        WifiInfo wifiInfo = getWifiInfo(context);
        if (wifiInfo != null) {
            return wifiInfo.getSSID();
        }
        return DEFAULT_VALUE;
    }

    /**
     * 获取到 WifiInfo 后再加一层内存缓存，3 秒内复用
     */
    @SuppressLint("MissingPermission")
    @Override
    public synchronized WifiInfo getWifiInfo(Context context) {
        try {
            // Reuse needs both a reference and a fetch less than 3 seconds old. A cleared
            // reference or a stored null falls through to a fresh read.
            if (wifiInfoSoft != null && checkWifiUpdateTime()) {
                //如果有软引用且在 3 秒内，则取软引用保存的值
                final WifiInfo wifiInfo = wifiInfoSoft.get();
                if (wifiInfo != null) {
                    return wifiInfo;
                }
            }
            final WifiInfo wifiInfo = WifiUtil.getWifiInfo(context);
            // A null WifiInfo is wrapped too, and the timestamp still moves forward. The null
            // check above sends the next call back to WifiUtil.
            wifiInfoSoft = new SoftReference<>(wifiInfo);
            WIFI_INFO_INIT_TIME = System.currentTimeMillis();
            return wifiInfo;
        } catch (Exception e) {
            // On failure the previous reference and timestamp stay unchanged and null is returned,
            // which getSSID and getBSSID turn into DEFAULT_VALUE.
            PrivacyLog.e("getWifiInfo error:" + Log.getStackTraceString(e));
        }
        return null;
    }

    private boolean checkWifiUpdateTime() {
        // Example: after a fetch at 10,000 ms, a call at 12,999 ms is inside the window (2,999 <
        // 3,000) and one at 13,000 ms is not. WIFI_INFO_INIT_TIME starts at 0, so this returns
        // false until the first fetch.
        return System.currentTimeMillis() - WIFI_INFO_INIT_TIME < 3 * 1000;
    }

    @Override
    public String getIMEILessThanO(Context context,
                                   TelephonyManager telephonyManager, int index) {
        // Each index gets its own entry, separate from the key used by the overload without an
        // index. Index 1, for example, uses "imei_key_less_than_o_1".
        String imei = privacyCacheMaps.get(IMEI_KEY_LESS_THAN_O + "_" + index);
        if (imei == null) {
            imei = TelephonyUtil.getIMEILessThanO(context, telephonyManager, index);
            privacyCacheMaps.put(IMEI_KEY_LESS_THAN_O + "_" + index, imei);
        }
        return imei;
    }
}
