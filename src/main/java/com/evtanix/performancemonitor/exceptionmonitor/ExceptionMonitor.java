/*
 * Starts crash monitoring. start installs an ExceptionHandler that wraps the current default
 * handler. It then submits crash logs already stored under DIR_PATH, using
 * SubmitHistoryFileManager or SubmitHistoryInfo depending on isNewAnalysisService.
 */
package com.evtanix.performancemonitor.exceptionmonitor;

import android.content.Context;

import com.evtanix.performancemonitor.CommonInfo;
import com.evtanix.performancemonitor.PMLog;
import com.evtanix.performancemonitor.PerformanceMonitor;
import com.evtanix.performancemonitor.SubmitHistoryInfo;
import com.evtanix.performancemonitor.send.SubmitHistoryFileManager;

/**
 * 崩溃监控类<br/>
 * 1、捕获未捕获异常，一旦捕获到异常，将异常信息以日志的形式存放到本地<br/>
 * 2、提交本地保存的历史异常日志
 */
public class ExceptionMonitor {

    /**
     * Ends with the same relative path that ExceptionInfo.getFilepath returns.
     */
    public static final String DIR_PATH = CommonInfo.ROOT_PATH + "/performancemonitor/exception/";//App相关的目录

    /**
     * 崩溃监控类<br/>
     * 1、捕获未捕获异常，一旦捕获到异常，将异常信息以日志的形式存放到本地<br/>
     * 2、提交本地保存的历史异常日志<br/>
     *
     * @param application 通用的Application
     */
    public static void start(Context application) {
        Thread.UncaughtExceptionHandler defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Repeated calls keep a single ExceptionHandler. Without this check, each call would wrap
        // the previous ExceptionHandler in a new one.
        if (!(defaultExceptionHandler instanceof ExceptionHandler)) {
            // 捕获未捕获异常
            Thread.UncaughtExceptionHandler crashHandler = new ExceptionHandler(application, defaultExceptionHandler);
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
            PMLog.i("EXCEPTION_MONITOR", "register java exception handler");

        }
        // Submission runs on every start call, whether or not the handler was just installed.
        if (PerformanceMonitor.getPMContext().isNewAnalysisService()){
            PMLog.i("EXCEPTION_MONITOR","isNewAnalysisService true");
            SubmitHistoryFileManager.INSTANCE.submitStackTraces(DIR_PATH, null);
        }else{
            PMLog.i("EXCEPTION_MONITOR","isNewAnalysisService false");
            SubmitHistoryInfo.submitStackTraces(DIR_PATH);
        }
    }


}
