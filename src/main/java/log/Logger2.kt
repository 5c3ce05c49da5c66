package log

import android.util.Log

/**
 * The analytics SDK's log, to android.util.Log under the SDK's tag.
 */
object Logger2 {
    /**
     * Filter logcat on this tag to see only the SDK's lines.
     */
    private const val TAG = "HX_CBAS"

    @JvmStatic
    fun debug(msg: String) {
        Log.d(TAG, msg)
    }

    @JvmStatic
    fun error(msg: String) {
        Log.e(TAG, msg)
    }
}
