package app.init

import android.app.Application
import app.context.AppContext

/**
 * 进程启动时最先执行的初始化：登记全局 Application，供 AppContext.getApplication() 使用。
 */
object AppStartup {

    @JvmStatic
    fun init(application: Application) {
        AppContext.setApplication(application)
    }
}
