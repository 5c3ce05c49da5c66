/*
 * Binds AppForegroundProvider to the AppStateListener type in the shared ServiceLocator singleton
 * when init() runs.
 */
package com.sankuai.waimai.router.generated.service;

import appstate.AppStateListener;

import app.util2.AppForegroundProvider;

import cache.ServiceLocator;

public class ServiceInit_6fe85104e2cd2d6ff69b5d1ffe6c9c2c {
    public static void init() {
        ServiceLocator.INSTANCE.registerService(AppStateListener.class, AppForegroundProvider.class);
    }
}
