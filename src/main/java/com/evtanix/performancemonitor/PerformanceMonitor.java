/*
 * Bootstraps the whole monitor from an EntryParameter and keeps the shared state in static fields
 * that other monitors read through the getters. start first checks its inputs, stores the context
 * and the PerformanceMonitorContext, and initialises that context. It then starts each switched-on
 * monitor in a fixed order: logging, exceptions, security, leak tools, block, ANR, then native ANR
 * and crash registration through SignLoader and thsNative. Failures in that last native step are
 * caught, so start still returns true. The catch listeners are not set by start and stay null
 * until their setters are called.
 */
package com.evtanix.performancemonitor;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import com.evtanix.performancemonitor.anr.AnrMonitor;
import com.evtanix.performancemonitor.blockmonitor.BlockMonitor;
import com.evtanix.performancemonitor.exceptionmonitor.ExceptionMonitor;
import com.evtanix.performancemonitor.interfaces.PerformanceErrorListener;
import com.evtanix.performancemonitor.koom.KOOMInitTask;
import com.evtanix.performancemonitor.leakmonitor.LeakMonitor;
import com.evtanix.performancemonitor.message.manager.ThsUIThreadMonitor;
import com.evtanix.performancemonitor.securitymode.SecurityMonitor;
import com.evtanix.plat.anr.ThsAllHandler;
import com.evtanix.plat.thsNative;

import loader.SignLoader;

/**
 * 初始化
 */

public class PerformanceMonitor {

    private static Context mcontext;

    private static AnrCatchListener sAnrCatchListener;

    private static BlockCatchListener sBlockCatchListener;

    private static LeakCatchListener sLeakCatchListener;

    private static PendingIntent triggerIntent;
    private static String triggerIntentClassName = "";
    private static PerformanceMonitorContext pmcontext = null;
    private static PerformanceErrorListener performanceErrorListener;

    /**
     * The value thsNative init calls return on success; any other value counts as a failed
     * registration.
     */
    private final static int SIGN_REGIST_SUCCESS = 1000;

    /**
     * Lazily creates a default context with double-checked locking; start replaces it with the
     * caller's context object.
     */
    public static PerformanceMonitorContext getPMContext() {
        if (pmcontext == null) {
            synchronized (PerformanceMonitor.class) {
                if (pmcontext == null) {
                    pmcontext = new PerformanceMonitorContext();
                }
            }
        }
        return pmcontext;
    }
    /**
     * Requires mcontext from start; it starts the handler and the UI-thread message monitor before
     * registering the native ANR hook with a path under the app's files directory.
     */
    private static void initANR(boolean isThsAnrMessageSwitchOn) {
        if (mcontext == null) {
            PMLog.i("ths_sign_info", "context is null");
            return;
        }
        ThsAllHandler.anrStart();
        ThsUIThreadMonitor.getInstance().init(mcontext, isThsAnrMessageSwitchOn);
        // anr监控
        final String fileName = mcontext.getFilesDir() + "/thsAnr";
        int errorType = thsNative.initAnr(fileName, Build.VERSION.SDK_INT, mcontext.getPackageName());
        PMLog.i("ths_sign_info", "Init ANR result:" + errorType);
        // A failed registration is recorded as a custom exception only when running in the main
        // process.
        if (SIGN_REGIST_SUCCESS != errorType){
            //主进程
            if (ThsAllHandler.isMainProcess(mcontext)) {
                CustomExceptionSave.saveCustomException("ThsAnrError", "errorType:"+errorType);
            }
        }
    }

    private static void initNative() {
        if (mcontext == null) {
            PMLog.i("ths_sign_info","mcontext is null");
            return;
        }
        // native崩溃监听
        final String name = mcontext.getFilesDir() + "/thsError";
        // The Java-side handler is started with the same file path before the native crash hook is
        // registered.
        ThsAllHandler.nativeStart(name);
        int errorType = thsNative.initJNICrash(name, Build.VERSION.SDK_INT, mcontext.getPackageName());
        PMLog.i("ths_sign_info", "Init Native result:" + errorType);
        if (SIGN_REGIST_SUCCESS != errorType){
            //主进程
            if (ThsAllHandler.isMainProcess(mcontext)) {
                CustomExceptionSave.saveCustomException("ThsNativeError", "errorType:"+errorType);
            }
        }
    }

