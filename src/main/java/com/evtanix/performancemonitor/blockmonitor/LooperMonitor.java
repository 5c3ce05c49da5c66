package com.evtanix.performancemonitor.blockmonitor;

import android.util.Printer;

/**
 * Reads the main looper's dispatch lines: times every dispatch (wall clock, ms) and reports one
 * that took longer than the threshold. The samplers run only while a message is being dispatched.
 */
class LooperMonitor implements Printer {

    interface BlockListener {
        /**
         * Called on the writer thread, not the main thread.
         */
        void onBlockEvent(long realTimeStart, long realTimeEnd);
    }

    private static final String DISPATCH_START = ">>>>> Dispatching";
    private static final String DISPATCH_END = "<<<<< Finished";

    private final BlockListener blockListener;
    private final long blockThresholdMillis;
    private long startTimestamp;
    private boolean dispatching = false;

    LooperMonitor(BlockListener blockListener, long blockThresholdMillis) {
        this.blockListener = blockListener;
        this.blockThresholdMillis = blockThresholdMillis;
    }

    @Override
    public void println(String x) {
        // A null line is ignored.
        if (x == null) {
            return;
        }
        if (x.startsWith(DISPATCH_START)) {
            startTimestamp = System.currentTimeMillis();
            dispatching = true;
            startDump();
        } else if (x.startsWith(DISPATCH_END) && dispatching) {
            // Copied to finals so the posted task keeps these times after the next dispatch
            // overwrites startTimestamp.
            final long startTime = startTimestamp;
            final long endTime = System.currentTimeMillis();
            dispatching = false;
            // Handled on the writer thread; stopping the samplers keeps what they stored, so the
            // stacks and CPU figures of the slow message are still there.
            if (endTime - startTime > blockThresholdMillis) {
                HandlerThreadFactory.getWriteLogThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        blockListener.onBlockEvent(startTime, endTime);
                    }
                });
            }
            stopDump();
        }
    }

    private void startDump() {
        // Both samplers are started at every dispatch start and stopped at its end.
        BlockCanaryInternals internals = BlockCanaryInternals.getInstance();
        internals.stackSampler.start();
        internals.cpuSampler.start();
    }

    void stopDump() {
        BlockCanaryInternals internals = BlockCanaryInternals.getInstance();
        internals.stackSampler.stop();
        internals.cpuSampler.stop();
    }
}
