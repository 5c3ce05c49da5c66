package app.base

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.annotation.VisibleForTesting
import java.lang.reflect.InvocationTargetException

object HandlerCompat {

    @JvmField
    val mainHandler: ComponentBase? = runCatching {
        HandlerComponent(createHandler(Looper.getMainLooper(), true))
    }.getOrNull()

    @Volatile
    private var choreographer: Choreographer? = null

    /**
     * Creates a new [Handler] for the given looper. If `async` is requested, the handler is
     * created as asynchronous where the running platform allows it.
     *
     * @param looper The looper, must not be null.
     * @param async True if the handler should execute tasks asynchronously.
     *
     * @return The new handler.
     */
    @VisibleForTesting
    @JvmStatic
    @Throws(
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    fun createHandler(looper: Looper, async: Boolean): Handler {
        // The async path on API 28 and above uses the public static factory, reached here by
        // reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && async) {
            // On API 28 we have direct platform support for async handlers.
            val method = Handler::class.java.getDeclaredMethod(
                "createAsync",
                Looper::class.java
            )
            // createAsync is static, so the receiver passed to invoke is null.
            return method.invoke(null, looper) as Handler
        }

        // On older platforms, obtain a constructor that might be hidden.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P && async) {
            // Below API 28 the three-argument constructor may be absent, and then a plain
            // synchronous handler is returned instead.
            val constructor = try {
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType
                )
            } catch (ignored: NoSuchMethodException) {
                // Hidden constructor absent. Fall back to non-async constructor.
                return Handler(looper)
            }
            // Null callback, and true marks the handler's messages asynchronous.
            return constructor.newInstance(looper, null, true)
        }
        // Reached whenever async is false, on every API level.
        return Handler(looper)
    }
}
