package com.evtanix.performancemonitor.anr;

import android.app.ActivityManager;
import android.content.Context;
import android.os.FileObserver;
import android.os.Process;
import android.os.SystemClock;

import java.util.List;

/**
 * Watches the system's ANR folder; when a traces file there is written, it asks the activity
 * manager whether this process is the one not responding.
 */
class AnrFileObserver extends FileObserver {

    interface AnrTraceListener {
        void anrHappened(ActivityManager.ProcessErrorStateInfo processErrorStateInfo);
    }

    private static final String ANR_DIR = "/data/anr/";
    private static final int QUERY_COUNT = 10;
    private static final long QUERY_INTERVAL = 500;

    private final ActivityManager activityManager;
    private AnrTraceListener anrListener;

    AnrFileObserver(Context context) {
        // CLOSE_WRITE fires once per finished file, not on each write.
        super(ANR_DIR, FileObserver.CLOSE_WRITE);
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    AnrFileObserver setAnrListener(AnrTraceListener listener) {
        anrListener = listener;
        return this;
    }

    void startAnrListener() {
        startWatching();
    }

    void stopAnrListener() {
        stopWatching();
    }

    @Override
    public void onEvent(int event, String path) {
        // Only file names containing "trace" are handled.
        if (path == null || !path.contains("trace")) {
            return;
        }
        // The error state may be set a little after the traces are written.
        for (int i = 0; i < QUERY_COUNT; i++) {
            ActivityManager.ProcessErrorStateInfo info = findOwnAnr();
            if (info != null) {
                AnrTraceListener listener = anrListener;
                if (listener != null) {
                    listener.anrHappened(info);
                }
                return;
            }
            // At most 10 x 500 ms, about 5 s, of retries. If no match is found, nothing is
            // reported.
            SystemClock.sleep(QUERY_INTERVAL);
        }
    }

    private ActivityManager.ProcessErrorStateInfo findOwnAnr() {
        // Null when the activity service was not available.
        if (activityManager == null) {
            return null;
        }
        // getProcessesInErrorState returns null when no process is in an error state.
        List<ActivityManager.ProcessErrorStateInfo> infos = activityManager.getProcessesInErrorState();
        if (infos != null) {
            for (ActivityManager.ProcessErrorStateInfo info : infos) {
                // Other processes' ANRs also write traces, so only a NOT_RESPONDING entry with
                // this pid counts.
                if (info.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING && info.pid == Process.myPid()) {
                    return info;
                }
            }
        }
        return null;
    }
}
