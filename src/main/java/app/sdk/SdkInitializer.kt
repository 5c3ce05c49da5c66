package app.sdk

import android.app.Application

/**
 * 用户同意隐私政策后才初始化的 SDK 的入口；只初始化一次。
 */
object SdkInitializer {

    @JvmStatic
    var initialized = false
        private set

    @JvmStatic
    fun init(application: Application) {
        if (initialized) return
        initialized = true
    }
}
