package core.main.app.bridge.channel

import app.util.AppLog
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ConcurrentHashMap

/**
 * The native end of the channel to the app's Flutter pages: the replies Flutter's calls wait for
 * ([channelMap], by method name, e.g. "openProtocolDialog") and the named events sent to the Dart
 * side ("webViewGoBack", "operateContacts", "paymentDidFinished"). An event goes to the
 * [eventReceiver] a Flutter host sets; no Flutter engine runs in this build (io.flutter
 * stand-ins), so by default none is set and the event is only logged.
 */
class FlutterChannelHolder private constructor() {
    /**
     * Keyed by method name, so a second pending call of the same method replaces the stored reply.
     */
    val channelMap = ConcurrentHashMap<String, MethodChannel.Result>()

    /**
     * Runs on whichever thread calls sendEvent.
     */
    var eventReceiver: ((String, Any?) -> Unit)? = null

    fun sendEvent(name: String, data: Any?) {
        AppLog.info(TAG, "sendEvent: $name")
        eventReceiver?.invoke(name, data)
    }

    companion object {
        private const val TAG = "FlutterChannel"
        private val instance = FlutterChannelHolder()

        @JvmStatic
        fun getInstance(): FlutterChannelHolder = instance
    }
}
