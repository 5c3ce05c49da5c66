/*
 * Names three special web view page kinds as plain enum constants.
 */
package com.zenvivo.tellus.flutter.config;

public enum WebViewSpecialEnum {
    //失败页面-回退根部
    SettingFailedPageBackGotoRoot,
    //消息中心
    MessageCenter,
    //失败页面
    SettingFailedPage

}
