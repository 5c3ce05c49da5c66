/*
 * Turns ANR and native-crash dumps into saved, uploadable records. result builds an AnrInfo from
 * device state, the dump file and recent UI-thread messages, then saves it, notifies the error
 * listener and deletes the dump. crashResult puts the crashing thread's Java stack in front of the
 * native dump text and saves it as an exception record, notifying the listener the same way.
 * anrStart and nativeStart each trigger a history upload at most once, guarded by static flags
 * under the class lock. nativeStart first turns leftover dump files into exception records on a
 * new thread, then starts the upload.
 */
package com.evtanix.plat.anr;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.evtanix.performancemonitor.CommonInfo;
import com.evtanix.performancemonitor.InfoWriter;
import com.evtanix.performancemonitor.PMLog;
import com.evtanix.performancemonitor.PerformanceMonitor;
import com.evtanix.performancemonitor.SubmitHistoryInfo;
import com.evtanix.performancemonitor.anr.AnrInfo;
import com.evtanix.performancemonitor.anr.AnrMonitor;
import com.evtanix.performancemonitor.anr.ResultBean;
import com.evtanix.performancemonitor.exceptionmonitor.ExceptionInfo;
import com.evtanix.performancemonitor.exceptionmonitor.ExceptionMonitor;
import com.evtanix.performancemonitor.interfaces.PerformanceErrorListener;
import com.evtanix.performancemonitor.message.manager.ThsUIThreadMonitor;
import com.evtanix.performancemonitor.nativemonitor.NativeInfo;
import com.evtanix.performancemonitor.securitymode.SecurityUtil;
import com.evtanix.performancemonitor.send.SubmitHistoryFileManager;
import com.evtanix.performancemonitor.utils.MonitorUtil;

import app.device.AppInfoProvider;

import java.io.File;
import java.util.Set;

public class ThsAllHandler {
    public static final String TAG = "ths_sign_info";
    private static final String CRASH_THREAD_STR = "Crash Thread Name is :";
    private static final String MAINTHREAD_NAME = "main";
    private static final String NATIVE_CRASH_STR = "Native Crash Stack Trace :\n";
    private static final String JAVA_CRASH_STR = "Java Crash Stack Trace :\n";
    private static final String STACK_SEPARATOR = "SEPARATOR_OF_STACKTRACE\n";
    private static final String LINE = "\n";
    private static final String TYPE = "anr_";
    public static final String NATIVE_DIR_PATH = CommonInfo.ROOT_PATH + "/performancemonitor/native/";
    /**
     * Both flags are only set, never cleared, and are read and written inside synchronized static
     * methods, so each upload trigger runs at most once while the class stays loaded.
     */
    private static boolean hasSubmitAnrStack;
    private static boolean hasSubmitNativeStack;
    // 上传历史anr
    public static synchronized void anrStart() {
        // Check and set happen under the class lock, so two concurrent callers cannot both pass
        // and start duplicate uploads.
        if (hasSubmitAnrStack) {
            return;
        }
        hasSubmitAnrStack = true;
        SubmitHistoryFileManager.INSTANCE.submitStackTraces(AnrMonitor.DIR_PATH, TYPE);
    }

    /**
     * Used as the crash type for the leftover dump files that moveNativeFiles converts, unlike
     * crashResult, which passes the caller's type through.
     */
    private static final String NORMAL_CRASH_TYPE = "0--0--NONE_ERROR";
    //crashType 0--0--NONE_ERROR 表示正常异常上传

