package com.evtanix.performancemonitor;

/**
 * One monitor record as InfoWriter saves it: flushString() is the text header written before the
 * record's Gson JSON, and the file lands in ROOT_PATH + getFilepath() + getFilename().
 */
public interface MonitorInfo {

    String flushString();

    /**
     * Joined directly before getFilename, so it must end with its own separator.
     */
    String getFilepath();

    String getFilename();

    int getMonitorType();
}
