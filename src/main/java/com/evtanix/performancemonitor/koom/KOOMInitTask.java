package com.evtanix.performancemonitor.koom;

import android.app.Application;

import com.evtanix.performancemonitor.PMLog;

/**
 * Online leak monitoring: would hand the application to the KOOM heap-dump engine. That engine is
 * not part of this build, so with the switch on it only records that it was asked to start.
 */
public class KOOMInitTask {

    /**
     * Off by default: initCommonConfig does nothing until setIsEnable(true).
     */
    private static boolean isEnable = false;

    public static void setIsEnable(boolean enable) {
        isEnable = enable;
    }

    public static void initCommonConfig(Application application) {
        // A null application is ignored as well.
        if (!isEnable || application == null) {
            return;
        }
        PMLog.i(PMLog.LEAK, "KOOM init for " + application.getPackageName() + ": no heap-dump engine in this build");
    }
}
