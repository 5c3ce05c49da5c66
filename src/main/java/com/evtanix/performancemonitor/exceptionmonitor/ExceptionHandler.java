/*
 * Records a crash report for the first uncaught throwable and then passes that throwable to the
 * handler that was installed before it. uncaughtException logs the throwable and lets SecurityMode
 * classify it. It builds and saves an ExceptionInfo through createExceptionInfo, notifies any
 * PerformanceErrorListener, and delegates last. createExceptionInfo turns the throwable into
 * trimmed stack text and adds network, process, build and CBAS details before InfoWriter.save.
 */
package com.evtanix.performancemonitor.exceptionmonitor;

import android.content.Context;

import com.evtanix.performancemonitor.InfoWriter;
import com.evtanix.performancemonitor.PMLog;
import com.evtanix.performancemonitor.PerformanceMonitor;
import com.evtanix.performancemonitor.interfaces.PerformanceErrorListener;
import com.evtanix.performancemonitor.securitymode.SecurityMode;
import com.evtanix.performancemonitor.utils.MonitorUtil;
import com.evtanix.performancemonitor.utils.NetWorkManager;

import app.device.AppInfoProvider;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <p>
 * 异常捕获类
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

    // 系统默认的未捕获异常处理
    private Thread.UncaughtExceptionHandler mdefaultExceptionHandler;
    // 上下文对象
    private Context mContext;

    /**
     * The flag is set once and never reset, so only the first throwable from any thread is
     * handled; later calls return without reaching the previous handler.
     */
    private AtomicBoolean mIsHandleException = new AtomicBoolean(false);

    /**
     * 构造函数
     *
     * @param context                 上下文
     * @param defaultExceptionHandler 系统默认的未捕获异常处理
     */
    public ExceptionHandler(Context context, Thread.UncaughtExceptionHandler defaultExceptionHandler) {
        mContext = context;
        mdefaultExceptionHandler = defaultExceptionHandler;
    }

    /**
     * 自定义错误处理器
     *
     * @param ex 未处理的异常
     */
    @Override
    public void uncaughtException(Thread t, Throwable ex) {
        if (!mIsHandleException.compareAndSet(false, true)) {
            return;
        }
        PMLog.i("EXCEPTION_MONITOR", "uncaughtException: Throwable=" + ex.toString());
        // The result is passed on as isMayAnr, which decides whether the report gets the startup
        // file suffix.
        boolean isSafeMode = SecurityMode.getInstance().handleUncaughtException(ex);
        // With no stack trace, no report is written and control goes straight to the previous
        // handler.
        if (ex.getStackTrace() == null) {
            mdefaultExceptionHandler.uncaughtException(t, ex);
            return;
        }
        createExceptionInfo(ex, isSafeMode);
        PerformanceErrorListener performanceErrorListener = PerformanceMonitor.getPerformanceErrorListener();
        if (performanceErrorListener != null) {
            performanceErrorListener.catchException();
        }
        PMLog.i("EXCEPTION_MONITOR", "Main process exit");
        // Delegation comes last so that the report is saved and the listener notified before the
        // previous handler runs.
        mdefaultExceptionHandler.uncaughtException(t, ex);
    }


    public void createExceptionInfo(Throwable ex, boolean isMayAnr) {
        ExceptionInfo info = new ExceptionInfo();
        info.setExceptionQualifier(MonitorUtil.getQualifier());
        info.setExceptionTime(MonitorUtil.getTimeString());
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        StringBuffer exceptionTrace = new StringBuffer(1000);
        exceptionTrace.append(writer.toString());
        // The search covers the whole printed trace, including any "Caused by" sections. A match
        // sends the text to takeHeadAndTail, and any other trace goes to sunStringByLimit.
        if (exceptionTrace.indexOf("StackOverflowError") >= 0) {
            info.setExceptionStack(MonitorUtil.takeHeadAndTail(exceptionTrace));
        } else {
            info.setExceptionStack(MonitorUtil.sunStringByLimit(exceptionTrace));
        }
        String simpleName = ex.getClass().getName();
        // The fully qualified name is cut to the part after the last dot, e.g.
        // java.lang.IllegalStateException becomes IllegalStateException. A name with no dot leaves
        // exceptionType unset.
        if (simpleName.contains(".")) {
            simpleName = simpleName.substring(simpleName.lastIndexOf(".") + 1);
            info.setExceptionType(simpleName);
        }
        info.setNetworkType(NetWorkManager.getNetWorkType(mContext));
        String cbasInfo = PerformanceMonitor.getPMContext().provideCBASInfo();
        info.setCbasInfo(cbasInfo);
        info.setProcess(AppInfoProvider.getProcessName(PerformanceMonitor.getMContext()));
        info.setBuildType(PerformanceMonitor.getPMContext().provideAppBuildType());
        // The suffix replaces "_exception.log", so the file name becomes the qualifier followed by
        // "startup_exception.log".
        if (isMayAnr) {
            info.setExceptionFileNameSuffix(ExceptionInfo.STARTUP_EXCEPTION_SUFFIX);
        }
        InfoWriter.save(info);
        PMLog.i("EXCEPTION_MONITOR", "createExceptionInfo end");
    }


}
