package app.datetime;

import kotlin.jvm.functions.Function1;

import java.util.List;

import kotlin.Unit;

/**
 * 日期选择器接口
 */
public interface TimeSelector {
    /**
     * 获取设置的时间
     * @return 返回时间戳 单位：毫秒
     */
    long getMillisecond();
    /**
     * 设置默认时间
     * @param millisecond 时间戳 单位：毫秒
     */
    void setDefaultMillisecond(long millisecond);
    /**
     * 设置当前时间
     * @param millisecond 时间戳 单位：毫秒
     */
    void setMillisecond(long millisecond);
    /**
     * 设置最小时间
     * @param millisecond 最小时间戳 单位：毫秒
     */
    void setMinMillisecond(long millisecond);
    /**
     * 设置最大时间
     * @param millisecond 最大时间戳 单位：毫秒
     */
    void setMaxMillisecond(long millisecond);
    /**
     * 设置某些项是否可用
     *
     * @param values  设置
     * @param isValue 标志
     */
    void setAvailableValues(List<Integer> values, boolean isValue);
    /**
     * 设置日期变化回调
     * @param listener 回调：选中的时间戳
     */

    void setOnDateTimeChangedListener(Function1<? super Long, Unit> listener);
}
