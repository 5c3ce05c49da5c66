/*
 * Collects the options a host app supplies when starting the monitor: the Android context, a
 * PerformanceMonitorContext, per-feature on/off switches, count limits for block and ANR records,
 * security-mode settings and an error listener. It is a plain holder whose paired getters and
 * setters store and return values unchanged. Nothing here validates or acts on the values, so
 * callers must fill it in before it is read.
 */
package com.evtanix.performancemonitor;

import android.app.PendingIntent;
import android.content.Context;

import com.evtanix.performancemonitor.interfaces.PerformanceErrorListener;
import com.evtanix.performancemonitor.securitymode.SecurityModeConfig;

/**
 * @Description: 监控SDK入参配置实体类
 */

public class EntryParameter {
    //上下文
    private Context mContext;

    //pm context
    private PerformanceMonitorContext mpmContext;

    //卡顿开关
    private boolean mBlockSwitch = false;
    //异常日志开关
    private boolean mExceptionSwitch = false;
    //耗电开关
    private boolean mBatterySwitch = false;
    //内存泄露开关
    private boolean mLeakSwitch = false;
    //流量监控开关
    private boolean mDataSwitch = false;

    //anr搜集开关,已作废
    private boolean mAnrSwitch = false;
    //ths层anr获取的开关
    private boolean mThsAnrSwitch = false;
    //ths层anrMessage获取存储开关
    private boolean mThsAnrMessageSwitch = false;

    //日志开关
    private boolean mLogSwitch = false;
    //native异常开关
    private boolean mNativeExceptionSwitch = true;
    //native层判断是否使用ths层的汇编赋值
    private boolean mThsNativeSwitch = false;
    //保存泄露至本地
    private boolean mLeakOnlineSwitch = false;

    //卡顿上限
    private int mBlockLimitTimes = 10;
    //anr上限
    private int mAnrLimitTimes = 5;

    /**
     * Security mode is off by default; the config, trigger intent, class name and listener below
     * stay null until their setters run.
     */
    private boolean mSecurityModeSwitch = false;
    private SecurityModeConfig mSecurityModeConfig;
    private PendingIntent mTriggerIntent;
    private String mTriggerIntentClassName;

    private PerformanceErrorListener performanceErrorListener;


    /**
     * Returns 5 unless setAnrLimitTimes was called.
     */
    public int getAnrLimitTimes() {
        return mAnrLimitTimes;
    }

