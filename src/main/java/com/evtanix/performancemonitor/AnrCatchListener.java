package com.evtanix.performancemonitor;

import com.evtanix.performancemonitor.anr.AnrInfo;

/**
 * Sees each ANR record before it is written, so changes made here end up in the saved file.
 */
public interface AnrCatchListener {

    /**
     * Returns nothing, so the record is changed in place, not replaced.
     */
    void catchAnr(AnrInfo anrInfo);
}