    // 提交Native Crash结果
    public static void crashResult(int type, String path, int id, String threadName, String crashType) {
        PMLog.i(TAG, "crashResult :" + type + ",filePath :" + path + ",threadId :" + id + ",threadName :" + threadName + ",crashType :" + crashType);
        // The report is built as a "Crash Thread Name" line, a Java stack header with frames, then
        // a native header, a "nativeType:" line, the dump file text and a closing separator.
        StringBuilder sb = new StringBuilder();
        sb.append(CRASH_THREAD_STR).append(threadName).append(LINE);
        sb.append(JAVA_CRASH_STR);
        StringBuilder mainThreadSb = new StringBuilder();
        Thread mainThread = Looper.getMainLooper().getThread();
        StackTraceElement[] mainStack = mainThread.getStackTrace();
        for (StackTraceElement el : mainStack) {
            mainThreadSb.append(el.toString()).append("\n");
        }
        if (MAINTHREAD_NAME.equals(threadName)) {
            sb.append(mainThreadSb);
        } else {
            // For any other name every live thread is scanned, and each one whose name matches
            // adds its frames plus a blank line, so two threads sharing a name give two stacks and
            // no match leaves the Java section empty.
            Set<Thread> threadSet = Thread.getAllStackTraces().keySet();
            for (Thread t : threadSet) {
                if (t.getName().equals(threadName)) {
                    StringBuilder sb2 = new StringBuilder();
                    StackTraceElement[] el = t.getStackTrace();
                    for (StackTraceElement e : el) {
                        sb2.append(e.toString()).append("\n");
                    }
                    sb.append(sb2).append("\n");
                }
            }
        }
        PMLog.i(TAG, "crashResult get java stack");
        File file = new File(path);
        boolean exist = file.exists();
        PMLog.i(TAG, "native file exists:" + exist);
        StringBuilder content = new StringBuilder();
        content.append("nativeType:" + type).append("\n");
        // When the dump file is missing, the record still gets saved with only the "nativeType:"
        // line in its native section.
        if (exist) {
            content.append(SecurityUtil.readFile(path, true));
        }
        sb.append(NATIVE_CRASH_STR).append(content).append(STACK_SEPARATOR);
        boolean resultSave = saveNativeException(sb.toString(), crashType);
        PMLog.i(TAG, "native file resultSave:" + resultSave);
        PerformanceErrorListener listener = PerformanceMonitor.getPerformanceErrorListener();
        if (listener != null) {
            listener.catchNativeCrash();
        }
        // The dump is deleted only when it existed and the record was saved, so a failed save
        // leaves the file on disk.
        if (exist && resultSave) {
            boolean result = file.delete();
            PMLog.i(TAG, "native file delResult:" + result);
        }
    }

    /**
     * listFiles returns null when the path is not a readable directory; an empty directory is
     * folded into the same null, so callers need only one check.
     */
    private static File[] getNativeFiles(String path) {
        File[] childFiles;
        File file = new File(path);
        childFiles = file.listFiles();
        if (childFiles == null || childFiles.length == 0) {
            return null;
        } else {
            return childFiles;
        }
    }

    /**
     * The main process is the one whose process name equals the package name; a null context
     * counts as not main.
     */
    public static boolean isMainProcess(Context ctx) {
        if (ctx == null) {
            return false;
        }
        return isMainProcess(ctx.getPackageName(), obtainProcessName(ctx));
    }

    private static void moveNativeFiles(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File[] childFiles = getNativeFiles(path);
        if (childFiles == null) {
            return;
        }
        // Each non-empty file becomes a record of NORMAL_CRASH_TYPE and is then deleted whatever
        // the save result was; zero-length files are skipped and left in place.
        for (File childFile : childFiles) {
            if (childFile != null && childFile.length() != 0) {
                boolean result = saveNativeException(SecurityUtil.readFile(childFile.getPath(), true), NORMAL_CRASH_TYPE);
                PMLog.i(TAG, "saveNativeException result:" + result);
                boolean childDelResult = childFile.delete();
                PMLog.i(TAG, "childDelResult result:" + childDelResult);
            }
        }
    }

    /**
     * An empty path returns before the flag is set, so a later call with a real path can still
     * start the work, which runs on a new thread and so does not block the caller.
     */
    public static synchronized void nativeStart(final String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (hasSubmitNativeStack){
            return;
        }
        hasSubmitNativeStack = true;
        new Thread(() -> sendNativeErrorFile(path)).start();
    }

