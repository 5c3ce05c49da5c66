package app.stat

import android.app.Application

/**
 * 统计模块，启动时登记所属的 Application；未初始化时 application 为 null。
 */
object StatManager {

    @JvmStatic
    var application: Application? = null
        private set

    @JvmStatic
    fun init(application: Application) {
        // A later init replaces the earlier application.
        this.application = application
    }
}
