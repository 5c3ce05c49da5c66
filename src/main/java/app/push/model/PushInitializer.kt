package app.push.model

import android.app.Application
import app.push4.NotificationPermissionUtil
import cache.AppContext
import push.PushService

/**
 * Starts the device's push channel when the app starts. A stored login gets its push binding and
 * notification handling back as a login gives them (NotificationPermissionUtil.initPush). Runs again
 * after the privacy consent; the channel and the binding take a repeat.
 */
object PushInitializer {
    @JvmStatic
    fun init(application: Application) {
        // Reset comes before the binding, so a repeat run after privacy consent binds on a freshly
        // reset channel.
        PushService.reset()
        // With no stored login there is nothing to bind; a later login does the binding itself.
        if (AppContext.isLoggedIn()) {
            NotificationPermissionUtil.initPush(AppContext.getThsId(), false)
        }
    }
}
