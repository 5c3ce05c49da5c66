/*
 * Builds a text crash report from native crash data and saves it as an exception record. The
 * report holds, in order: the crash thread name, that thread's Java frames, the native stack, the
 * main-thread stack when the crash thread is not "main", and logcat. saveNativeException stores it
 * as a NativeInfo or an ExceptionInfo, with the fingerprint as the exception type.
 */
package com.evtanix.performancemonitor.exceptionmonitor;

import android.os.Looper;

import com.evtanix.performancemonitor.InfoWriter;
import com.evtanix.performancemonitor.PerformanceMonitor;
import com.evtanix.performancemonitor.nativemonitor.NativeInfo;
import com.evtanix.performancemonitor.utils.MonitorUtil;

import java.util.Map;
import java.util.Set;

/**
 * 收集crash的堆栈信息
 */
public class NativeCallClass {

    private static final String MAINTHREAD_NAME = "main";

    private static final String MAINTHREAD_STR = "Main Thread Stack Trace :\n";
    private static final String CRASH_THREAD_STR = "Crash Thread Name is :";
    private static final String JAVA_CRASH_STR = "Java Crash Stack Trace :\n";
    private static final String NATIVE_CRASH_STR = "Native Crash Stack Trace :\n";
    private static final String LOGCAT_STR = "LogCat :\n";
    private static final String LINE = "\n";//回车

    /**
     * Appended right after the native stack with no newline in between. The native text therefore
     * needs its own trailing newline if the separator is to start a new line.
     */
    private static final String STACK_SEPARATOR = "SEPARATOR_OF_STACKTRACE\n";

    /**
     * 系统异常回调(Native调用）
     *
     * @param crashThreadName   crash线程名 or null
     * @param crashNativeStack  crash的native堆栈
     * @param logcat            出现crash前的logcat信息
     * @param fingerPrint       crash的指纹，作为异常类型保存
     */
    public static void nativeCallMethod(String crashThreadName, String crashNativeStack, String logcat, String fingerPrint) {

        StringBuilder result = new StringBuilder();
        Looper mainLooper = Looper.getMainLooper();

        // get crash thread name
        result.append(CRASH_THREAD_STR).append(crashThreadName).append(LINE);
        // get crash thread stack
        result.append(JAVA_CRASH_STR);

        //获取主线程堆栈
        StringBuilder mainThreadStackBuilder = new StringBuilder();
        // The main-thread stack is captured once up front. It serves either as the crash thread's
        // Java frames or as the later main-thread section.
        for (StackTraceElement traceElement1 : mainLooper.getThread().getStackTrace()) {
            mainThreadStackBuilder.append(traceElement1.toString());
            mainThreadStackBuilder.append(LINE);
        }
        String mainThreadStack = mainThreadStackBuilder.toString();
        // Threads are matched by name only. Every live thread with that name adds its frames one
        // after another. A null crashThreadName matches no thread, so the Java section stays empty
        // and the main-thread section is still added.
        if (MAINTHREAD_NAME.equals(crashThreadName)) {
            result.append(mainThreadStack);
        } else {
            Map<Thread, StackTraceElement[]> stackMap = Thread.getAllStackTraces();
            Set<Thread> threadSet = stackMap.keySet();
            for (Thread thread : threadSet) {
                String currentThreadName = thread.getName();
                if (currentThreadName.equals(crashThreadName)) {
                    StackTraceElement[] traceElements = stackMap.get(thread);
                    for (StackTraceElement traceElement : traceElements) {
                        result.append(traceElement.toString());
                        result.append(LINE);
                    }
                }
            }
        }

        // get crash native stack
        result.append(NATIVE_CRASH_STR).append(crashNativeStack).append(STACK_SEPARATOR);

        //get main thread stack if crash thread is not main thread
        if (!MAINTHREAD_NAME.equals(crashThreadName)) {
            // For a crash on "worker", the order is: name line, worker frames, native stack and
            // separator, main stack, logcat.
            result.append(MAINTHREAD_STR);
            result.append(mainThreadStack);
        }

        // get logcat
        result.append(LOGCAT_STR).append(logcat);

        saveNativeException(result.toString(), fingerPrint);

    }

    /**
     * 将字符串形式的异常信息保存到本地
     */
    private static void saveNativeException(String throwable, String fingerPrint) {
        // 创建一个信息记录
        ExceptionInfo info;
        // Either class receives the same fields. Unlike the Java crash path, this one sets no
        // process, build type or file name suffix, and it takes network type from the monitor
        // context.
        if (PerformanceMonitor.getPMContext().isNewAnalysisService()) {
            info = new NativeInfo();
        } else {
            info = new ExceptionInfo();
        }
        info.setExceptionStack(throwable);
        info.setExceptionQualifier(MonitorUtil.getQualifier());
        info.setCbasInfo(PerformanceMonitor.getPMContext().provideCBASInfo());
        info.setExceptionTime(MonitorUtil.getTimeString());
        // The native fingerprint stands in for the class name that the Java path stores as the
        // exception type.
        info.setExceptionType(fingerPrint);
        info.setNetworkType(PerformanceMonitor.getPMContext().provideNetworkType());

        InfoWriter.save(info);
    }
}
