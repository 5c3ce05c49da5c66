package com.evtanix.performancemonitor.anr;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts a tick to the main thread and checks after the timeout that it ran; a tick still waiting
 * is reported once, then the next tick is posted only after the main thread has run it.
 */
class ANRWatchDog extends Thread {

    interface ANRListener {
        void onAppNotResponding(ANRError error);
    }

    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private final int timeoutInterval;
    private volatile ANRListener anrListener;
    /**
     * Starts true so the first loop posts a tick.
     */
    private volatile boolean tickDone = true;
    /**
     * Only the watchdog thread touches this, so it needs no volatile.
     */
    private boolean reported = false;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            tickDone = true;
        }
    };

    ANRWatchDog(int timeoutInterval) {
        super("ANRWatchDog");
        this.timeoutInterval = timeoutInterval;
    }

    ANRWatchDog setANRListener(ANRListener listener) {
        anrListener = listener;
        return this;
    }

    @Override
    public void run() {
        while (!isInterrupted()) {
            // A new tick is posted only after the previous one ran, so ticks never pile up on a
            // blocked main queue.
            if (tickDone) {
                tickDone = false;
                reported = false;
                uiHandler.post(ticker);
            }
            try {
                // With one check per sleep, a stall is reported between one and two intervals
                // after it starts.
                Thread.sleep(timeoutInterval);
            } catch (InterruptedException e) {
                // Interrupting the thread ends the watch.
                return;
            }
            // Read once, so the null check and the call use the same listener.
            ANRListener listener = anrListener;
            // reported limits each stall to one report, however long it lasts.
            if (!tickDone && !reported && listener != null) {
                reported = true;
                listener.onAppNotResponding(new ANRError(Looper.getMainLooper().getThread(), timeoutInterval));
            }
        }
    }
}
