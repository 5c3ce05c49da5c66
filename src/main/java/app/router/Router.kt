package app.router

import android.app.Application

/**
 * 应用内路由，绑定到 Application 后使用；重复绑定以最后一次为准。
 */
class Router private constructor() {

    /**
     * Null until bind is called; callers that read it earlier get null.
     */
    var application: Application? = null
        private set

    fun bind(application: Application) {
        this.application = application
    }

    companion object {
        private val INSTANCE = Router()

        @JvmStatic
        fun instance(): Router = INSTANCE
    }
}
