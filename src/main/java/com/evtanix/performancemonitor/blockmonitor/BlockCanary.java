package com.evtanix.performancemonitor.blockmonitor;

import android.content.Context;
import android.os.Looper;

import com.evtanix.performancemonitor.PerformanceMonitor;

/**
 * Installs the block monitor as the main looper's message printer.
 */
final class BlockCanary {

    private static BlockCanary sInstance;

    private final LooperMonitor monitor;
    private boolean mMonitorStarted = false;

    private BlockCanary() {
        // The internals read their thresholds from the monitor context set here.
        BlockCanaryInternals.setContext(PerformanceMonitor.getPMContext());
        BlockCanaryInternals.getInstance();
        monitor = BlockCanaryInternals.getMonitor();
    }

    static synchronized BlockCanary install(Context context) {
        if (sInstance == null) {
            sInstance = new BlockCanary();
        }
        return sInstance;
    }

    void start() {
        if (!mMonitorStarted) {
            mMonitorStarted = true;
            Looper.getMainLooper().setMessageLogging(monitor);
        }
    }

    void stop() {
        if (mMonitorStarted) {
            mMonitorStarted = false;
            Looper.getMainLooper().setMessageLogging(null);
            monitor.stopDump();
        }
    }

    boolean getmMonitorStarted() {
        return mMonitorStarted;
    }
}
