package com.zenvivo.tellus.config;

/**
 * 辅助功能权限
 */
public enum AccessPermissionGrantType {

    /**
     * Accessibility permission state.
     */
    grant, //已开启
    deny, //待开启
    alwaysDeny; //没有辅助功能开关，不需要开启

}
