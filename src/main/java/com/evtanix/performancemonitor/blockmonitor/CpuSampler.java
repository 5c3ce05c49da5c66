package com.evtanix.performancemonitor.blockmonitor;

import android.os.Process;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Samples the device's and this process's CPU use from /proc/stat and /proc/[pid]/stat; each sample
 * is the share of CPU time since the previous one.
 */
class CpuSampler extends PeriodicSampler {

    private static final int MAX_ENTRY_COUNT = 10;

    private final LinkedHashMap<Long, String> cpuInfoEntries = new LinkedHashMap<>();
    private final int pid = Process.myPid();
    private long lastTotal = 0;
    private long lastIdle = 0;
    private long lastApp = 0;

    CpuSampler(long sampleInterval) {
        super(sampleInterval);
    }

    @Override
    void doSample() {
        String cpuLine = readFirstLine("/proc/stat");
        String appLine = readFirstLine("/proc/" + pid + "/stat");
        // Without the system line there is nothing to divide by, so no sample is taken. A missing
        // process line counts the app time as 0.
        if (cpuLine == null) {
            return;
        }
        String[] cpu = cpuLine.split("\\s+");
        // The process name in brackets may hold spaces: count the fields after it (state first).
        String[] app = appLine == null ? null : appLine.substring(appLine.lastIndexOf(')') + 1).trim().split("\\s+");
        // The label and the seven counters after it must all be present.
        if (cpu.length < 8) {
            return;
        }
        // cpu user nice system idle iowait irq softirq
        long idle = Long.parseLong(cpu[4]);
        long total = 0;
        for (int i = 1; i < 8; i++) {
            total += Long.parseLong(cpu[i]);
        }
        // utime stime cutime cstime (fields 14 to 17 of the file)
        long appTime = 0;
        // The process line is cut after the name, so app[0] is field 3 and app[11] is field 14.
        if (app != null && app.length > 14) {
            for (int i = 11; i < 15; i++) {
                appTime += Long.parseLong(app[i]);
            }
        }
        // The first run only sets the baseline, because every share is a delta against the
        // previous run.
        if (lastTotal != 0) {
            long totalDelta = total - lastTotal;
            // When the counters did not move, the sample is skipped to avoid dividing by zero.
            if (totalDelta > 0) {
                long busy = totalDelta - (idle - lastIdle);
                // For example, if total grows by 400 ticks and idle by 300, busy is 100 and the
                // entry reads "cpu:25%".
                String entry = "cpu:" + (busy * 100 / totalDelta) + "% app:" + ((appTime - lastApp) * 100 / totalDelta) + "%";
                synchronized (cpuInfoEntries) {
                    // Insertion order puts the oldest entry first, so at most MAX_ENTRY_COUNT
                    // entries are kept.
                    if (cpuInfoEntries.size() == MAX_ENTRY_COUNT) {
                        cpuInfoEntries.remove(cpuInfoEntries.keySet().iterator().next());
                    }
                    cpuInfoEntries.put(System.currentTimeMillis(), entry);
                }
            }
        }
        // The baselines move on even when no entry was stored.
        lastTotal = total;
        lastIdle = idle;
        lastApp = appTime;
    }

    /**
     * The samples taken between the two times, one a line, each led by its time.
     */
    public String getCpuRateInfo(long startTime, long endTime) {
        StringBuilder sb = new StringBuilder();
        synchronized (cpuInfoEntries) {
            for (Map.Entry<Long, String> entry : cpuInfoEntries.entrySet()) {
                // Both ends are exclusive, so a sample taken exactly at startTime or endTime is
                // left out.
                if (startTime < entry.getKey() && entry.getKey() < endTime) {
                    sb.append(BlockCanaryInternals.TIME_FORMATTER.format(entry.getKey()))
                            .append(' ').append(entry.getValue()).append("\r\n");
                }
            }
        }
        return sb.toString();
    }

    /**
     * Null when the file is unreadable or empty.
     */
    private static String readFirstLine(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line = reader.readLine();
            return line == null ? null : line.trim();
        } catch (IOException e) {
            return null;
        }
    }
}
