package com.evtanix.performancemonitor.message.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.util.Printer;

import com.evtanix.performancemonitor.message.listener.ThsLooperDispatchListener;
import com.evtanix.performancemonitor.message.listener.ThsLooperIdleListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The main looper's one message printer: tells each valid listener where a dispatch starts and
 * ends, so several monitors can watch the dispatches.
 */
public final class ThsLooperMonitor implements Printer {

    private static final String DISPATCH_START = ">>>>> Dispatching";
    private static final String DISPATCH_END = "<<<<< Finished";

    private static final ThsLooperMonitor monitor = new ThsLooperMonitor();
    /**
     * Copy-on-write, so registering from another thread never disturbs a loop running on the main
     * thread.
     */
    private static final CopyOnWriteArrayList<ThsLooperDispatchListener> listeners = new CopyOnWriteArrayList<>();

    private ThsLooperMonitor() {
    }

    public static void init() {
        // A looper holds only one printer, which replaces any set before; the listener list lets
        // several monitors share it.
        Looper.getMainLooper().setMessageLogging(monitor);
    }

    public static void register(ThsLooperDispatchListener listener) {
        listeners.add(listener);
    }

    /**
     * Added from the main thread, whose queue it watches.
     */
    static void registerIdle(final ThsLooperIdleListener listener) {
        // Posted because Looper.myQueue() returns the calling thread's queue; run on the main
        // thread, it gives the main queue.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        // The listener's result decides whether the idle handler stays registered.
                        return listener.queueIdle();
                    }
                });
            }
        });
    }

    @Override
    public void println(String x) {
        if (x == null) {
            return;
        }
        if (x.startsWith(DISPATCH_START)) {
            for (ThsLooperDispatchListener listener : listeners) {
                // Invalid listeners stay in the list but are skipped.
                if (listener.isValid()) {
                    listener.onDispatchStart(x);
                }
            }
        } else if (x.startsWith(DISPATCH_END)) {
            for (ThsLooperDispatchListener listener : listeners) {
                // isHasDispatchStart keeps an end from reaching a listener that saw no start.
                if (listener.isValid() && listener.isHasDispatchStart) {
                    listener.onDispatchEnd(x);
                }
            }
        }
    }
}
