package com.evtanix.performancemonitor.message.listener;

/**
 * Called when the main queue runs out of messages; returning true keeps the listener.
 */
public interface ThsLooperIdleListener {

    /**
     * Returning false removes the listener after this call.
     */
    boolean queueIdle();
}
