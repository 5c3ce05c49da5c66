package com.evtanix.performancemonitor.blockmonitor;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Two shared background threads, started on first use: one drives the samplers, one handles and
 * writes the records.
 */
public final class HandlerThreadFactory {

    private static Handler timerThreadHandler;
    private static Handler writeLogThreadHandler;

    private HandlerThreadFactory() {
    }

    /**
     * Synchronized so that two first calls at once share one thread instead of starting two.
     */
    public static synchronized Handler getTimerThreadHandler() {
        if (timerThreadHandler == null) {
            timerThreadHandler = newHandler("performance-timer");
        }
        return timerThreadHandler;
    }

    public static synchronized Handler getWriteLogThreadHandler() {
        if (writeLogThreadHandler == null) {
            writeLogThreadHandler = newHandler("performance-writer");
        }
        return writeLogThreadHandler;
    }

    private static Handler newHandler(String name) {
        HandlerThread thread = new HandlerThread(name);
        // The thread is started first, because getLooper returns null for a thread that is not
        // alive.
        thread.start();
        return new Handler(thread.getLooper());
    }
}
