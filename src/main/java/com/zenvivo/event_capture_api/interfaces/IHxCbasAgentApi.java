/*
 * Declares what the CBAS side offers to callers: initialising from an SdkConfig, setting a login
 * ID with its state type, and passing on LogEvent and DawnEvent records.
 */
package com.zenvivo.event_capture_api.interfaces;

import androidx.annotation.Keep;

import app.config.SdkConfig;
import event.DawnEvent;
import event.LogEvent;

/**
 *  ************** 功能 *****************
 *  该类描述：与CBAS侧对外交互的所有功能写在这个类里
 */

@Keep
public interface IHxCbasAgentApi {
    /**
     * Interface fields are implicitly public, static and final, so this key is a fixed shared
     * constant.
     */
    String KEY = "iHxCbasAgent";
    AgentCompanion Companion = AgentCompanion.INSTANCE;

    /**
     * 初始化CBAS
     * @param config SDK配置
     */
    int init(SdkConfig config);

    /**
     * 设置登录ID
     * @param type  登录状态类型
     * @param userId 用户ID
     */
    void setUserId(int type, String userId);

    void doEvent(LogEvent event);

    /**
     * 模块日志上报
     */
    void doDawnEvent(DawnEvent event);

    /**
     * The private constructor leaves INSTANCE as the sole instance, which is exposed through
     * Companion.
     */
    final class AgentCompanion {
        static final AgentCompanion INSTANCE = new AgentCompanion();

        private AgentCompanion() {}
    }
}
