/*
 * Singleton that watches for uncaught exceptions during the first judgeTimeMillis after start()
 * and counts them across launches in shared preferences. start() reports records from earlier
 * crashes and posts a timer on its own handler thread. If the timer fires, startup counts as
 * survived: records are uploaded as fixed, the count is cleared and the thread stops. If an
 * exception reaches handleUncaughtException first, the timer is cancelled, a cleanup strategy
 * chosen by the count runs, and the count is incremented, saved and the stack trace is written to
 * a numbered file.
 */
package com.evtanix.performancemonitor.securitymode;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.evtanix.performancemonitor.CommonInfo;
import com.evtanix.performancemonitor.InfoWriter;
import com.evtanix.performancemonitor.PMLog;
import com.evtanix.performancemonitor.PerformanceMonitor;
import com.evtanix.performancemonitor.exceptionmonitor.ExceptionInfo;
import com.evtanix.performancemonitor.utils.MonitorUtil;
import com.evtanix.performancemonitor.utils.NetWorkManager;
import storage.SpHelper;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

public class SecurityMode {

    public static final String TAG = "SecurityMode";
    public static final String SECURITY_FILE_DIR_PATH = CommonInfo.ROOT_PATH + "/performancemonitor/security_exception";

    /**
     * True only between start() and stop(); handleUncaughtException acts only while this is set.
     */
    private boolean duringStartup = false;
    private int mExceptionTimes;
    private SecurityModeConfig mModeConfig;

    private HandlerThread mHandlerThread;
    private Handler mHandler;
    private Runnable mExceptionRunnable;

    private static final SecurityMode ourInstance = new SecurityMode();

    private static final String SP_NAME = "sp_security";
    private static final String SP_EXCEPTION_TIMES = "sp_exception_times";

    private SecurityMode() {
        this.mExceptionTimes = SpHelper.getInt(SP_NAME, SP_EXCEPTION_TIMES, 0);

        mHandlerThread = new HandlerThread("Security Mode");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
        // Runs once, judgeTimeMillis after start(), if no crash cancelled it; it uploads before
        // clearing, so the upload still sees the stored count.
        mExceptionRunnable = new Runnable() {
            @Override
            public void run() {
                uploadExceptionInfo();
                clearExceptionTimes();
                stop();
            }
        };
    }

    /**
     * 生成并发送信息，信息从本地文件读取
     * @param levelStr 等级
     * @param isFix 是否修复
     * @param deleteFile 是否删除文件
     */
    private void buildAndUploadInfo(String levelStr, boolean isFix, boolean deleteFile) {
        // Nothing is sent when the level is empty, when the record folder is missing or empty, or
        // when there is no network; the record files then stay for a later launch.
        if (TextUtils.isEmpty(levelStr)) {
            return;
        }
        File securityDir = getFileDir();
        if (securityDir == null) {
            return;
        }
        if (!NetWorkManager.isAvaliable(PerformanceMonitor.getPMContext().provideContext())) {
            return;
        }
        Thread sendSecurityTread = new Thread(new SecuritySender(securityDir, levelStr, isFix, deleteFile));
        sendSecurityTread.start();
    }

    /**
     * 生成并保存异常文件，文件保存在本地
     * @param throwable 发生的异常
     */
    private void createAndSaveExceptionInfo(Throwable throwable) {
        ExceptionInfo exceptionInfo = new SecurityExceptionInfo();
        // This is called after the count is incremented, so the first startup crash is saved as
        // 1_security.log and the second as 2_security.log.
        exceptionInfo.setExceptionQualifier(String.valueOf(mExceptionTimes));
        exceptionInfo.setExceptionTime(MonitorUtil.getTimeString());

        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        StringBuffer exceptionStringBuffer = new StringBuffer(1000);
        exceptionStringBuffer.append(writer.toString());
        exceptionInfo.setExceptionStack(exceptionStringBuffer.indexOf("StackOverflowError") >= 0
                ? MonitorUtil.takeHeadAndTail(exceptionStringBuffer)
                : MonitorUtil.sunStringByLimit(exceptionStringBuffer));

        String currentExceptionName = throwable.getClass().getName();
        // Keeps the simple class name, e.g. java.lang.NullPointerException becomes
        // NullPointerException; a name without a dot leaves the type unset.
        if (currentExceptionName.contains(".")) {
            currentExceptionName = currentExceptionName.substring(currentExceptionName.lastIndexOf(".") + 1);
            exceptionInfo.setExceptionType(currentExceptionName);
        }

        exceptionInfo.setNetworkType(NetWorkManager.getNetWorkType(SecurityMonitor.mContext));

        exceptionInfo.setCbasInfo(PerformanceMonitor.getPMContext().provideCBASInfo());

        InfoWriter.save(exceptionInfo);
    }

