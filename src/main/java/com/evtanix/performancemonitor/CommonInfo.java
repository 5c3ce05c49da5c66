/*
 * Holds process-wide static app, device and user details and renders them as text for monitoring
 * reports. getInfoString emits the three user fields fresh on each call, followed by a cached
 * block of six app and device fields that initInfoString builds. getInfoStringForLeak joins nine
 * values with no keys. Setters for the cached fields must run before initInfoString, because that
 * block is not rebuilt when a field changes later. initRootPath picks the storage directory, and
 * TOTLE_MEMORY is a public long reached through getTotalMemory and setTotalMemory.
 */
package com.evtanix.performancemonitor;

import android.content.Context;

public class CommonInfo {
    private static String userID;
    private static String userName;
    private static String versionName;

    private static String svnVersion;
    /**
     * Starts as ANDROID_SYSTEM and has no setter, so it changes only if code in this class assigns
     * it.
     */
    private static String systemType = Configuration.ANDROID_SYSTEM;
    private static String appName;
    private static String packageName;
    private static String phoneModel;
    private static String apiLevel;
    private static String appId;
    public static String ROOT_PATH = "";

    private static StringBuilder sb;//存储版本信息等，减少生成次数提高速度


    public static long TOTLE_MEMORY = 0;//手机总内存数

    public static String getInfoString() {
        // Builds the cached block lazily on first use; once built, it keeps the field values of
        // that moment.
        if(sb == null){
            initInfoString();
        }
        // A null userID triggers the context's initUserInfo before userName and userID are read.
        if (userID == null) {
            PerformanceMonitorContext.getInstance().initUserInfo();
        }
        // Each line is key=value ending in \r\n, for example
        // userName=u1\r\nuserID=42\r\nversionName=2.0\r\n, followed by the cached systemType
        // through apiLevel lines; a null field prints as the text null.
        StringBuilder sb1 = new StringBuilder();
        sb1.append(Configuration.USER_NAME + "=").append(userName).append(Configuration.SEPARATOR);
        sb1.append(Configuration.USER_ID + "=").append(userID).append(Configuration.SEPARATOR);
        sb1.append(Configuration.VERSION_NAME + "=").append(versionName).append(Configuration.SEPARATOR);
        sb1.append(sb.toString());
        return sb1.toString();
    }

    public static String getInfoStringForLeak() {
        StringBuilder sb1 = new StringBuilder();
        // The order is userName, userID, systemType, appName, packageName, versionName,
        // svnVersion, phoneModel, apiLevel, with ^^^ between values and none at the end; appId is
        // not included.
        sb1.append(userName).append(Configuration.LEAK_INFO_SEPARATOR).append(userID).append(Configuration.LEAK_INFO_SEPARATOR).append(systemType).append(Configuration.LEAK_INFO_SEPARATOR).append(appName).append(Configuration.LEAK_INFO_SEPARATOR).append(packageName).append(Configuration.LEAK_INFO_SEPARATOR).append(versionName).append(Configuration.LEAK_INFO_SEPARATOR).append(svnVersion).append(Configuration.LEAK_INFO_SEPARATOR).append(phoneModel).append(Configuration.LEAK_INFO_SEPARATOR).append(apiLevel);
        return sb1.toString();
    }

    public static void initInfoString() {
        sb = new StringBuilder();
        sb.append(Configuration.SYSTEM_TYPE + "=").append(systemType).append(Configuration.SEPARATOR);
        sb.append(Configuration.APP_NAME + "=").append(appName).append(Configuration.SEPARATOR);
        sb.append(Configuration.PACKAGE_NAME + "=").append(packageName).append(Configuration.SEPARATOR);
        sb.append(Configuration.SVN_VERSION + "=").append(svnVersion).append(Configuration.SEPARATOR);
        sb.append(Configuration.PHONE_MODEL + "=").append(phoneModel).append(Configuration.SEPARATOR);
        sb.append(Configuration.API_LEVEL + "=").append(apiLevel).append(Configuration.SEPARATOR);
    }

    /**
     * 获取应用在内/外部存储的根路径
     *
     * @param context
     */
    static void initRootPath(Context context) {
        try {
            // Uses the external cache directory when one is available and otherwise the internal
            // files directory; an exception from the external lookup also falls back to the files
            // directory.
            ROOT_PATH = (context.getExternalCacheDir() != null) ? context.getExternalCacheDir().getAbsolutePath() : context.getFilesDir().getAbsolutePath();
        } catch (Exception e) {
            ROOT_PATH = context.getFilesDir().getAbsolutePath();
        }
    }

    public static String getApiLevel() {
        return apiLevel;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getAppName() {
        return appName;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static String getPhoneModel() {
        return phoneModel;
    }

    public static String getSvnVersion() {
        return svnVersion;
    }

    public static String getSystemType() {
        return systemType;
    }

    public static long getTotalMemory() {
        return TOTLE_MEMORY;
    }

    public static String getUserID() {
        return userID;
    }

    public static String getUserName() {
        return userName;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static void setApiLevel(String apiLevel) {
        CommonInfo.apiLevel = apiLevel;
    }

    public static void setAppId(String appId) {
        CommonInfo.appId = appId;
    }

    public static void setAppName(String appName) {
        CommonInfo.appName = appName;
    }

    public static void setPackageName(String packageName) {
        CommonInfo.packageName = packageName;
    }

    public static void setPhoneModel(String phoneModel) {
        CommonInfo.phoneModel = phoneModel;
    }

    public static void setSvnVersion(String svnVersion) {
        CommonInfo.svnVersion = svnVersion;
    }

    public static void setTotalMemory(long totalMemory) {
        TOTLE_MEMORY = totalMemory;
    }

    public static void setUserID(String userID) {
        CommonInfo.userID = userID;
    }

    public static void setUserName(String userName) {
        CommonInfo.userName = userName;
    }

    public static void setVersionName(String versionName) {
        CommonInfo.versionName = versionName;
    }
}