    // 提交anr信息
    public static void result(int type, String path) {
        PMLog.i(TAG, "ThsANRHandler:" + type + ",filePath:" + path);
        AnrInfo info = new AnrInfo();
        info.setNetworkType(PerformanceMonitor.getPMContext().provideNetworkType());
        info.setCbasInfo(PerformanceMonitor.getPMContext().provideCBASInfo());
        info.setFreeMemory(MonitorUtil.getFreeMemory());
        info.setTotalMemory(CommonInfo.TOTLE_MEMORY);
        info.setHappenTime(MonitorUtil.getTimeString());
        info.setPage(PerformanceMonitor.getPMContext().provideCurrentPageId());

        File file = new File(path);
        boolean exist = file.exists();
        PMLog.i(TAG, "file:" + file.exists());
        StringBuilder content = new StringBuilder();
        // The content begins with an "AnrType:" line, followed by the dump text when the file
        // exists.
        content.append("AnrType:" + type).append("\n");
        if (exist) {
            content.append(SecurityUtil.readFile(path, true));
        }
        info.setMainStack(content.toString());
        info.setMessageList(ThsUIThreadMonitor.getInstance().getMsgEndInfo());
        ResultBean bean = InfoWriter.saveByResult(info);
        PerformanceErrorListener listener = PerformanceMonitor.getPerformanceErrorListener();
        if (listener != null) {
            listener.catchANR();
        }
        // Unlike crashResult, the dump is deleted whenever it exists, regardless of how saving
        // went.
        if (exist) {
            boolean result = file.delete();
            PMLog.i(TAG, "delResult:" + result);
        }
        // CPU info is handed the path that InfoWriter reported for the ANR record just written.
        ThsUIThreadMonitor.getInstance().saveCPUInfo(bean.getPath());
    }

    private static boolean saveNativeException(String exceptionInfo, String crashType) {
        ExceptionInfo eInfo;
        // The isNewAnalysisService flag picks NativeInfo or ExceptionInfo; both receive the same
        // fields, and the boolean from InfoWriter.save is returned to drive file deletion.
        if (PerformanceMonitor.getPMContext().isNewAnalysisService()) {
            eInfo = new NativeInfo();
        } else {
            eInfo = new ExceptionInfo();
        }
        eInfo.setExceptionStack(exceptionInfo);
        eInfo.setExceptionQualifier(MonitorUtil.getQualifier());
        eInfo.setCbasInfo(PerformanceMonitor.getPMContext().provideCBASInfo());
        eInfo.setExceptionTime(MonitorUtil.getTimeString());
        eInfo.setExceptionType(crashType);
        eInfo.setNetworkType(PerformanceMonitor.getPMContext().provideNetworkType());
        return InfoWriter.save(eInfo);
    }

    /**
     * Conversion runs first, so the leftover dumps are saved as records before the history upload
     * starts.
     */
    private static void sendNativeErrorFile(String path) {
        moveNativeFiles(path);
        startUploadHistoryFile();
    }


    /**
     * Branches on the same isNewAnalysisService flag that picks the record class in
     * saveNativeException, uploading from NATIVE_DIR_PATH with type "native_" or from
     * ExceptionMonitor.DIR_PATH.
     */
    public static void startUploadHistoryFile() {
        if (PerformanceMonitor.getPMContext().isNewAnalysisService()) {
            PMLog.i("EXCEPTION_MONITOR", "startUploadHistoryFile isNewAnalysisService true");
            SubmitHistoryFileManager.INSTANCE.submitStackTraces(NATIVE_DIR_PATH, "native_");
        } else {
            SubmitHistoryInfo.submitStackTraces(ExceptionMonitor.DIR_PATH);
        }
    }


    private static boolean isMainProcess(String packageName, String processName) {
        // TextUtils.equals is null-safe, so a null process name yields false unless the package
        // name is null too.
        return TextUtils.equals(packageName, processName);
    }

    private static String obtainProcessName(Context ctx) {
        if (ctx == null) {
            return null;
        }
        return AppInfoProvider.getProcessName(ctx);
    }

}
