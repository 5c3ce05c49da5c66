/*
 * Runs a sampling callback repeatedly on the shared timer thread handler. start posts it once,
 * SampleTask calls doSample and reposts the callback after interval while running is true, and
 * stop removes any pending post.
 */
package com.evtanix.performancemonitor.blockmonitor;

import java.util.concurrent.atomic.AtomicBoolean;

abstract class PeriodicSampler {
    protected AtomicBoolean running = new AtomicBoolean(false);
    protected Runnable callback = null;

    protected long interval = 100;

    /**
     * Sets the sampling interval in milliseconds.
     */
    public PeriodicSampler(long millis) {
        interval = millis;
    }

    public void start() {
        if (running.get()) {
            return;
        }

        running.set(true);

        if (callback == null) {
            callback = new SampleTask();
        }

        // Removing first keeps a restart from leaving two queued copies of the callback.
        HandlerThreadFactory.getTimerThreadHandler().
                removeCallbacks(callback);

        HandlerThreadFactory.getTimerThreadHandler().
                post(callback);
    }

    public void stop() {
        if (!running.get()) {
            return;
        }
        running.set(false);

        HandlerThreadFactory.getTimerThreadHandler().
                removeCallbacks(callback);
    }

    abstract void doSample();

    public boolean isRunning() {
        return running.get();
    }

    public void setCallback(Runnable callback) {
        this.callback = callback;
    }

    class SampleTask implements Runnable {
        @Override
        public void run() {
            doSample();

            // Reposts callback rather than itself, so a callback set through setCallback is what
            // keeps running.
            if (running.get()) {
                HandlerThreadFactory.getTimerThreadHandler().
                        postDelayed(callback, interval);
            }
        }
    }
}
