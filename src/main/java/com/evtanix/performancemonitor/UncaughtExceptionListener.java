package com.evtanix.performancemonitor;

/**
 * Receives uncaught exceptions; the method is called with the thread that raised the exception and
 * the throwable it raised.
 */
public interface UncaughtExceptionListener {

    /**
     * Called when an uncaught exception raised.
     * @param thread The thread where the uncaught exception raised.
     * @param ex The uncaught exception
     */
    public void uncaughtException(Thread thread, Throwable ex);
}
