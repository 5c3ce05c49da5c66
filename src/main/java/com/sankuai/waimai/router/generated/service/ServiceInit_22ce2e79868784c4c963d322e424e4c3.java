/*
 * Registers PushServiceImpl in the shared ServiceLocator singleton as the implementation bound to
 * PushService.
 */
package com.sankuai.waimai.router.generated.service;

import app.push.PushServiceImpl;

import pushapi.PushService;

import cache.ServiceLocator;

public class ServiceInit_22ce2e79868784c4c963d322e424e4c3 {
    public static void init() {
        ServiceLocator.INSTANCE.registerService(PushService.class, PushServiceImpl.class);
    }
}
