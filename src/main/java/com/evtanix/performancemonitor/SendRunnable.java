/*
 * Uploads one queued monitor file. run reads the file and joins its lines into one string, posts
 * the string with HttpUtil, and deletes the file only when the post succeeds, so a failed send
 * leaves the file in place. Files whose path contains "exception/" also update the
 * SubmitHistoryInfo counters. Files ending in all_leak.log use a different line separator, get a
 * "data=" prefix and go to a separate endpoint; all other files go to the URL from the monitor
 * context.
 */
package com.evtanix.performancemonitor;

import android.text.TextUtils;

import com.evtanix.performancemonitor.utils.HttpUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class SendRunnable implements Runnable {

    private String filePath;

    public SendRunnable(String filePath) {
        this.filePath = filePath;
    }

    public boolean deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * Returns null for a missing file; if a read error occurs partway, the lines read so far are
     * still returned.
     */
    public String readFile(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();
        String line;
        // Each line is followed by the separator, so lines "a" and "b" become "a&b&", with the
        // trailing separator kept.
        String separator = filePath.endsWith("all_leak.log") ? "^^^" : "&";
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append(separator);
            }
            reader.close();
        } catch (Throwable e) {
            PMLog.e(PMLog.NETWORK, "Read Monito Info File Error: ", e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    PMLog.e(PMLog.NETWORK, "Close Reader IOException: ", e);
                }
            }
        }
        return sb.toString();
    }

    @Override
    public void run() {
        // Computed before reading because the counters below depend only on the path.
        boolean isException = !TextUtils.isEmpty(filePath) && filePath.contains("exception/");
        String param = readFile(filePath);
        // An empty or missing file returns here without touching either counter.
        if (TextUtils.isEmpty(param)) {
            return;
        }
        String url;
        if (filePath.endsWith("all_leak.log")) {
            param = "data=" + param;
            url = "https://monitor.example/interface/LeakInfoReceive.php";
        } else {
            url = PerformanceMonitor.getPMContext().provideExceptionPostUrl();
        }
        boolean ret = HttpUtil.postInfo(param, url);
        // The file is deleted only after a successful post, and the send count rises even if the
        // deletion fails.
        if (ret) {
            PMLog.i(PMLog.NETWORK, "Monitor Info Send Successful");
            if (deleteFile(filePath)) {
                PMLog.i(PMLog.NETWORK, "Monitor Info File Delete Successful");
            } else {
                PMLog.e(PMLog.NETWORK, "Monitor Info File Delete Failed");
            }
            if (isException) {
                increaseSendCount();
            }
        } else {
            PMLog.e(PMLog.NETWORK, "Monitor Info Send Failed");
        }
        // The finished count rises after every attempt that was actually posted, whether or not it
        // succeeded.
        if (isException) {
            increaseFinishThreadCount();
        }
    }

    private void increaseFinishThreadCount() {
        SubmitHistoryInfo.finishedThreadCountIncrement();
    }

    private void increaseSendCount() {
        SubmitHistoryInfo.sendCountIncrement();
    }
}
