package com.sankuai.waimai.router.generated.service;

import app.push.PushServiceImpl;

import services.PushService;

import factory.ServerConfig;

public class ServiceInit_22ce2e79868784c4c963d322e424e4c3 {
    public static void init() {
        ServerConfig.register(PushService.class, "IPushService", PushServiceImpl.class, true);
    }
}
