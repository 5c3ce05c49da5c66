/*
 * Holds the fixed caps on clicks, shows and show days for a pop, filled from JSON through Gson
 * using the keys everyDayClick, click, everyDayShow, show and showDate. Each cap is an Integer, so
 * a key missing from the JSON leaves that cap null rather than zero. The getters return the stored
 * values unchanged.
 */
package com.global.oem.biz_advertisement_poplayer.model.fatigue;

import com.google.gson.annotations.SerializedName;

/**
 * 疲劳度的限制对象.
 *
 */
public final class FatigueLimit {

    /**
     * 每天最多点击次数.
     */
    @SerializedName("everyDayClick")
    private final Integer dayClickMax;

    /**
     * 总共最多点击次数.
     */
    @SerializedName("click")
    private final Integer clickMax;

    /**
     * 每天最多展示次数.
     */
    @SerializedName("everyDayShow")
    private final Integer dayShowMax;

    /**
     * 总共最多展示次数.
     */
    @SerializedName("show")
    private final Integer showMax;

    /**
     * 总共最多展示天数.
     */
    @SerializedName("showDate")
    private final Integer showDayMax;

    /**
     * Stores every cap exactly as given, nulls included, with no range check.
     */
    public FatigueLimit(Integer dayClickMax, Integer clickMax, Integer dayShowMax, Integer showMax, Integer showDayMax) {
        this.dayClickMax = dayClickMax;
        this.clickMax = clickMax;
        this.dayShowMax = dayShowMax;
        this.showMax = showMax;
        this.showDayMax = showDayMax;
    }

    /**
     * 获取总共可以点击的次数.
     */
    public final Integer getClickMax() {
        return clickMax;
    }

    /**
     * 获取当天可以点击的次数.
     */
    public final Integer getDayClickMax() {
        return dayClickMax;
    }

    /**
     * 获取当天可以展示的次数.
     */
    public final Integer getDayShowMax() {
        return dayShowMax;
    }

    /**
     * 获取总共可以展示的天数.
     */
    public final Integer getShowDayMax() {
        return showDayMax;
    }

    /**
     * 获取总共可以展示的次数.
     */
    public final Integer getShowMax() {
        return showMax;
    }
}
