package com.evtanix.performancemonitor;

import com.evtanix.performancemonitor.blockmonitor.BlockInfo;

/**
 * Sees each block record before it is written, so changes made here end up in the saved file.
 */
public interface BlockCatchListener {

    /**
     * Returns nothing, so the record is changed in place, not replaced.
     */
    void catchBlock(BlockInfo blockInfo);
}
