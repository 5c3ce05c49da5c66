/*
 * Forwards reporting calls to the IHxCbasAgentApi implementation that ServiceLoader finds when the
 * object is first used. If none is registered, every call does nothing and init returns 0.
 */
package com.zenvivo.event_capture_api.provider

import androidx.annotation.Keep
import app.config.SdkConfig
import event.DawnEvent
import event.LogEvent
import com.zenvivo.event_capture_api.interfaces.IHxCbasAgentApi
import java.util.ServiceLoader

/**
 * APP使用CBAS上报的代理实现
 */
@Keep
object HxCbasAgentProvider {

    /**
     * The first implementation found through ServiceLoader is used, or null when none is
     * registered.
     */
    private var myService: IHxCbasAgentApi? =
        ServiceLoader.load(
            IHxCbasAgentApi::class.java,
            IHxCbasAgentApi::class.java.classLoader,
        ).firstOrNull()

    /**
     * 上报传统事件
     */
    fun doEvent(model: LogEvent) {
        myService?.doEvent(model)
    }

    /**
     * 初始化
     */
    fun init(config: SdkConfig): Int {
        // Returns the implementation's own init result; 0 is returned only when no implementation
        // is loaded.
        myService?.let {
            return it.init(config)
        }
        return 0
    }

    /**
     * 上报新事件
     */
    fun doEvent(model: DawnEvent) {
        myService?.doDawnEvent(model)
    }

    fun setUserId(id: Int, uid: String) {
        myService?.setUserId(id, uid)
    }
}
