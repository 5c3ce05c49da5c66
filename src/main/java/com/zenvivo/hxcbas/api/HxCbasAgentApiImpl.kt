/*
 * Implements IHxCbasAgentApi and registers itself through AutoService, so ServiceLoader can find
 * it. The calls it handles are passed on to CbasManager.
 */
package com.zenvivo.hxcbas.api

import androidx.annotation.Keep
import app.config.SdkConfig
import cbas.data.CbasManager
import event.DawnEvent
import event.LogEvent
import track.TrackModel
import com.google.auto.service.AutoService
import com.zenvivo.event_capture_api.interfaces.IHxCbasAgentApi

/**
 * CBAS上报代理
 */
@Keep
@AutoService(IHxCbasAgentApi::class)
internal class HxCbasAgentApiImpl : IHxCbasAgentApi {

    /**
     * 上报传统事件
     */
    override fun doEvent(modelI: LogEvent) {
        // The LogEvent fields are copied into TrackModel in the order appId, oid, action,
        // logParam, addPrefix.
        CbasManager.submitModel(
            TrackModel(modelI.appId, modelI.oid, modelI.action, modelI.logParam, modelI.addPrefix),
        )
    }

    /**
     * 新标准事件在此不受支持，调用时总是抛出空指针异常
     */
    override fun doDawnEvent(model: DawnEvent) {
        throw NullPointerException()
    }

    /**
     * 初始化
     */
    override fun init(configIApi: SdkConfig): Int {
        return CbasManager.init(configIApi)
    }

    override fun setUserId(id: Int, uid: String) {
        // The processor is looked up by id, so the user id is set only on that processor.
        CbasManager.getProcessorInfo(id).setUserId(uid)
    }
}
