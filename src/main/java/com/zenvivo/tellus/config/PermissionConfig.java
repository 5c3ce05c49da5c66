package com.zenvivo.tellus.config;

/**
 * Runtime permissions the app asks about.
 */
public enum PermissionConfig {

    userContact,   //用户联系人
    notification,  //通知
    writeContact,  //写入联系人
    calendar,      //日历
    location,      //定位
    record_audio;  //录音


}
