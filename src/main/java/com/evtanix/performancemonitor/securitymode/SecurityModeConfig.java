/*
 * Holds the startup protection settings that SecurityMode reads: the survival delay, two
 * crash-count thresholds and one strategy per level. The no-argument constructor sets the default
 * delay and thresholds but leaves both strategies null, so no cleanup runs until they are set.
 */
package com.evtanix.performancemonitor.securitymode;

/**
 * 防护模式配置类
 * 目前仅防护启动崩溃
 */
public class SecurityModeConfig {

    /**
     * 默认判定时长
     */
    public final static long DEFAULT_JUDGE_TIME = 2000;

    /**
     * 默认一级处理判定次数
     */
    public final static int DEFAULT_LEVEL_ONE_EXCEPTION_TIME = 2;

    /**
     * 默认二级处理判定次数
     */
    public final static int DEFAULT_LEVEL_TWO_EXCEPTION_TIME = 3;

    /**
     * 启动后经过该时长仍未崩溃，则认为启动安全
     */
    private long judgeTimeMillis;
    /**
     * 一级处理判定次数
     */
    private int levelOneExceptionTimes;
    /**
     * 二级处理判定次数
     */
    private int levelTwoExceptionTimes;

    /**
     * 一级处理时的处理策略
     */
    private IStrategy levelOneStrategy;
    /**
     * 二级处理时的处理策略
     */
    private IStrategy levelTwoStrategy;

    public SecurityModeConfig() {
        this.judgeTimeMillis = DEFAULT_JUDGE_TIME;
        this.levelOneExceptionTimes = DEFAULT_LEVEL_ONE_EXCEPTION_TIME;
        this.levelTwoExceptionTimes = DEFAULT_LEVEL_TWO_EXCEPTION_TIME;
    }

    /**
     * Values are stored as given, with no range check. SecurityMode compares each threshold with
     * the stored crash count plus one, so a threshold of 2 acts on the second startup crash.
     */
    public SecurityModeConfig(long judgeTimeMillis, int levelOneExceptionTimes,
                              int levelTwoExceptionTimes, IStrategy levelOneStrategy,
                              IStrategy levelTwoStrategy) {
        this.judgeTimeMillis = judgeTimeMillis;
        this.levelOneExceptionTimes = levelOneExceptionTimes;
        this.levelTwoExceptionTimes = levelTwoExceptionTimes;
        this.levelOneStrategy = levelOneStrategy;
        this.levelTwoStrategy = levelTwoStrategy;
    }

    public long getJudgeTimeMillis() {
        return judgeTimeMillis;
    }

    public int getLevelOneExceptionTimes() {
        return levelOneExceptionTimes;
    }

    public IStrategy getLevelOneStrategy() {
        return levelOneStrategy;
    }

    public int getLevelTwoExceptionTimes() {
        return levelTwoExceptionTimes;
    }

    public IStrategy getLevelTwoStrategy() {
        return levelTwoStrategy;
    }

    /**
     * This is the time after start() without a crash after which SecurityMode treats startup as
     * survived and uploads; 0 posts the timer to run as soon as the handler thread is free.
     */
    public void setJudgeTimeMillis(long judgeTimeMillis) {
        this.judgeTimeMillis = judgeTimeMillis;
    }

    public void setLevelOneExceptionTimes(int levelOneExceptionTimes) {
        this.levelOneExceptionTimes = levelOneExceptionTimes;
    }

    public void setLevelOneStrategy(IStrategy levelOneStrategy) {
        this.levelOneStrategy = levelOneStrategy;
    }

    public void setLevelTwoExceptionTimes(int levelTwoExceptionTimes) {
        this.levelTwoExceptionTimes = levelTwoExceptionTimes;
    }

    public void setLevelTwoStrategy(IStrategy levelTwoStrategy) {
        this.levelTwoStrategy = levelTwoStrategy;
    }
}
