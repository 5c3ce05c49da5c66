/*
 * Default IMonitorContext that supplies fixed placeholder values plus a few values from the
 * device: package name, version name, model, API level and network type. The static
 * applicationContext and instance are shared by every object. init stores both, then
 * initCommonInfo pushes the provided values into CommonInfo through instance, so a subclass passed
 * to init has its overrides used. getInstance lazily creates a plain default when init has not
 * run.
 */
package com.evtanix.performancemonitor;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.evtanix.performancemonitor.utils.CaserEncryUtil;
import com.evtanix.performancemonitor.utils.MonitorUtil;
import com.evtanix.performancemonitor.utils.NetWorkManager;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

public class PerformanceMonitorContext implements IMonitorContext {
    private static final int DEFAULT_BLOCK_LIMIT = 1000;
    private static final String DEFAULT_PAGE_ID = "NONE";
    private static final String TAG = "PerformMonitorContext";
    /**
     * Static and null until init; the provide methods that read it need init to have run first.
     */
    private static Context applicationContext;

    private static PerformanceMonitorContext instance;

    /**
     * Unsynchronised lazy creation, separate from the object PerformanceMonitor.getPMContext
     * creates.
     */
    public static PerformanceMonitorContext getInstance() {
        if (instance == null) {
            instance = new PerformanceMonitorContext();
        }

        return instance;
    }

    /**
     * Calls go through instance, so init must assign instance before calling this. initInfoString
     * runs after every setter and initRootPath.
     */
    private void initCommonInfo(){
        CommonInfo.setVersionName(instance.provideVersionName());
        CommonInfo.setPhoneModel(instance.provideModel());
        CommonInfo.setApiLevel(instance.provideAPIlevel());
        CommonInfo.setAppName(instance.provideAppName());
        CommonInfo.setSvnVersion(instance.provideSvnVersion());
        CommonInfo.setPackageName(instance.providePackageName());

        CommonInfo.initRootPath(applicationContext);
        CommonInfo.setTotalMemory(MonitorUtil.getTotleMemory());
        CommonInfo.setAppId(instance.provideAppId());
        CommonInfo.initInfoString();
    }

    /**
     * Any exception from the setters returns false, but applicationContext and instance stay
     * assigned.
     */
    public boolean init(Context context, PerformanceMonitorContext performanceMonitorContext) {
        try {
            applicationContext = context;
            instance = performanceMonitorContext;
            initCommonInfo();
        } catch (Exception e) {
            PMLog.e("PerformanceMonitorContext", "Init error:" + e.getMessage());
            return false;
        }

        return true;
    }

    public void initUserInfo() {
        if (instance != null) {
            // The uid is encoded with CaserEncryUtil before it is stored; the user name is stored
            // as given.
            CommonInfo.setUserID(caserEncryString(instance.provideUid()));
            CommonInfo.setUserName(instance.provideUname());
        }
    }

    @Override
    public String providePackageName() {
        String packageName = applicationContext.getPackageName();
        // A null or empty package name is reported as "UNKNOWN".
        return MonitorUtil.isStringEmpty(packageName) ? "UNKNOWN" : packageName;
    }

    @Override
    public String provideVersionName() {
        PackageInfo packageInfo;
        try {
            // Looks up the app's own PackageInfo with no flags; any failure is logged and null is
            // returned instead of a version name.
            packageInfo = applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Throwable e) {
            PMLog.e(TAG, "can't get versionName");
        }
        return null;
    }

    @Override
    public String provideAppId() {
        return "UNKNOWN";
    }

    @Override
    public String provideCBASInfo() {
        return "CBAS";
    }

    @Override
    public String provideAppBuildType() {
        return "release";
    }

    @Override
    public String provideCurrentPageId() {
        return DEFAULT_PAGE_ID;
    }

    @Override
    public String provideAppName() {
        // The app name is the package name here, including the "UNKNOWN" fallback.
        return providePackageName();
    }

    private String caserEncryString(String in) {
        return CaserEncryUtil.caserEncry(in);
    }

    @Override
    public boolean isNewAnalysisService() {
        return false;
    }

    @Override
    public String provideUid() {
        return "uid";
    }

    @Override
    public String provideUname() {
        return "uname";
    }

    @Override
    public String provideSvnVersion() {
        return "svnVersion";
    }

    @Override
    public String provideExceptionPostUrl() {
        return "https://monitor.example/interface/MonitorInfoReceive.php";
    }

    public int provideExceptionSendLimit() {
        // Defaults: an exception send limit of 10 and a block threshold of DEFAULT_BLOCK_LIMIT
        // (1000).
        return 10;
    }

    public int provideBlockThreshold() {
        return DEFAULT_BLOCK_LIMIT;
    }

    public List<String> provideBlockWhiteList() {
        // Each call returns a new empty collection, so callers can change the result without
        // affecting other callers.
        return new LinkedList<>();
    }

    public HashSet<String> provideLeakWhiteList() {
        return new HashSet<>();
    }

    public String providePath() {
        return "/performancemonitor/";
    }

    public String provideModel() {
        return Build.MODEL;
    }

    public Context provideContext() {
        return applicationContext;
    }

    public String provideNetworkType() {
        return getNetWork();
    }

    /**
     * Static so that it can be called without an object; it still needs applicationContext set by
     * init.
     */
    public static String getNetWork() {
        return NetWorkManager.getNetWorkType(applicationContext);
    }

    public String provideAPIlevel() {
        // The SDK number and the release name, separated by one space.
        return Build.VERSION.SDK_INT + " " + Build.VERSION.RELEASE;
    }
}
