/*
 * Tracks how often a pop has been shown and clicked: running totals, a count for a single day, and
 * the set of distinct days on which it was shown. Gson can persist all of these through the
 * SerializedName keys. recordShow and recordClick are the only methods shown that change the
 * counters. The getters, getDayCount and getShowDayCount read them back. Two timestamps belong to
 * the same day only when AdsUtil.getCurrentTimeDay returns equal strings for them.
 */
package com.global.oem.biz_advertisement_poplayer.model.fatigue;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.global.oem.biz_advertisement_poplayer.util.AdsUtil;
import com.google.gson.annotations.SerializedName;

import java.util.HashSet;
import java.util.Set;

/**
 * 弹窗的疲劳度.
 *
 */
public class FatigueModel {

    /**
     * 已经展示广告的日期记录集合.
     */
    @SerializedName("showDates")
    private Set<String> showDates = new HashSet<>();

    /**
     * 展示的次数.
     */
    @SerializedName("showCount")
    private int showCount = 0;

    /**
     * 每天展示的次数.
     */
    @SerializedName("dayShowCount")
    private DayCount dayShowCount = null;

    /**
     * 点击的次数.
     */
    @SerializedName("clickCount")
    private int clickCount = 0;

    /**
     * 每天点击的次数.
     */
    @SerializedName("dayClickCount")
    private DayCount dayClickCount = null;

    /**
     * 增加对应次数计数.
     *
     * @param cur 对应的记录对象
     * @param day 当前的展示或点击的时间
     * @return 对应计数+1后的对象值
     */
    private DayCount addCheckDayCount(DayCount cur, long day) {
        // A count stored for a different day is dropped and restarted at zero before the
        // increment, so the result always describes the day of the given timestamp. For example, a
        // count of 3 for yesterday becomes a count of 1 for today.
        String date = AdsUtil.getCurrentTimeDay(day);
        if (cur == null) {
            cur = new DayCount(date, 0);
        } else {
            if (!TextUtils.equals(cur.getDate(), date)) {
                cur = new DayCount(date, 0);
            }
        }
        cur.addCount();
        return cur;
    }

    /**
     * 增加展示的日期.
     */
    private void addCheckShowDay(long day) {
        String date = AdsUtil.getCurrentTimeDay(day);
        // Recreates the set if it is null before adding to it. Adding a day that is already
        // present leaves the set unchanged, so each day is counted once however many shows it has.
        if (showDates == null) {
            showDates = new HashSet<>();
        }
        showDates.add(date);
    }

    /**
     * 获取某天的次数.
     *
     * @param dayCount 对应的天数对象
     * @param now      获取的指定时间（时间戳）
     * @return 对应的次数
     */
    public int getDayCount(DayCount dayCount, long now) {
        // Returns the stored count only if its day matches the day of now. A null record, or a
        // count left over from an earlier day, reads as 0, even though the object still holds the
        // old count.
        if (dayCount != null) {
            String date = AdsUtil.getCurrentTimeDay(now);
            if (TextUtils.equals(date, dayCount.getDate())) {
                return dayCount.getCount();
            }
        }
        return 0;
    }

    /**
     * 获取展示的天数.
     */
    public int getShowDayCount() {
        return showDates != null ? showDates.size() : 0;
    }

    /**
     * 查找对应的时间是否已经被记录.
     *
     * @param day 要查找的时间（时间戳）
     * @return 是否已经被记录
     */
    public boolean hasRecorded(long day) {
        // Returns true once recordShow has been called with any timestamp that falls on the same
        // day string as the given one.
        String date = AdsUtil.getCurrentTimeDay(day);
        for (String curDate : showDates) {
            if (TextUtils.equals(curDate, date)) return true;
        }
        return false;
    }

    /**
     * 记录点击.
     *
     * @param day 点击的时间
     */
    public void recordClick(long day) {
        // 记录一次点击
        ++clickCount;
        // 记录一次当天点击
        dayClickCount = addCheckDayCount(dayClickCount, day);
    }

    /**
     * 记录展示.
     *
     * @param day 展示的时间
     */
    public void recordShow(long day) {
        // 记录这一天展示了
        addCheckShowDay(day);
        // 记录一次展示
        ++showCount;
        // 记录这一天的展示
        dayShowCount = addCheckDayCount(dayShowCount, day);
    }

    /**
     * 展示/点击的对象
     */
    public static class DayCount {

        /**
         * 某天的日期值.
         */
        @SerializedName("date")
        private String date;

        /**
         * 此天记录的次数.
         */
        @SerializedName("count")
        private int count;

        /**
         * Pairs one day string with the count recorded for that day. addCount increments the count
         * in place, and addCheckDayCount relies on this after it creates a record or reuses one.
         */
        public DayCount(String date, int count) {
            this.date = date;
            this.count = count;
        }

        public void addCount() {
            ++count;
        }

        public int getCount() {
            return count;
        }

        public String getDate() {
            return date;
        }

        @NonNull
        @Override
        public String toString() {
            return "DayCount{" + "date='" + date + '\'' + ", count=" + count + '}';
        }
    }

    public int getClickCount() {
        return clickCount;
    }

    public DayCount getDayClickCount() {
        return dayClickCount;
    }

    public DayCount getDayShowCount() {
        return dayShowCount;
    }

    public int getShowCount() {
        return showCount;
    }

    @NonNull
    @Override
    public String toString() {
        return "FatigueModel{" + "showDay=" + showDates + ", dayShowCount=" + dayShowCount + ", showCount=" + showCount + ", dayClickCount=" + dayClickCount + ", clickCount=" + clickCount + '}';
    }
}
