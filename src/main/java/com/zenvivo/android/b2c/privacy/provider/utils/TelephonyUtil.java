/*
 * Reads phone and SIM identifiers from the telephony services. getDeviceId, getICCID and
 * getSubscriberId first require READ_PHONE_STATE. They return the empty DEFAULT_VALUE when that
 * permission is missing or when any call throws. The single-item helpers skip the permission check
 * and leave it to their callers. Errors are logged through PrivacyLog rather than rethrown.
 */
package com.zenvivo.android.b2c.privacy.provider.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.zenvivo.android.b2c.privacy.provider.log.PrivacyLog;

import java.util.List;

public class TelephonyUtil {
    public static final String DEFAULT_VALUE = "";

    public static String getDeviceId(Context context) {
        try {
            if (!PermissionCheckerUtil.hasPermissionGetPhoneInfo(context)) {
                return DEFAULT_VALUE;
            }
            TelephonyManager tm = (TelephonyManager) context.
                    getSystemService(Context.TELEPHONY_SERVICE);
            // A null TelephonyManager throws here and ends in the catch, which returns the empty
            // default.
            return tm.getDeviceId();
        } catch (Exception e) {
            PrivacyLog.e("getDeviceId error:" + Log.getStackTraceString(e));
            return DEFAULT_VALUE;
        }
    }

    public static String getICCID(Context context) {
        try {
            if (!PermissionCheckerUtil.hasPermissionGetPhoneInfo(context)) {
                return DEFAULT_VALUE;
            }
            // From Android 5.1 the ICCID comes from the first active subscription in list order,
            // so on multi-SIM devices only that one is reported; no active subscription gives the
            // empty string.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                SubscriptionManager sm = SubscriptionManager.from(context);
                List<SubscriptionInfo> subscriptionList = sm.getActiveSubscriptionInfoList();
                // A null list counts as zero, so get(0) is never reached on null.
                int count = subscriptionList == null ? 0 : subscriptionList.size();
                if (count > 0) {
                    return subscriptionList.get(0).getIccId();
                } else {
                    return DEFAULT_VALUE;
                }
            }
            // Below Android 5.1 the SIM serial number is used instead, and a null from it is
            // passed through as is.
            TelephonyManager tm = (TelephonyManager) context.
                    getSystemService(Context.TELEPHONY_SERVICE);
            String simSerial = tm.getSimSerialNumber();
            return simSerial;
        } catch (Exception e) {
            PrivacyLog.e("getMeid error:" + Log.getStackTraceString(e));
            return DEFAULT_VALUE;
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    public static String getIMEILessThanO(Context ct,
                                           TelephonyManager telephonyManager) {
        try {
            return telephonyManager.getImei();
        } catch (Exception e) {
            PrivacyLog.e("getIMEILessThanO error:" + Log.getStackTraceString(e));
            return DEFAULT_VALUE;
        }
    }

    /**
     * Callers must be on Android 5.1 or above; a null info throws inside the try and yields the
     * empty default.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    public static String getIccidBySub(Context ct, SubscriptionInfo info) {
        try {
            return info.getIccId();
        } catch (Exception e) {
            PrivacyLog.e("getIccidBySub error:" + Log.getStackTraceString(e));
            return DEFAULT_VALUE;
        }
    }

    public static String getSubscriberId(Context context) {
        try {
            if (!PermissionCheckerUtil.hasPermissionGetPhoneInfo(context)) {
                return DEFAULT_VALUE;
            }
            TelephonyManager tm = (TelephonyManager) context.
                    getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getSubscriberId();
        } catch (Exception e) {
            PrivacyLog.e("getSubscriberId error:" + Log.getStackTraceString(e));
            return DEFAULT_VALUE;
        }
    }

    /**
     * Works like the two-argument form but asks for the IMEI of the given SIM slot index; any
     * exception from the call, such as a SecurityException when the permission is missing, returns
     * the empty default.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static String getIMEILessThanO(Context ct,
                                           TelephonyManager telephonyManager, int slotId) {
        try {
            return telephonyManager.getImei(slotId);
        } catch (Exception e) {
            PrivacyLog.e("getIMEILessThanO error:" + Log.getStackTraceString(e));
            return DEFAULT_VALUE;
        }
    }
}
