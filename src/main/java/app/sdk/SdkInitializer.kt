package app.sdk

import android.app.Application
import cache.ServiceLocator
import module.ModuleInitializer

/**
 * 用户同意隐私政策后才初始化的 SDK 的入口；只初始化一次：启动登记的模块（X5 内核）。
 */
object SdkInitializer {

    @JvmStatic
    var initialized = false
        private set

    @JvmStatic
    fun init(application: Application) {
        if (initialized) return
        // The flag is set before doInit, so a throwing doInit is never retried, and an
        // unregistered module is skipped for good.
        initialized = true
        ServiceLocator.getService(ModuleInitializer::class.java)?.doInit(application)
    }
}
