/*
 * Gates all logcat output behind one static switch and writes every message under the fixed TAG,
 * so the caller's string becomes the message text, not the tag.
 */
package com.zenvivo.android.b2c.privacy.provider.log;

import android.util.Log;

public class PrivacyLog {

    /**
     * Defaults to false, so nothing is printed until enable(true) is called.
     */
    public static boolean printToLogcat;
    public static final String TAG = "ThsPrivacy";

    public static void d(String tag) {
        if (printToLogcat) {
            Log.d(TAG, tag);
        }
    }

    public static void e(String tag) {
        if (printToLogcat) {
            Log.e(TAG, tag);
        }
    }

    public static void enable(boolean printToLogcat) {
        PrivacyLog.printToLogcat = printToLogcat;
    }

    public static void i(String tag) {
        if (printToLogcat) {
            Log.i(TAG, tag);
        }
    }

    public static boolean isPrint() {
        return printToLogcat;
    }

    /**
     * Writes at error level, not warning, when a throwable is passed.
     */
    public static void w(String tag, Throwable tr) {
        if (printToLogcat) {
            Log.e(TAG, tag, tr);
        }
    }

    public static void e(String tag, Throwable tr) {
        if (printToLogcat) {
            Log.e(TAG, tag, tr);
        }
    }

    public static void w(String tag) {
        if (printToLogcat) {
            Log.w(TAG, tag);
        }
    }
}
