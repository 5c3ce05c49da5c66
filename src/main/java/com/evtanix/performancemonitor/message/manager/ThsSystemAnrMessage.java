/*
 * Watches for an ANR of this app and records the system's report in a file. init saves the package
 * name and ActivityManager and starts a background thread that loops forever, polling every 500 ms
 * only while openThread is set. When the system lists a not-responding process matching this pid
 * or package, polling is switched off, and every line of the file at anrFilePath that begins with
 * monitorInfo gets the report text added to its JSON under cpuInfo. setAnrFilePath must be called
 * before a match for the file to be updated.
 */
package com.evtanix.performancemonitor.message.manager;

import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evtanix.performancemonitor.InfoWriter;
import com.evtanix.performancemonitor.PMLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class ThsSystemAnrMessage {

    private static final long SLEEP_TIME = 500;
    private static final int MAX_GET_PROCESS_COUNT = 1;
    private static ThsSystemAnrMessage instance;
    private Gson gson;
    private ActivityManager activityManager;
    private boolean openThread = false;
    private String packageName;
    private String anrFilePath;
    private JsonParser jsonParser;

    public static synchronized ThsSystemAnrMessage getInstance() {
        if (instance == null) {
            instance = new ThsSystemAnrMessage();
        }
        return instance;
    }

    /**
     * Created lazily on first use and reused for every rewrite.
     */
    Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * The package name stored here is what checkPidAndPName matches against, and each call starts
     * another polling thread.
     */
    void init(Context context) {
        this.packageName = context.getPackageName();
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        startThread();
    }

    private void startThread() {
        new Thread(new ThsAnrInfoRunnable()).start();
    }

    void setAnrFilePath(String anrFilePath) {
        this.anrFilePath = anrFilePath;
    }

    void setOpenThread(boolean openThread) {
        this.openThread = openThread;
    }

    public class ThsAnrInfoRunnable implements Runnable {
        @Override
        public void run() {
            while (true) {
                if (openThread) {
                    String processErrorStateInfoStr = getProcessErrorStateInfo();
                    if (!TextUtils.isEmpty(processErrorStateInfoStr)) {
                        PMLog.i("ths_sign_info", "had processErrorStateInfo ");
                        // Cleared before writing, so one enable yields one report;
                        // setOpenThread(true) must be called again to watch for the next ANR.
                        openThread = false;
                        if (!TextUtils.isEmpty(anrFilePath)) {
                            replaceFileText(anrFilePath, processErrorStateInfoStr);
                        }
                        PMLog.i("ths_sign_info", "anrFilePath fileAddText result :" + false);
                    }
                }
                SystemClock.sleep(SLEEP_TIME);
            }
        }

        private ActivityManager.ProcessErrorStateInfo getProcessError() {
            if (activityManager == null) {
                return null;
            }
            // tryGetCount is max(1, 0) = 1, so each poll makes one query and, when nothing is
            // found, sleeps 200 ms on top of the 500 ms loop sleep.
            for (int forIndex = 0, tryGetCount = Math.max(MAX_GET_PROCESS_COUNT, 0); forIndex < tryGetCount; forIndex++) {
                List<ActivityManager.ProcessErrorStateInfo> processErrorStateInfoList = activityManager
                        .getProcessesInErrorState();

                if (processErrorStateInfoList != null) {
                    for (ActivityManager.ProcessErrorStateInfo info : processErrorStateInfoList) {
                        // Only the first NOT_RESPONDING entry in the list is returned, even if it
                        // belongs to another process; the caller's pid and name check may then
                        // reject it for this round.
                        if (info.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                            return info;
                        }
                    }
                }
                SystemClock.sleep(200L);
            }
            return null;
        }

        /**
         * Returns null without an ActivityManager, and an empty string when no matching report
         * exists or a call throws; the caller treats both alike through TextUtils.isEmpty.
         */
        private String getProcessErrorStateInfo() {
            if (activityManager == null) {
                return null;
            }
            try {
                ActivityManager.ProcessErrorStateInfo processErrorState = getProcessError();

                if (processErrorState != null && checkPidAndPName(processErrorState)) {
                    return processErrorStateInfoToStr(processErrorState);
                }
            } catch (Exception e) {
                PMLog.e("ths_sign_info", "getProcessErrorStateInfo", e);
            }
            return "";
        }

        private String processErrorStateInfoToStr(ActivityManager.ProcessErrorStateInfo infoT) {
            StringBuilder sb = new StringBuilder();
            sb.append("|------------- processErrorStateInfo--------------|\n").append("condition: ")
                    .append(infoT.condition).append("\n").append("processName: ").append(infoT.processName)
                    .append("\n").append("pid: ").append(infoT.pid).append("\n").append("uid: ").append(infoT.uid)
                    .append("\n").append("tag: ").append(infoT.tag).append("\n").append("shortMsg : ")
                    .append(infoT.shortMsg).append("\n").append("longMsg : ").append(infoT.longMsg).append("\n")
                    .append("-----------------------end----------------------------");
            return sb.toString();
        }

        private boolean checkPidAndPName(ActivityManager.ProcessErrorStateInfo infoT) {
            // Matches on pid, or on a process name containing the package, so a secondary process
            // such as com.example.app:remote also counts for com.example.app.
            return android.os.Process.myPid() == infoT.pid || infoT.processName.contains(packageName);
        }

        /**
         * Rebuilds the file in memory, ending every line with a newline, then writes it back
         * through InfoWriter; a missing file or an empty path leaves the file untouched.
         */
        private void replaceFileText(String path, String processErrorStateInfo) {
            if (TextUtils.isEmpty(path)) {
                return;
            }
            File file = new File(path);
            if (!file.exists()) {
                return;
            }
            StringBuilder builder = new StringBuilder();
            try (FileInputStream fis = new FileInputStream(file);
                    InputStreamReader isr = new InputStreamReader(fis, StandardCharsets.UTF_8);
                    BufferedReader bufferedReader = new BufferedReader(isr)) {
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    if (line.startsWith("monitorInfo")) {
                        line = replaceLine(processErrorStateInfo, line);
                    }
                    builder.append(line).append("\n");
                }
            } catch (Exception e) {
                PMLog.e("ths_sign_info", "Read Monito Info File Error: ", e);
            }
            InfoWriter.writeFileText(path, builder.toString());
        }

        private String replaceLine(String processErrorStateInfo, String line) {
            // Only the first monitorInfo= prefix is stripped, and the remainder must parse as one
            // JSON object; an existing cpuInfo value is overwritten, so {"a":1} becomes
            // {"a":1,"cpuInfo":"..."}. A parse failure is thrown to replaceFileText's handler.
            String json = line.replaceFirst("monitorInfo=", "");
            if (jsonParser == null) {
                jsonParser = new JsonParser();
            }
            JsonObject jsonObj = jsonParser.parse(json).getAsJsonObject();
            jsonObj.addProperty("cpuInfo", processErrorStateInfo);
            line = "monitorInfo=" + getGson().toJson(jsonObj);
            return line;
        }
    }
}
