/*
 * Wraps android.util.Log so that every call is dropped unless the static logSwitch is on, with
 * shared tag constants for the monitors. logSwitch starts false, so nothing is logged until
 * setLogSwitch(true) is called; PerformanceMonitor.start calls it only with true.
 */
package com.evtanix.performancemonitor;

import android.util.Log;

public final class PMLog {

    public static final String BLOCK = "BLOCK_MONITOR";
    public static final String EXCEPTION = "EXCEPTION_MONITOR";
    public static final String LEAK = "LEAK_MONITOR";
    public static final String NETWORK = "HX_CRASH_NETWORK";
    public static final String SUBMITHOSTORY = "SUBMITHOSTORYINFO";
    public static final String SAVE_fILE = "SAVE_FILE";
    public static final String SECURITY = "SECURITY_MONITOR";
    public static final String ANR = "ANR_MONITOR";
    public static final String UTIL = "UTILS";

    /**
     * Read by every logging method on whatever thread logs; defaults to false.
     */
    private static boolean logSwitch;

    public static void d(String tag, String msg) {
        if (logSwitch) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (logSwitch) {
            Log.e(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (logSwitch) {
            Log.i(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (logSwitch) {
            Log.v(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (logSwitch) {
            Log.w(tag, msg);
        }
    }

    public static void d(String tag, String msg, Throwable e) {
        if (logSwitch) {
            Log.d(tag, msg, e);
        }
    }

    public static void e(String tag, String msg, Throwable e) {
        if (logSwitch) {
            Log.e(tag, msg, e);
        }
    }

    public static void w(String tag, String msg, Throwable e) {
        if (logSwitch) {
            Log.w(tag, msg, e);
        }
    }

    /**
     * Can also turn logging off again, since it assigns the value as given.
     */
    public static void setLogSwitch(boolean switchLog) {
        logSwitch = switchLog;
    }

}
