/*
 * Callback contract through which the host app supplies the monitor's user, version, app, page,
 * build, upload URL and CBAS details on demand; every method must be implemented, since none has a
 * default body.
 */
package com.evtanix.performancemonitor;

/**
 * 产品提供Callback用以获取信息
 */
public interface IMonitorContext {
    /**
     * UID
     */
    public String provideUid();
    
    /**
     * 帐户名称
     */
    public String provideUname();
    
    /**
     * 版本号
     */
    public String provideVersionName();
    
    /**
     * SVN版本号
     */
    public String provideSvnVersion();
    
    /**
     * 产品／渠道／编译等信息
     */
    public String provideAppId();
    
    /**
     * App名字
     */
    public String provideAppName();
    
    /**
     * 包名
     */
    public String providePackageName();
    
    public String provideCurrentPageId();
    
    /**
     * 获取生效的appBuild
     */
    public String provideAppBuildType();
    
    public String provideExceptionPostUrl();

    public String provideCBASInfo();
    
    public boolean isNewAnalysisService();

}
