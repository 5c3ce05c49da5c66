package com.evtanix.performancemonitor.interfaces;

/**
 * Told by the monitors after a Java crash, a native crash or an ANR has been recorded.
 */
public interface PerformanceErrorListener {

    /**
     * No details are passed; each call only signals which kind of error was recorded.
     */
    void catchException();

    void catchNativeCrash();

    void catchANR();
}
