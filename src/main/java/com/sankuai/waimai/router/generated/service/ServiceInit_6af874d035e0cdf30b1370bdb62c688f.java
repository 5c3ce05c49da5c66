package com.sankuai.waimai.router.generated.service;

import factory.ServerConfig;

import services.X5Service;

import x5.X5ServiceImpl;

public class ServiceInit_6af874d035e0cdf30b1370bdb62c688f {
    public static void init() {
        ServerConfig.register(X5Service.class, "IX5Service", X5ServiceImpl.class, true);
    }
}
