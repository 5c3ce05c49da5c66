/*
 * Finds the name of the running process by trying up to four sources in turn and keeping the first
 * non-empty answer. getProcessName first asks the platform API on Android 9 and above. It then
 * reflects on the framework's ActivityThread, then reads the /proc cmdline file for the current
 * pid, and finally checks the ActivityManager list of running processes. getActivityThread has
 * three reflective routes of its own, and the last of them needs an Application context. Every
 * helper catches its own exceptions, logs them through PrivacyLog and returns null instead.
 */
package com.zenvivo.android.b2c.privacy.provider.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.zenvivo.android.b2c.privacy.provider.log.PrivacyLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class MainProcessUtil {
    /**
     * Tries the static currentActivityThread method, then the sCurrentActivityThread static field,
     * then Application.mLoadedApk.mActivityThread, moving on only while the result is still null;
     * returns null if all three fail.
     */
    public static Object getActivityThread(Context ct) {
        Object activityThread = null;
        try {
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Method m = clazz.getDeclaredMethod("currentActivityThread", (Class<?>[]) null);
            m.setAccessible(true);
            activityThread = m.invoke(null, (Object[]) null);
        } catch (Exception e) {
            PrivacyLog.e("getActivityThread by currentActivityThread error:" + Log.getStackTraceString(e));
        }
        if (null == activityThread) {
            try {
                Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
                Field activityThreadField = activityThreadClass.getDeclaredField("sCurrentActivityThread");
                activityThreadField.setAccessible(true);
                // For a static field the object argument is ignored, so passing the class here
                // works.
                activityThread = activityThreadField.get(activityThreadClass);
            } catch (Exception e) {
                PrivacyLog.e("getActivityThread by sCurrentActivityThread error:" + Log.getStackTraceString(e));
            }
        }
        if (null == activityThread) {
            // This last route reads instance fields of the Application object, so any other
            // Context skips it and the method returns null.
            if (ct instanceof Application) {
                try {
                    Field mLoadedApkField = Application.class.getDeclaredField("mLoadedApk");
                    mLoadedApkField.setAccessible(true);
                    Object mLoadedApk = mLoadedApkField.get(ct);
                    Field mActivityThreadField = mLoadedApk.getClass().getDeclaredField("mActivityThread");
                    mActivityThreadField.setAccessible(true);
                    activityThread = mActivityThreadField.get(mLoadedApk);
                } catch (Exception e) {
                    PrivacyLog.e("getActivityThread by mLoadedApk error:" + Log.getStackTraceString(e));
                }
            } else {
                PrivacyLog.e("ct is not instanceof Application");
            }
        }
        return activityThread;
    }

    /**
     * Matches this process's pid against the running app processes; returns null when the service
     * or the list is missing or no entry matches.
     */
    public static String getCurProcessNameByPid(Context ct) {
        try {
            ActivityManager am = (ActivityManager) ct.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> procInfos = null;
            if (null != am) {
                procInfos = am.getRunningAppProcesses();
            }
            if (procInfos == null) {
                return null;
            }
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : procInfos) {
                if (info != null && info.pid == pid) {
                    return info.processName;
                }
            }
        } catch (Exception e) {
            PrivacyLog.e("getCurrentProcessNameByReadCmdline error:" + Log.getStackTraceString(e));
        }
        return null;
    }

    public static String getCurrentProcessNameByReadCmdline() {
        String processName = null;
        // For pid 1234, for example, the path is /proc/1234/cmdline.
        File file = new File("/proc/" + android.os.Process.myPid() + "/" + "cmdline");
        try (FileReader fileReader = new FileReader(file); BufferedReader reader = new BufferedReader(fileReader);) {
            // Only the first line is read and trimmed; a missing file or any other exception
            // leaves processName null.
            processName = reader.readLine().trim();
        } catch (Exception e) {
            PrivacyLog.e("getCurrentProcessNameByReadCmdline error:" + Log.getStackTraceString(e));
        }
        return processName;
    }

    public static String getCurrentProcessNameByReflect(Context ct) {
        try {
            Object activityThread = getActivityThread(ct);
            if (activityThread != null) {
                // getMethod finds only public methods, so currentProcessName must be public on the
                // ActivityThread class; a non-String result yields null.
                Method m = activityThread.getClass().getMethod("currentProcessName", (Class<?>[]) null);
                m.setAccessible(true);
                Object o = m.invoke(activityThread);
                if (o instanceof String) {
                    return (String) o;
                }
            }
        } catch (Exception e) {
            PrivacyLog.e("getCurrentProcessNameByReflect error:" + Log.getStackTraceString(e));
        }
        return null;
    }

    public static String getCurrentProcessNameBySystemAPI() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Below Android 9 this returns null, so getProcessName moves on to the next source.
            return Application.getProcessName();
        }
        return null;
    }

    /**
     * Each later source is tried only when the earlier one gave null or an empty string. If all
     * four fail, the last result is returned, which may be null or empty, so callers must handle
     * both.
     */
    public static String getProcessName(Context ct) {
        String processName = getCurrentProcessNameBySystemAPI();

        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        processName = getCurrentProcessNameByReflect(ct);
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        processName = getCurrentProcessNameByReadCmdline();
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        processName = getCurProcessNameByPid(ct);
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        return processName;
    }
}
