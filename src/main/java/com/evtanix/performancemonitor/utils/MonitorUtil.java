package com.evtanix.performancemonitor.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Process;

import com.evtanix.performancemonitor.Configuration;
import com.evtanix.performancemonitor.PMLog;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Helpers shared by the monitors: record names and times, text limits, memory figures (KB).
 */
public class MonitorUtil {

    private static final String MEM_INFO_PATH = "/proc/meminfo";
    private static final String OMITTED = "\r\n......\r\n";

    /**
     * A file-name part unique to the millisecond, e.g. "20240105_142301_123".
     */
    public static String getQualifier() {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    public static String getTimeString() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public static boolean isStringEmpty(String text) {
        // Whitespace alone counts as not empty.
        return text == null || text.length() == 0;
    }

    /**
     * URL-encodes the text (UTF-8, spaces as '+') so it can travel inside the form post.
     */
    public static String urlEncodingPlus(String text) {
        try {
            return URLEncoder.encode(text, Configuration.UTF_8);
        } catch (Exception e) {
            PMLog.e(PMLog.UTIL, "urlEncodingPlus", e);
            // On failure the text is returned unencoded.
            return text;
        }
    }

    /**
     * Cuts the text to INFOSIZE_LIMIT characters.
     */
    public static String sunStringByLimit(StringBuffer buffer) {
        if (buffer.length() <= Configuration.INFOSIZE_LIMIT) {
            return buffer.toString();
        }
        return buffer.substring(0, Configuration.INFOSIZE_LIMIT);
    }

    /**
     * Keeps the first and last halves of INFOSIZE_LIMIT with a marker between them.
     */
    public static String takeHeadAndTail(StringBuffer buffer) {
        int limit = Configuration.INFOSIZE_LIMIT;
        if (buffer.length() <= limit) {
            return buffer.toString();
        }
        // For example, with a limit of 1000 and the 10-character marker, half is 495 and the
        // result is 495 + 10 + 495 = 1000. An odd remainder loses one character.
        int half = (limit - OMITTED.length()) / 2;
        return buffer.substring(0, half) + OMITTED + buffer.substring(buffer.length() - half);
    }

    /**
     * MemTotal of /proc/meminfo in KB, 0 when unreadable.
     */
    public static long getTotleMemory() {
        return readMemInfo("MemTotal:");
    }

    /**
     * MemAvailable of /proc/meminfo in KB (MemFree on kernels without it), 0 when unreadable.
     */
    public static long getFreeMemory() {
        long available = readMemInfo("MemAvailable:");
        // A MemAvailable of 0 also falls back to MemFree.
        return available > 0 ? available : readMemInfo("MemFree:");
    }

    /**
     * This process's total PSS in KB.
     */
    public static long getUsedMemory(Context context) {
        if (context == null) {
            return 0;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return 0;
        }
        Debug.MemoryInfo[] infos = manager.getProcessMemoryInfo(new int[]{Process.myPid()});
        // Gives 0 when no figure is returned for this process.
        return infos == null || infos.length == 0 || infos[0] == null ? 0 : infos[0].getTotalPss();
    }

    public static String randomString() {
        // 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static long readMemInfo(String key) {
        try (BufferedReader reader = new BufferedReader(new FileReader(MEM_INFO_PATH))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith(key)) {
                    // For example, "MemTotal:  3875000 kB" gives 3875000.
                    return Long.parseLong(line.substring(key.length()).replace("kB", "").trim());
                }
            }
        } catch (IOException | NumberFormatException e) {
            PMLog.e(PMLog.UTIL, "read " + MEM_INFO_PATH, e);
        }
        return 0;
    }
}
