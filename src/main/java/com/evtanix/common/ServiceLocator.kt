package com.evtanix.common

import android.content.Context
import android.view.View
import com.evtanix.protocol.app.AppService
import com.evtanix.protocol.app.model.AppItem

/**
 * 查找各模块提供的服务。AppService 的实现登记在 cache.ServiceLocator；没有模块登记时，
 * 返回不绑定任何第三方应用的默认实现。
 */
object ServiceLocator {

    /**
     * Never returns null. When no module has registered an AppService, it falls back to
     * NoAppService, whose calls all do nothing.
     */
    fun appService(): AppService =
        cache.ServiceLocator.getService(AppService::class.java) ?: NoAppService

    /**
     * 没有第三方应用可启动或绑定时使用。
     */
    private object NoAppService : AppService {
        override fun init(context: Context?) {}

        override fun showApp(item: AppItem?, userId: Long, view: View?, replace: Boolean) {}

        override fun attachApp(userId: Long) {}

        override fun attachView(userId: Long, view: View?) {}
    }
}
