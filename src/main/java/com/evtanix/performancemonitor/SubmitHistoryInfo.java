package com.evtanix.performancemonitor;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Uploads the records left in a monitor folder through InfoSender (form post, one thread a file).
 * Records of the exception folder share a daily quota of HISTORY_UPLOAD_LIMIT files, counted in the
 * upload SharedPreferences file; other folders send up to MAX_LAUNCH_UPLOAD_FILE_SIZE files a call.
 */
public class SubmitHistoryInfo {

    private static int startThreadCount;
    private static int historySentCount;
    private static final AtomicInteger sendCount = new AtomicInteger(0);
    private static final AtomicInteger finishedThreadCount = new AtomicInteger(0);

    /**
     * Only the main process uploads. With no quota left the folder's files are deleted unsent.
     */
    public static void submitStackTraces(String dirPath) {
        if (!PerformanceUtil.checkoutIfMainApplication()) {
            PMLog.w(PMLog.SUBMITHOSTORY, "submitStackTraces: not the main process");
            return;
        }
        File dir = new File(dirPath);
        // list returns null when the path is not a readable directory.
        String[] children = dir.list();
        if (children == null || children.length == 0) {
            return;
        }
        // Sorted by name so the same files are chosen first on every call.
        Arrays.sort(children);
        // Any path containing EXCEPTION_PATH counts as the exception folder.
        boolean isException = dirPath.contains(Configuration.EXCEPTION_PATH);
        int canSendCount = isException ? getCanSendCount() : Configuration.MAX_LAUNCH_UPLOAD_FILE_SIZE;
        // With no quota left, the files are deleted rather than kept for a later day.
        if (canSendCount <= 0) {
            for (String child : children) {
                new File(dir, child).delete();
            }
            PMLog.e(PMLog.SUBMITHOSTORY, "submitStackTraces: no upload left today");
            return;
        }
        // Example: 30 files with 20 allowed sends the first 20; the other 10 stay in the folder
        // for the next call.
        int count = Math.min(children.length, canSendCount);
        if (isException) {
            // Only exception batches count toward the daily quota, so only they reset the
            // counters.
            sendCount.set(0);
            finishedThreadCount.set(0);
            // Must be set before postAndDeleteInfoList starts any upload, or the last thread's
            // count would not match it.
            startThreadCount = count;
        }
        for (int i = 0; i < count; i++) {
            InfoSender.addList(new File(dir, children[i]).getPath());
        }
        InfoSender.postAndDeleteInfoList();
    }

    /**
     * The last upload thread of a batch stores today's total: earlier uploads plus this batch's.
     */
    public static void finishedThreadCountIncrement() {
        // Only the thread whose increment equals startThreadCount writes. Example:
        // historySentCount 3 and sendCount 4 stores 7.
        if (finishedThreadCount.incrementAndGet() == startThreadCount) {
            SharedPreferences preferences = getPreferences();
            if (preferences != null) {
                preferences.edit()
                        .putString(Configuration.UPLOAD_COUNT_FILE_DATE_KEY, PerformanceUtil.getTodayDate())
                        .putInt(Configuration.UPLOAD_COUNT_FILE_COUNT_KEY, historySentCount + sendCount.get())
                        .apply();
            }
        }
    }

    public static void sendCountIncrement() {
        sendCount.incrementAndGet();
    }

    /**
     * Today's remaining quota; on a new day the stored date and count start again from zero.
     */
    private static int getCanSendCount() {
        SharedPreferences preferences = getPreferences();
        if (preferences == null) {
            // Without a context the quota is 0, so the exception folder's files get deleted.
            return 0;
        }
        String today = PerformanceUtil.getTodayDate();
        // Any stored date other than today's, or none at all, resets the count to zero.
        if (today.equals(preferences.getString(Configuration.UPLOAD_COUNT_FILE_DATE_KEY, ""))) {
            historySentCount = preferences.getInt(Configuration.UPLOAD_COUNT_FILE_COUNT_KEY, 0);
        } else {
            historySentCount = 0;
            preferences.edit()
                    .putString(Configuration.UPLOAD_COUNT_FILE_DATE_KEY, today)
                    .putInt(Configuration.UPLOAD_COUNT_FILE_COUNT_KEY, 0)
                    .apply();
        }
        // Example: with a limit of 20 and 15 sent today, 5 remain. A result of 0 or less means no
        // upload.
        return Configuration.HISTORY_UPLOAD_LIMIT - historySentCount;
    }

    private static SharedPreferences getPreferences() {
        Context context = PerformanceMonitor.getMContext();
        // Null until PerformanceMonitor has a context.
        return context == null ? null : context.getSharedPreferences(Configuration.UPLOAD_SP_FILE, Context.MODE_PRIVATE);
    }
}
