package push

import app.push.PushServiceImpl
import app.push.model.DeviceBrand
import pushapi.PushCallback
import pushapi.PushDebug
import pushapi.PushEventCallback

/**
 * The app's entry to its push channel: each call goes to the push service (PushServiceImpl).
 */
object PushService {
    /**
     * Created once, when PushService is first used; all calls share it.
     */
    private val service: pushapi.PushService = PushServiceImpl()

    /** The channel's brand; null while no channel is chosen. */
    val brand: DeviceBrand?
        get() = service.device

    /** Starts (or starts again) the device's push channel. */
    fun reset() {
        service.init()
    }

    /** Registers the alias [token] with the channel, or releases the channel when [isUnbind]. */
    fun bind(token: String?, isUnbind: Boolean, callback: PushCallback?) {
        // isUnbind goes through as the service's release flag.
        service.registerPush(token, isUnbind, callback)
    }

    fun setEventCallback(callback: PushEventCallback?) {
        service.setPushEventCallback(callback)
    }

    fun setDebugMode(debug: Boolean) {
        // A process-wide flag, read by the push library rather than by service.
        PushDebug.isEnabled = debug
    }
}