    /**
     * 启动时发生异常的处理措施
     * 按异常次数选择策略清理数据
     */
    private void fixWhenExceptionOnStartup(Throwable throwable) {
        if (mHandler != null && mExceptionRunnable != null) {
            // Cancels the survival timer, so this crashing launch is never treated as safe and the
            // count is not cleared.
            mHandler.removeCallbacks(mExceptionRunnable);
        }

        String level = "";

        IStrategy strategy = null;
        // With the defaults (2 and 3): the first crash (count 0) runs no strategy, the second
        // (count 1) runs level one, and every later crash (count 2 or more) runs level two. Level
        // one is tested first, so it wins when both tests match.
        if (mExceptionTimes == mModeConfig.getLevelOneExceptionTimes() - 1) {
            strategy = mModeConfig.getLevelOneStrategy();
            level = SecurityExceptionInfo.LEVEL_ONE;
            PMLog.i("SECURITY_MONITOR", "SecurityMode working: use level one strategy");
        } else if (mExceptionTimes >= mModeConfig.getLevelTwoExceptionTimes() - 1) {
            strategy = mModeConfig.getLevelTwoStrategy();
            level = SecurityExceptionInfo.LEVEL_TWO;
            PMLog.i("SECURITY_MONITOR", "SecurityMode working: use level two strategy");
        }

        if (strategy != null) {
            strategy.beforeFix(SecurityMonitor.mContext);
            strategy.doFix();
        }

        // Every startup crash counts, so the next launch can tell which level ran last and, past
        // levelTwoExceptionTimes + 2, stop protecting.
        mExceptionTimes++;
        SpHelper.putInt(SP_NAME, SP_EXCEPTION_TIMES, mExceptionTimes);
        createAndSaveExceptionInfo(throwable);
    }

    /**
     * Returns null when the record folder does not exist, is not a directory or has no entries.
     */
    private File getFileDir() {
        File securityDir = new File(SECURITY_FILE_DIR_PATH);
        if (SecurityUtil.isDirContainsFile(securityDir)) {
            return securityDir;
        }
        return null;
    }

    /**
     * The handler thread is created only in the constructor, so once this has run, a later start()
     * cannot post the timer again.
     */
    private void stop() {
        duringStartup = false;
        if (mHandlerThread != null) {
            mHandlerThread.quit();
        }
        mHandlerThread = null;
        mHandler = null;
        mExceptionRunnable = null;
    }

    private void uploadExceptionInfo() {
        String levelStr = "";
        // With the defaults, a survived launch at count 2 reports level one and one at count 3
        // reports level two; both are sent as fixed, and the files are deleted after upload.
        if (mExceptionTimes == mModeConfig.getLevelOneExceptionTimes()) {
            levelStr = SecurityExceptionInfo.LEVEL_ONE;
        } else if (mExceptionTimes == mModeConfig.getLevelTwoExceptionTimes()) {
            levelStr = SecurityExceptionInfo.LEVEL_TWO;
        }
        buildAndUploadInfo(levelStr, true, true);
    }

    private void uploadInfoStart() {
        String levelStr = "";
        boolean deleteFile = false;
        // Reports the previous launch's crashes without the fix flag. With the defaults, count 3
        // reports level one and keeps the files, count 4 reports level two and deletes them, and
        // other counts send nothing.
        if (mExceptionTimes == mModeConfig.getLevelOneExceptionTimes() + 1) {
            levelStr = SecurityExceptionInfo.LEVEL_ONE;
        }
        if (mExceptionTimes == mModeConfig.getLevelTwoExceptionTimes() + 1) {
            levelStr = SecurityExceptionInfo.LEVEL_TWO;
            deleteFile = true;
        }
        buildAndUploadInfo(levelStr, false, deleteFile);
    }

    public static SecurityMode getInstance() {
        return ourInstance;
    }

    /**
     * Returns true when the exception came during startup and was handled here, even if the
     * cleanup itself threw; false means it was ignored.
     */
    public boolean handleUncaughtException(Throwable e) {
        if (!duringStartup) {
            PMLog.e(TAG, "Not a exception during startup.");
            return false;
        } else {
            PMLog.e(TAG, "SecurityMode start working!");
            try {
                fixWhenExceptionOnStartup(e);
            } catch (Exception exEX) {
                exEX.printStackTrace();
            }
            return true;
        }
    }

    public void start(SecurityModeConfig config) {
        if (duringStartup) {
            PMLog.i("SECURITY_MONITOR", "SecurityMode.start: securityMode has started!");
            return;
        }
        PMLog.i("SECURITY_MONITOR", "SecurityMode.start: securityMode start");
        duringStartup = true;
        this.mModeConfig = config;
        // Protection continues up to levelTwoExceptionTimes + 2 stored crashes (5 with the
        // defaults); above that, stop() ends it and later startup crashes are not handled.
        if (mExceptionTimes <= mModeConfig.getLevelTwoExceptionTimes() + 2) {
            uploadInfoStart();
            if (mHandler != null && mExceptionRunnable != null) {
                mHandler.postDelayed(mExceptionRunnable, mModeConfig.getJudgeTimeMillis());
            }
        } else {
            stop();
        }
    }

    private void clearExceptionTimes() {
        // Clears the whole preferences file, so the next construction reads a count of 0;
        // mExceptionTimes in memory is left unchanged.
        SpHelper.clear(SP_NAME);
    }
}
