/*
 * Static entry point: build() stores the context and config, and start() hands the config to the
 * SecurityMode singleton.
 */
package com.evtanix.performancemonitor.securitymode;

import android.content.Context;

import com.evtanix.performancemonitor.PerformanceUtil;

public class SecurityMonitor {

    public static Context mContext;
    public static SecurityModeConfig mConfig;

    /**
     * SecurityMonitor 初始化方法
     *
     * @param context 应用Context
     * @param config 防护模式配置
     */
    public static void build(Context context, SecurityModeConfig config) {
        // Null arguments, or a call from a process other than the main application, leave both
        // fields unset, so start() then does nothing.
        if (context == null || config == null) {
            return;
        }
        if (!PerformanceUtil.checkoutIfMainApplication()) {
            return;
        }
        mContext = context;
        mConfig = config;
    }

    /**
     * 启动SecurityMonitor的保护策略
     */
    public static void start() {
        if (mConfig != null) {
            SecurityMode.getInstance().start(mConfig);
        }
    }

}
