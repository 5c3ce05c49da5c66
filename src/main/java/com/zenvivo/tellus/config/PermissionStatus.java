package com.zenvivo.tellus.config;

/**
 * Outcome of a permission request.
 */
public enum PermissionStatus {

    notDetermined, //未申请
    agreed,        //已同意
    refused;       //已拒绝

}
