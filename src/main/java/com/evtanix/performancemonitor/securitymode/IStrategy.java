package com.evtanix.performancemonitor.securitymode;

import android.content.Context;

/**
 * A clean-up run by the security mode after repeated startup crashes: beforeFix, then doFix.
 */
public interface IStrategy {

    void beforeFix(Context context);

    /**
     * Called after beforeFix and takes no context of its own.
     */
    void doFix();
}
