package app.init

import android.app.Application
import app.context.AppContext
import com.evtanix.common.AppHolder
import com.evtanix.common.image.FrescoImageHelper

/**
 * 进程启动时最先执行的初始化：登记全局 Application，供 AppContext.getApplication() 与
 * AppHolder.getApplication()（伴读模块）使用，并初始化 Fresco（布局中的 SimpleDraweeView/FrescoImage 需要它）。
 */
object AppStartup {

    @JvmStatic
    fun init(application: Application) {
        // Registered first, so code asking AppContext or AppHolder for the application finds it
        // before Fresco starts.
        AppContext.setApplication(application)
        AppHolder.init(application)
        FrescoImageHelper.init(application, android.R.color.white)
    }
}
