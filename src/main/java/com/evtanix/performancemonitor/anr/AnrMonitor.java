/*
 * Starts and stops ANR detection. On the first start in a process it submits earlier stack files
 * from the ANR folder, then checks a per-day counter kept in the performance_config preferences
 * and refuses to run once the counter passes the limit. Otherwise it creates a fresh
 * AnrCanaryInternals and starts a file observer whose callback hands process error info to it. The
 * watchdog path raises the same counter and hands its error to AnrCanaryInternals on the write-log
 * handler thread. All state is static, so start and stop act on one shared monitor.
 */
package com.evtanix.performancemonitor.anr;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.evtanix.performancemonitor.CommonInfo;
import com.evtanix.performancemonitor.PMLog;
import com.evtanix.performancemonitor.PerformanceUtil;
import com.evtanix.performancemonitor.SubmitHistoryInfo;
import com.evtanix.performancemonitor.blockmonitor.HandlerThreadFactory;
import storage.SpHelper;

/**
 * 框架实现原理：线程监控获得主线程堆栈，发生ANR时会在traces.txt中获得相关信息，同时将抓的main stack与它进行比较
 */
public class AnrMonitor {

    private static AnrFileObserver anrFileObserver;
    private static ANRWatchDog anrWatchDog;
    private static AnrCanaryInternals anrCanaryInternals;
    private static Context mContext;
    public static final String DIR_PATH = CommonInfo.ROOT_PATH + "/performancemonitor/anr/";

    private static boolean monitorStarted = false;
    private static boolean hasSubmitStack = false;

    /**
     * 设置默认ANR最大重启次数
     */
    private static int anrLimitTimes = 5;


    public synchronized static void start(Context context) {

        // 每次启动监控时把之前堆栈文件及时上报一次
        if (!hasSubmitStack) {
            // The static flag means the history upload happens on the first start only, even if
            // stop and start are called again.
            hasSubmitStack = true;
            SubmitHistoryInfo.submitStackTraces(DIR_PATH);
        }

        String lastDate = SpHelper.getString("performance_config", "anr_last_date");
        int anrTimes = 0;
        String today = PerformanceUtil.getTodayDate();
        //没有写入过或者不是同一天，清空重启次数，并且当天允许进行异常记录
        if (!TextUtils.equals(lastDate, today)) {
            SpHelper.putInt("performance_config", "anr_limit", 0);
            SpHelper.putString("performance_config", "anr_last_date", today);
        } else {
            anrTimes = SpHelper.getInt("performance_config", "anr_limit", 0);
        }

        // Example with the default limit 5: a stored count of 5 still starts, while a count of 6
        // returns early and leaves monitorStarted false. On a new day anrTimes stays 0, so start
        // proceeds.
        if (anrTimes > anrLimitTimes) {
            PMLog.e("ANR_MONITOR", "ANR start error because limit time over");
            return;
        }

        mContext = context;

        // This object is replaced on every start. The observer callback reads the static field
        // when it fires, so an observer kept from an earlier start reports to the newest instance.
        anrCanaryInternals = new AnrCanaryInternals();

        startAnrTrace();

        monitorStarted = true;
    }

    private static void startAnrTrace() {
        PMLog.i("ANR_MONITOR", "startAnrTrace");
        // The observer is built only once until stop clears it, so repeated starts don't add more
        // listeners.
        if (null == anrFileObserver) {
            anrFileObserver = new AnrFileObserver(mContext);
            anrFileObserver.setAnrListener(new AnrFileObserver.AnrTraceListener() {
                @Override
                public void anrHappened(ActivityManager.ProcessErrorStateInfo processErrorStateInfo) {
                    PMLog.i("ANR_MONITOR", "AnrTrace anrHappened");
                    anrCanaryInternals.handleAnrTraceEvent(processErrorStateInfo);
                }
            }).startAnrListener();
        }
    }

    private static void startAnrWatchDog() {
        PMLog.i("ANR_MONITOR", "startAnrWatchDog");
        if (null == anrWatchDog) {
            anrWatchDog = new ANRWatchDog(5000);
        }
        if (!anrWatchDog.isAlive()) {
            anrWatchDog.setANRListener(new ANRWatchDog.ANRListener() {
                @Override
                public void onAppNotResponding(final ANRError error) {

                    // Counts this ANR toward the daily limit that start checks, before any other
                    // handling.
                    int anrTimes = SpHelper.getInt("performance_config", "anr_limit", 0);
                    SpHelper.putInt("performance_config", "anr_limit", anrTimes + 1);

                    PMLog.i("ANR_MONITOR", "AnrWatchDog onAppNotResponding");
                    // Handling is posted to the write-log thread so the watchdog thread returns at
                    // once.
                    HandlerThreadFactory.getWriteLogThreadHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            anrCanaryInternals.handleAnrWatchDogEvent(error);
                        }
                    });
                }
            }).start();
        }
    }

    public synchronized static void stop() {
        PMLog.i("ANR_MONITOR", "stop");
        if (null != anrFileObserver) {
            anrFileObserver.stopAnrListener();
            anrFileObserver = null;
        }
        if (null != anrWatchDog) {
            anrWatchDog.interrupt();
            anrWatchDog.setANRListener(null);
            anrWatchDog = null;
        }

        monitorStarted = false;
    }

    public static boolean getANRMonitorStatus() {
        return monitorStarted;
    }


    public static void setLimitTimes(int limitTimes) {
        anrLimitTimes = limitTimes;
    }
}
