/*
 * Holds helpers for the monitor. One checks for the main process by comparing the current process
 * name with the package name, using the context PerformanceMonitor stored, and returns false
 * before start has stored one. Another formats today's date as eight digits, yyyyMMdd, in the
 * default time zone. A third relaunches the app's launcher activity in a fresh task.
 */
package com.evtanix.performancemonitor;

import android.content.Context;
import android.content.Intent;

import app.device.AppInfoProvider;

import java.text.SimpleDateFormat;
import java.util.Calendar;

//性能监控的通用工具类
public class PerformanceUtil {

    //判定是否主进程
    public static boolean checkoutIfMainApplication() {
        Context context = PerformanceMonitor.getMContext();
        if (context != null) {
            String clientName = context.getPackageName();
            String processName = AppInfoProvider.getProcessName(context);
            // The main process is the one whose process name equals the package name; secondary
            // processes have names that differ.
            return processName.equals(clientName);
        } else {
            return false;
        }
    }
    //获取当前日期
    public static String getTodayDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(calendar.getTime());
    }

    //重启app
    public static void restart(Context context) {
        String pkgName = context.getPackageName();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
        if (intent != null) {
            // NEW_TASK lets a non-Activity context start the activity, and CLEAR_TASK clears the
            // existing task; if the package has no launch intent, nothing happens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

}
