package app.util

import android.os.Handler
import android.os.Looper

/**
 * 主线程任务：立即或延时投递到主线程执行，也可取消尚未执行的任务。
 */
object DelayedTask {

    private val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun post(task: Runnable) {
        handler.post(task)
    }

    @JvmStatic
    fun postDelayed(task: Runnable, delayMillis: Long) {
        handler.postDelayed(task, delayMillis)
    }

    @JvmStatic
    fun runDelayed(task: Runnable, delayMillis: Long) = postDelayed(task, delayMillis)

    /**
     * 已在主线程时立即执行，否则投递到主线程。
     */
    @JvmStatic
    fun run(task: Runnable) {
        // On the main thread the task runs synchronously, before run returns; from other threads
        // it is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) task.run() else handler.post(task)
    }

    @JvmStatic
    fun removeCallbacks(task: Runnable) {
        // Removes only pending posts of this same Runnable instance; a task already running is not
        // stopped.
        handler.removeCallbacks(task)
    }
}
