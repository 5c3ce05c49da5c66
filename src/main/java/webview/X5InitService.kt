/*
 * Module initializer registered with the router annotation that starts the X5 web core setup when
 * its doInit is called.
 */
package webview

import android.content.Context
import com.sankuai.waimai.router.annotation.RouterService
import module.ModuleInitializer

@RouterService
class X5InitService: ModuleInitializer {
    override fun doInit(context: Context) {
        X5Initializer.initX5(context)
    }
}
