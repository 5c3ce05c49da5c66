package com.evtanix.performancemonitor.anr;

import android.app.ActivityManager;
import android.os.Looper;

import com.evtanix.performancemonitor.AnrCatchListener;
import com.evtanix.performancemonitor.CommonInfo;
import com.evtanix.performancemonitor.InfoWriter;
import com.evtanix.performancemonitor.PerformanceMonitor;
import com.evtanix.performancemonitor.PerformanceMonitorContext;
import com.evtanix.performancemonitor.utils.MonitorUtil;

/**
 * Turns an ANR seen by the traces observer or by the watchdog into a record and saves it.
 */
class AnrCanaryInternals {

    /**
     * The system's ANR report: the traces record gets its text and the main thread's stack now.
     */
    void handleAnrTraceEvent(ActivityManager.ProcessErrorStateInfo processErrorStateInfo) {
        AnrForTraceInfo info = new AnrForTraceInfo();
        fillCommonInfo(info);
        // The stack is taken when the report arrives, which can be seconds after the traces were
        // written, because the observer retries.
        info.setMainStack(stackOf(Looper.getMainLooper().getThread()));
        info.setTraceStack(processErrorStateInfo.shortMsg + "\r\n" + processErrorStateInfo.longMsg);
        save(info);
    }

    /**
     * The watchdog's ANR: the record holds the main thread's stack taken when the tick was late.
     */
    void handleAnrWatchDogEvent(ANRError error) {
        AnrInfo info = new AnrInfo();
        fillCommonInfo(info);
        info.setMainStack(error.getMainStack());
        save(info);
    }

    private void fillCommonInfo(AnrInfo info) {
        // The monitor context must be set before any ANR is handled.
        PerformanceMonitorContext context = PerformanceMonitor.getPMContext();
        info.setHappenTime(MonitorUtil.getTimeString());
        info.setPage(context.provideCurrentPageId());
        info.setCbasInfo(context.provideCBASInfo());
        info.setNetworkType(context.provideNetworkType());
        info.setFreeMemory(MonitorUtil.getFreeMemory());
        info.setTotalMemory(CommonInfo.TOTLE_MEMORY);
    }

    private void save(AnrInfo info) {
        // The listener runs on the caller's thread before the write, so its changes are saved.
        AnrCatchListener listener = PerformanceMonitor.getAnrCatchListener();
        if (listener != null) {
            listener.catchAnr(info);
        }
        InfoWriter.saveInfo(info);
    }

    private static String stackOf(Thread thread) {
        StringBuilder sb = new StringBuilder();
        // Same CRLF format as ANRError.getMainStack, so both record kinds read alike.
        for (StackTraceElement element : thread.getStackTrace()) {
            sb.append(element.toString()).append("\r\n");
        }
        return sb.toString();
    }
}