    /**
     * Returns false for a null parameter, a missing context or PerformanceMonitorContext, or a
     * failed init. In the last case mcontext and pmcontext are already assigned, but the intent
     * and listener fields are left as they were.
     */
    public static boolean start(EntryParameter para) {

        if (null == para) {
            return false;
        }

        if (para.getContext() == null || para.getMpmContext() == null) {
            return false;
        }

        pmcontext = para.getMpmContext();
        mcontext = para.getContext();

        // Passing the same object as both arguments makes PerformanceMonitorContext.init store the
        // caller's object as its shared instance.
        if (!pmcontext.init(mcontext, para.getMpmContext())) {
            return false;
        }

        triggerIntent = para.getTriggerIntent();
        triggerIntentClassName = para.getTriggerIntentClassName();
        performanceErrorListener = para.getPerformanceErrorListener();

        //功能开关
        boolean exceptionSwitch = para.isExceptionSwitch();
        boolean leakSwitch = para.isLeakSwitch();
        boolean leakOnlineSwitch = para.isLeakOnlineSwitch();
        boolean blockSwitch = para.isBlockSwitch();
        boolean securityModeSwitch = para.isSecurityModeSwitch();
        boolean anrSwitch = para.isAnrSwitch();
        boolean thsAnrSwitch = para.isThsAnrSwitch();
        boolean thsNativeSwitch = para.isThsNativeSwitch();
        boolean thsAnrMessageSwitch = para.isThsAnrMessageSwitch();
        boolean logSwitch = para.getLogSwitch();

        //设置log开关
        if (logSwitch) {
            PMLog.setLogSwitch(logSwitch);
        }

        //异常开关
        if (exceptionSwitch) {
            //异常监控
            ExceptionMonitor.start(mcontext);
        }

        //应用安全开关
        if (securityModeSwitch) {
            // The security monitor must be built with its config before startSecurity starts it.
            SecurityMonitor.build(mcontext, para.getSecurityModeConfig());
            startSecurity();
        }


        //自研leaktool开关
        if (leakSwitch) {
            //java泄露监听
            LeakMonitor.start((Application) mcontext);
        }


        //线上koom开关
        if (leakOnlineSwitch) {
            KOOMInitTask.setIsEnable(true);
            KOOMInitTask.initCommonConfig((Application) mcontext);
        }

        if (blockSwitch) {
            //卡顿监听
            BlockMonitor.setBlockLimitTimes(para.getBlockLimitTimes());
            BlockMonitor.start(mcontext);
        }

        if (anrSwitch) {
            //ANR监听
            AnrMonitor.setLimitTimes(para.getAnrLimitTimes());
            // The ANR limit is likewise set before AnrMonitor starts.
            AnrMonitor.start(mcontext);
        }

        //ANR、native注册
        try {
            // SignLoader.init runs once whichever native feature is on; when both are on, ANR is
            // registered before native crashes.
            if (thsAnrSwitch && thsNativeSwitch) {
                SignLoader.init(mcontext, "thsSign");
                initANR(thsAnrMessageSwitch);
                initNative();
            } else if (thsAnrSwitch) {
                SignLoader.init(mcontext, "thsSign");
                initANR(thsAnrMessageSwitch);
            } else if (thsNativeSwitch) {
                SignLoader.init(mcontext, "thsSign");
                initNative();
            }

            // History files are uploaded here only when native capture is on and ExceptionMonitor
            // was not started.
            if (!exceptionSwitch && thsNativeSwitch) {
                ThsAllHandler.startUploadHistoryFile();
            }
        } catch (Throwable e) {
            // Catching Throwable keeps a failed library load or native call from aborting start,
            // which still returns true.
            PMLog.e("ths_sign_info", "Init error:" + e.getMessage(), e);
        }



        return true;
    }

    /**
     * The listener getters return null until the matching setter has been called; start does not
     * set them.
     */
    public static AnrCatchListener getAnrCatchListener() {
        return sAnrCatchListener;
    }

    public static BlockCatchListener getBlockCatchListener() {
        return sBlockCatchListener;
    }

    public static LeakCatchListener getLeakCatchListener() {
        return sLeakCatchListener;
    }

    public static Context getMContext() {
        return mcontext;
    }
    /**
     * Set by start from the parameter and replaceable afterwards through the setter.
     */
    public static PerformanceErrorListener getPerformanceErrorListener() {
        return performanceErrorListener;
    }

    public static PendingIntent getTriggerIntent() {
        return triggerIntent;
    }

    public static String getTriggerIntentClassName() {
        return triggerIntentClassName;
    }

    public static void setAnrCatchListener(AnrCatchListener anrCatchListener) {
        sAnrCatchListener = anrCatchListener;
    }

    public static void setBlockCatchListener(BlockCatchListener blockCatchListener) {
        sBlockCatchListener = blockCatchListener;
    }

    public static void setLeakCatchListener(LeakCatchListener leakCatchListener) {
        sLeakCatchListener = leakCatchListener;
    }

    public static void setPerformanceErrorListener(PerformanceErrorListener performanceErrorListener) {
        PerformanceMonitor.performanceErrorListener = performanceErrorListener;
    }

    public static void startSecurity(){
        SecurityMonitor.start();
    }

}
