package com.zenvivo.tellus;

/**
 * 构建配置（Gradle 构建时会生成此类；Maven 构建中写在源码里）。
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.zenvivo.tellus";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 5730;
    public static final String VERSION_NAME = "5.7.3";
    /** 正式环境构建（非测试环境） */
    public static final boolean isNotTestEnv = true;

    private BuildConfig() {
    }
}
