package com.evtanix.common;

import android.app.Application;

/**
 * 持有全局 Application，由 Application.onCreate 调用 init 设置。
 */
public final class AppHolder {

    public static Application application;

    private AppHolder() {
    }

    public static void init(Application app) {
        application = app;
    }

    /**
     * Returns null until init has been called from Application.onCreate.
     */
    public static Application getApplication() {
        return application;
    }
}
