package com.evtanix.performancemonitor;

import com.evtanix.performancemonitor.leakmonitor.LeakInfo;

/**
 * Sees each leak record before it is written, so changes made here end up in the saved file.
 */
public interface LeakCatchListener {

    /**
     * Returns nothing, so the record is changed in place, not replaced.
     */
    void catchLeak(LeakInfo leakInfo);
}
