package module

import android.content.Context

/**
 * A module that starts itself once the app may start its SDKs (the "IX5Service" the router
 * registers: webview.X5InitService).
 */
interface ModuleInitializer {
    /**
     * Runs on the caller's thread; slow setup here blocks whoever calls doInit.
     */
    fun doInit(context: Context)
}
