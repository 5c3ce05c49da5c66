package com.zenvivo.android.b2c.privacy.provider.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.zenvivo.android.b2c.privacy.provider.log.PrivacyLog;

import java.util.ArrayList;
import java.util.List;

/**
 * These system calls can throw. Every method logs the error and returns an empty list, so callers
 * need no null or exception checks.
 */
public class PackageUtil {

    /**
     * The installed packages as the PackageManager lists them; an empty list when it fails.
     */
    public static List<PackageInfo> getInstalledPackages(Context context, int flags) {
        try {
            // flags are passed to the PackageManager unchanged.
            return context.getPackageManager().getInstalledPackages(flags);
        } catch (Exception e) {
            PrivacyLog.e("getInstalledPackages error:" + Log.getStackTraceString(e));
            return new ArrayList<>();
        }
    }

    /**
     * The running app processes as the ActivityManager lists them; an empty list when it fails or
     * has none.
     */
    public static List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // A missing ActivityManager and a null process list both come back as an empty list.
            List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
            return list == null ? new ArrayList<ActivityManager.RunningAppProcessInfo>() : list;
        } catch (Exception e) {
            PrivacyLog.e("getRunningAppProcesses error:" + Log.getStackTraceString(e));
            return new ArrayList<>();
        }
    }
}
