package com.zenvivo.tellus.config;

/**
 * Three calendar-write states: grant, deny and alwaysDeny.
 */
public enum WriteCalendarType {

    grant, //应用内弹窗已经允许
    deny,
    alwaysDeny;

}
