package com.zenvivo.tellus.config;

/**
 * Which system settings page to open.
 */
public enum SettingType {

    common, //通用设置页
    notification,  //通知设置页
    calendar;      //日历设置页

}
