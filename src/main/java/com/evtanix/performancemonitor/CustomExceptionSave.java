/*
 * Records a caller-reported error at most once per type per day. saveCustomException first checks
 * the type's last save time in shared preferences. It then wraps the encoded and trimmed text with
 * context details in an ExceptionInfo and hands it to InfoWriter. Only after that does it store
 * the current time for that type.
 */
package com.evtanix.performancemonitor;

import android.content.Context;
import android.content.SharedPreferences;

import com.evtanix.performancemonitor.exceptionmonitor.ExceptionInfo;
import com.evtanix.performancemonitor.utils.MonitorUtil;

public class CustomExceptionSave {

    private static final String DEFAULT_EXCEPTION_TYPE = "CustomException";
    private static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

    private static long getLastSaveTime(String type) {
        Context context = PerformanceMonitor.getMContext();
        // Without a context, the last time reads as 0, so shouldSave passes; setLastSaveTime then
        // skips storing, so no throttling applies.
        if (context == null) {
            return 0;
        }
        SharedPreferences preferences = context.getSharedPreferences(Configuration.UPLOAD_SP_FILE, Context.MODE_PRIVATE);
        return preferences.getLong(type, 0);
    }

    /**
     * 本地自定义上报异常 例如接口错误信息
     *
     * @param exceptionInfo
     */
    public static void saveCustomException(String type, String exceptionInfo) {
        saveCustomException(type, exceptionInfo, false);
    }

    private static void setLastSaveTime(String type) {
        Context context = PerformanceMonitor.getMContext();
        if (context == null) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        SharedPreferences preferences = context.getSharedPreferences(Configuration.UPLOAD_SP_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(type, currentTime);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    private static boolean shouldSave(String type) {
        long lastSaveTime = getLastSaveTime(type);
        long currentTime = System.currentTimeMillis();
        // The test is strictly greater than: with a save at 10:00, a call at 10:00 the next day
        // gives exactly 86,400,000 ms and is skipped, while one at 10:01 is saved.
        return currentTime - lastSaveTime > ONE_DAY_MILLIS;
    }

    /**
     * 本地自定义上报异常 例如接口错误信息
     *
     * @param exceptionInfo
     */
    public static void saveCustomException(String type, String exceptionInfo, boolean isSaveAtOnce) {
        // A type or text that MonitorUtil.isStringEmpty rejects returns before any work, leaving
        // the stored time unchanged.
        if (MonitorUtil.isStringEmpty(type) || MonitorUtil.isStringEmpty(exceptionInfo)) {
            return;
        }
        if (!shouldSave(type)) {
            return;
        }
        ExceptionInfo exceptionInfos = new ExceptionInfo();
        exceptionInfo = MonitorUtil.urlEncodingPlus(exceptionInfo);
        StringBuffer bufError = new StringBuffer(exceptionInfo);
        String strError = MonitorUtil.sunStringByLimit(bufError);
        exceptionInfos.setExceptionStack(strError);
        exceptionInfos.setExceptionQualifier(MonitorUtil.getQualifier());
        exceptionInfos.setCbasInfo(PerformanceMonitor.getPMContext().provideCBASInfo());
        exceptionInfos.setExceptionTime(MonitorUtil.getTimeString());
        // The stored type gets the fixed suffix, so type api becomes apiCustomException.
        exceptionInfos.setExceptionType(type+DEFAULT_EXCEPTION_TYPE);
        exceptionInfos.setNetworkType(PerformanceMonitor.getPMContext().provideNetworkType());
        // isSaveAtOnce selects InfoWriter.save; otherwise InfoWriter.saveInfo receives the record.
        if (isSaveAtOnce) {
            InfoWriter.save(exceptionInfos);
        } else {
            InfoWriter.saveInfo(exceptionInfos);
        }
        setLastSaveTime(type);
    }


}
