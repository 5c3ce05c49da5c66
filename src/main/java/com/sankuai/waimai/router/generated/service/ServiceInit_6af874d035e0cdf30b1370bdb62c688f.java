/*
 * Binds X5InitService to the ModuleInitializer type in the shared ServiceLocator singleton when
 * init() runs.
 */
package com.sankuai.waimai.router.generated.service;

import cache.ServiceLocator;

import module.ModuleInitializer;

import webview.X5InitService;

public class ServiceInit_6af874d035e0cdf30b1370bdb62c688f {
    public static void init() {
        ServiceLocator.INSTANCE.registerService(ModuleInitializer.class, X5InitService.class);
    }
}