    /**
     * Returns 10 unless setBlockLimitTimes was called.
     */
    public int getBlockLimitTimes() {
        return mBlockLimitTimes;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Log switch, false by default.
     */
    public boolean getLogSwitch() {
        return mLogSwitch;
    }

    /**
     * Returns whatever setMpmContext stored; null by default.
     */
    public PerformanceMonitorContext getMpmContext() {
        return mpmContext;
    }

    public PerformanceErrorListener getPerformanceErrorListener() {
        return performanceErrorListener;
    }

    public SecurityModeConfig getSecurityModeConfig() {
        return mSecurityModeConfig;
    }

    public PendingIntent getTriggerIntent() {
        return mTriggerIntent;
    }

    public String getTriggerIntentClassName() {
        return mTriggerIntentClassName;
    }

    /**
     * Reports only what setAnrSwitch stored; false by default.
     */
    public boolean isAnrSwitch() {
        return mAnrSwitch;
    }

    public boolean isBatterySwitch() {
        return mBatterySwitch;
    }

    public boolean isBlockSwitch() {
        return mBlockSwitch;
    }

    public boolean isDataSwitch() {
        return mDataSwitch;
    }

    public boolean isExceptionSwitch() {
        return mExceptionSwitch;
    }

    public boolean isLeakOnlineSwitch() {
        return mLeakOnlineSwitch;
    }

    public boolean isLeakSwitch() {
        return mLeakSwitch;
    }

    public boolean isSecurityModeSwitch() {
        return mSecurityModeSwitch;
    }

    public boolean isThsAnrMessageSwitch() {
        return mThsAnrMessageSwitch;
    }

    public boolean isThsAnrSwitch() {
        return mThsAnrSwitch;
    }

    public boolean isThsNativeSwitch() {
        return mThsNativeSwitch;
    }

    /**
     * This is the only switch that defaults to true, so it must be set to false explicitly to turn
     * it off.
     */
    public boolean ismNativeExceptionSwitch() {
        return mNativeExceptionSwitch;
    }

    /**
     * There is no range check: zero or negative limits are stored as given.
     */
    public void setAnrLimitTimes(int mAnrLimitTimes) {
        this.mAnrLimitTimes = mAnrLimitTimes;
    }

    /**
     * Deprecated alongside the ANR switch; the ThsAnr switches are separate settings.
     */
    @Deprecated
    public void setAnrSwitch(boolean mAnrSwitch) {
        this.mAnrSwitch = mAnrSwitch;
    }

    public void setBatterySwitch(boolean mBatterySwitch) {
        this.mBatterySwitch = mBatterySwitch;
    }

    /**
     * Stored without checks, like the ANR limit.
     */
    public void setBlockLimitTimes(int mBlockLimitTimes) {
        this.mBlockLimitTimes = mBlockLimitTimes;
    }

    public void setBlockSwitch(boolean mBlockSwitch) {
        this.mBlockSwitch = mBlockSwitch;
    }

    /**
     * Keeps the reference passed in; no application context is derived from it.
     */
    public void setContext(Context context) {
        mContext = context;
    }

    public void setDataSwitch(boolean mDataSwitch) {
        this.mDataSwitch = mDataSwitch;
    }

    public void setExceptionSwitch(boolean mExceptionSwitch) {
        this.mExceptionSwitch = mExceptionSwitch;
    }

    public void setLeakOnlineSwitch(boolean mLeakOnlineSwitch) {
        this.mLeakOnlineSwitch = mLeakOnlineSwitch;
    }

    public void setLeakSwitch(boolean mLeakSwitch) {
        this.mLeakSwitch = mLeakSwitch;
    }

    public void setLogSwitch(boolean logSwitch) {
        mLogSwitch = logSwitch;
    }

    public void setMpmContext(PerformanceMonitorContext mpmContext) {
        this.mpmContext = mpmContext;
    }

    /**
     * A null listener is accepted and stored.
     */
    public void setPerformanceErrorListener(PerformanceErrorListener performanceErrorListener) {
        this.performanceErrorListener = performanceErrorListener;
    }

    /**
     * The config is held separately from mSecurityModeSwitch; setting one does not change the
     * other.
     */
    public void setSecurityModeConfig(SecurityModeConfig mSecurityModeConfig) {
        this.mSecurityModeConfig = mSecurityModeConfig;
    }

    public void setSecurityModeSwitch(boolean mSecurityModeSwitch) {
        this.mSecurityModeSwitch = mSecurityModeSwitch;
    }

    public void setThsAnrMessageSwitch(boolean thsAnrMessageSwitch) {
        this.mThsAnrMessageSwitch = thsAnrMessageSwitch;
    }

    public void setThsAnrSwitch(boolean thsAnrSwitch) {
        this.mThsAnrSwitch = thsAnrSwitch;
    }

    public void setThsNativeSwitch(boolean thsNativeSwitch) {
        this.mThsNativeSwitch = thsNativeSwitch;
    }

    /**
     * Stores the PendingIntent as given; nothing here sends it.
     */
    public void setTriggerIntent(PendingIntent mTriggerIntent) {
        this.mTriggerIntent = mTriggerIntent;
    }

    public void setTriggerIntentClassName(String mTriggerIntentClassName) {
        this.mTriggerIntentClassName = mTriggerIntentClassName;
    }

    /**
     * The setter and getter keep the m in their names: setmNativeExceptionSwitch and
     * ismNativeExceptionSwitch.
     */
    public void setmNativeExceptionSwitch(boolean mNativeExceptionSwitch) {
        this.mNativeExceptionSwitch = mNativeExceptionSwitch;
    }

}
