package com.evtanix.performancemonitor.message.bean;

/**
 * The main thread's current idle span: start in ms of System.nanoTime, -1 when unset.
 */
public class ThsIdleMessage {

    public boolean idleStart;

    public String msg;

    /**
     * -1 means no idle span has started.
     */
    public long start = -1;
}
