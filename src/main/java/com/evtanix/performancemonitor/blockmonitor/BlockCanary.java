package com.evtanix.performancemonitor.blockmonitor;

import android.content.Context;

import com.evtanix.performancemonitor.PerformanceMonitor;
import com.evtanix.performancemonitor.message.listener.ThsLooperDispatchListener;
import com.evtanix.performancemonitor.message.manager.ThsLooperMonitor;

/**
 * Feeds the main looper's dispatch lines to the block monitor while started.
 */
final class BlockCanary {

    private static BlockCanary sInstance;

    private final LooperMonitor monitor;
    private boolean mMonitorStarted = false;

    private BlockCanary() {
        // The internals read their thresholds from the monitor context set here.
        BlockCanaryInternals.setContext(PerformanceMonitor.getPMContext());
        // Called for its effect: it creates the internals before getMonitor reads them.
        BlockCanaryInternals.getInstance();
        monitor = BlockCanaryInternals.getMonitor();
        // Registered once per instance. isValid gates it, so stop silences it without
        // unregistering.
        ThsLooperMonitor.register(new ThsLooperDispatchListener() {
            @Override
            public boolean isValid() {
                return mMonitorStarted;
            }

            @Override
            public void dispatchStart(String msg) {
                monitor.println(msg);
            }

            @Override
            public void dispatchEnd(String msg) {
                monitor.println(msg);
            }
        });
    }

    /**
     * Synchronized so concurrent callers share one instance.
     */
    static synchronized BlockCanary install(Context context) {
        if (sInstance == null) {
            sInstance = new BlockCanary();
        }
        return sInstance;
    }

    void start() {
        if (!mMonitorStarted) {
            mMonitorStarted = true;
            // Runs again on each start after a stop.
            ThsLooperMonitor.init();
        }
    }

    void stop() {
        if (mMonitorStarted) {
            mMonitorStarted = false;
            // The flag is cleared before stopDump, so no new lines reach the monitor while it
            // stops.
            monitor.stopDump();
        }
    }

    boolean getmMonitorStarted() {
        return mMonitorStarted;
    }
}
