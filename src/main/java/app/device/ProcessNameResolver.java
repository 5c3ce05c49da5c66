/*
 * Finds the current process name by trying four sources in order and returning the first non-empty
 * one. The sources are Application.getProcessName on API 28 and above,
 * ActivityThread.currentProcessName through reflection, the first line of /proc/<pid>/cmdline, and
 * the ActivityManager entry whose pid matches. Each source catches its own exceptions, logs a
 * warning under the tag "AppInfoProvider", and returns null so the chain moves on. Reaching the
 * reflective source needs an ActivityThread object, which getActivityThread obtains through up to
 * three reflective routes.
 */
package app.device;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class ProcessNameResolver {

    /**
     * Tries the static currentActivityThread() method, then the static sCurrentActivityThread
     * field, then the Application's mLoadedApk.mActivityThread. Each later route runs only if the
     * earlier ones left activityThread null, and the result is null if all three fail.
     */
    private static Object getActivityThread(Context context) {
        Object activityThread = null;
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = activityThreadClass.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            // The method is static, so no receiver is passed.
            activityThread = currentActivityThread.invoke(null);
        } catch (Exception e) {
            Log.w("AppInfoProvider", "getActivityThread by currentActivityThread error:" + e.getMessage());
        }

        if (activityThread == null) {
            try {
                Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
                Field sCurrentActivityThread = activityThreadClass.getDeclaredField("sCurrentActivityThread");
                sCurrentActivityThread.setAccessible(true);
                // For a static field, Field.get ignores its argument.
                activityThread = sCurrentActivityThread.get(activityThreadClass);
            } catch (Exception e) {
                Log.w("AppInfoProvider", "getActivityThread by sCurrentActivityThread error:" + e.getMessage());
            }
        }

        if (activityThread == null) {
            // mLoadedApk is declared on Application, so this route works only when ct is the
            // Application object itself.
            if (context instanceof Application) {
                try {
                    Field mLoadedApk = Application.class.getDeclaredField("mLoadedApk");
                    mLoadedApk.setAccessible(true);
                    Object apk = mLoadedApk.get(context);
                    Field mActivityThread = apk.getClass().getDeclaredField("mActivityThread");
                    mActivityThread.setAccessible(true);
                    activityThread = mActivityThread.get(apk);
                } catch (Exception e) {
                    Log.w("AppInfoProvider", "getActivityThread by mLoadedApk error:" + e.getMessage());
                }
            } else {
                Log.w("AppInfoProvider", "ct is not instanceof Application");
            }
        }

        return activityThread;
    }

    private static String getProcessNameFromActivityManager(Context ct) {
        try {
            List<ActivityManager.RunningAppProcessInfo> runningApps = null;
            ActivityManager am = (ActivityManager) ct.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                runningApps = am.getRunningAppProcesses();
            }

            if (runningApps == null) {
                return null;
            }

            int myPid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : runningApps) {
                // Null entries are skipped. The method returns null if there is no
                // ActivityManager, no process list, or no entry with this process's pid.
                if (info != null && info.pid == myPid) {
                    return info.processName;
                }
            }
        } catch (Exception e) {
            Log.w("AppInfoProvider", "getCurrentProcessNameByReadCmdline error:" + e.getMessage());
        }
        return null;
    }

    private static String getProcessNameFromCmdline() {
        String processName = null;
        File cmd;
        try {
            // For example, pid 1234 gives /proc/1234/cmdline.
            cmd = new File("/proc/" + Process.myPid() + "/cmdline");
            try (FileReader in = new FileReader(cmd); BufferedReader bin = new BufferedReader(in)) {
                // cmdline is NUL-separated. trim removes every character at or below U+0020, so
                // trailing NULs go along with whitespace. An empty file makes readLine return
                // null, and the resulting exception is caught, so null is returned.
                processName = bin.readLine().trim();
            }
        } catch (Exception e) {
            Log.w("AppInfoProvider", "getCurrentProcessNameByReadCmdline error:" + e.getMessage());
        }
        return processName;
    }

    private static String getProcessNameByReflection(Context ct) {
        try {
            Object activityThread = getActivityThread(ct);
            if (activityThread != null) {
                // getMethod finds only public methods, including inherited ones. Any non-String
                // result is treated as no name.
                Method currentProcessName = activityThread.getClass().getMethod("currentProcessName");
                currentProcessName.setAccessible(true);
                Object processName = currentProcessName.invoke(activityThread);
                if (processName instanceof String) {
                    return (String) processName;
                }
            }
        } catch (Exception e) {
            Log.w("AppInfoProvider", "getCurrentProcessNameByReflect error:" + e.getMessage());
        }

        return null;
    }

    private static String getProcessNameFromApplication() {
        // Application.getProcessName exists only from API 28, so earlier versions skip straight to
        // the next source.
        return Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : null;
    }

    protected static String getCurrentProcessName(@NonNull Context ct) {
        String processName;

        processName = getProcessNameFromApplication();
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        processName = getProcessNameByReflection(ct);
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        processName = getProcessNameFromCmdline();
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        processName = getProcessNameFromActivityManager(ct);
        // This last result is returned even when it is null or empty, with no further fallback.
        return processName;
    }
}
