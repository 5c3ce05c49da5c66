package com.sankuai.waimai.router.generated.service;

import services.AppStateListener;

import app.util2.AppForegroundProvider;

import factory.ServerConfig;

public class ServiceInit_6fe85104e2cd2d6ff69b5d1ffe6c9c2c {
    public static void init() {
        ServerConfig.register(AppStateListener.class, "IActivityService", AppForegroundProvider.class, true);
    }
}
