/*
 * Sets up and drives a tracking client. start stores the SdkConfig, registers activity lifecycle
 * callbacks once and installs a single Logger adapter chosen by debug mode. It then creates the
 * ClientConfig cache and starts a HandlerThread whose ControllerHandler maps model types 0 to 4 to
 * request classes. sendModel wraps each event in a Message and runs it on that thread; uploadLogs,
 * uploadNow and the Timer-driven UploadTimerTask produce those events. start must come before
 * schedulePeriodicUpload, because the task reads the lateinit cache. After stop, sendModel returns
 * without queueing anything.
 */
package app.cyvatia

import android.os.HandlerThread
import android.os.Message
import app.api.AccessTokenRequest
import app.api.DataRecordRequest
import app.api.ErrorReportRequest
import app.api.TrackConfigRequest
import app.api.TrackInfoRequest
import app.client.ClientConfig
import app.client.LifecycleCallbacks
import app.debug.DebugMode
import app.config.SdkConfig
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.CsvFormatStrategy
import com.orhanobut.logger.DiskLogAdapter
import com.orhanobut.logger.LogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import cbas.data.SharedPrefsIdStore
import java.util.Timer
import java.util.TimerTask
import track.ClearEvent
import track.FlushEvent
import track.RefreshTokenEvent
import track.RequestParams

class CbasProcessor {
    /**
     * Created anew in start and read by the upload task on the timer thread; reading it before
     * start throws UninitializedPropertyAccessException.
     */
    lateinit var cache: ClientConfig
        private set
    lateinit var config: SdkConfig
        private set

    private var lifecycleCallbacks: LifecycleCallbacks? = null
    /**
     * Null until start and again after stop; sendModel drops any event while it is null.
     */
    private var handler: ControllerHandler? = null
    private var timer: Timer? = null
    private var uploadTask: UploadTimerTask? = null
    /**
     * Returned by start, used in the thread name and stamped into every event this class creates.
     */
    private var threadCount: Int = 0 // 为了区分多个线程

    /**
     * Compares the integer against DebugMode ordinals. ON gives pretty logcat output and FILE
     * gives CSV lines written to disk. Any other value, such as an out-of-range 5, gives the
     * silent adapter.
     */
    private fun createFormatStrategy(debugMode: Int): LogAdapter {
        return if (debugMode == DebugMode.ON.ordinal) {
            val formatStrategy = PrettyFormatStrategy
                .newBuilder()
                .tag("HX_CBAS")
                .build()
            AndroidLogAdapter(formatStrategy)
        } else if (debugMode == DebugMode.FILE.ordinal) {
            val formatCsvStrategy = CsvFormatStrategy
                .newBuilder()
                .tag("HX_CBAS")
                .build()
            DiskLogAdapter(formatCsvStrategy)
        } else {
            SilentFormatStrategy()
        }
    }

    private fun registerLifecycleCallbacks() {
        // The null check keeps a repeated start from registering a second set of callbacks on the
        // application.
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = LifecycleCallbacks().apply {
                config.application.registerActivityLifecycleCallbacks(this)
            }
        }
    }

    private fun startHandlerThread() {
        // The id comes from SharedPrefsIdStore, keyed by the config's appKey.
        threadCount = SharedPrefsIdStore.getOrCreateId(config.appKey)
        val threadName = "HX-CBAS-THREAD-$threadCount"
        val handlerThread = HandlerThread(threadName)
        handlerThread.start()
        // Types are registered right after the looper exists. An event whose getModelType matches
        // none of these numbers is ignored by the handler.
        handler = ControllerHandler(handlerThread.looper).apply {
            registerController(0, AccessTokenRequest())
            registerController(1, TrackConfigRequest())
            registerController(3, DataRecordRequest())
            registerController(2, TrackInfoRequest())
            registerController(4, ErrorReportRequest())
        }
    }

    fun start(cbasConfig: SdkConfig): Int {
        // Must be assigned before the setup steps below, which read config.application and
        // config.appKey.
        this.config = cbasConfig

        registerLifecycleCallbacks()

        // Clearing first leaves exactly one adapter active, so a second start with another debug
        // mode replaces the output rather than adding to it.
        Logger.clearLogAdapters()
        Logger.addLogAdapter(createFormatStrategy(cbasConfig.debugMode))

        // 初始化缓存
        this.cache = ClientConfig()

        startHandlerThread()

        return threadCount
    }

    /**
     * 上传数据包
     */
    fun uploadLogs() {
        // RefreshToken --> Clear
        sendModel(RefreshTokenEvent(threadCount))
        sendModel(ClearEvent(threadCount))
    }

    fun sendModel(model: RequestParams) {
        try {
            if (handler == null) return

            // WHAT is the only what value ControllerHandler dispatches, so every event must carry
            // it.
            val msg = Message.obtain()
            msg.obj = model
            msg.what = ControllerHandler.WHAT
            if (model.needsRetry()) {
                // 对于需要重试的请求，优先处理
                handler!!.sendMessageAtFrontOfQueue(msg)
            } else {
                handler!!.sendMessage(msg)
            }
        } catch (e: Exception) {
            // Failures while queueing are printed and swallowed, so callers never see an
            // exception.
            e.printStackTrace()
        }
    }

    /**
     * Runs on the Timer's own thread and only posts a FlushEvent; the upload itself happens on the
     * handler thread. When uploads are disabled the tick is skipped, but the schedule keeps
     * running.
     */
    inner class UploadTimerTask : TimerTask() {
        override fun run() {
            if (!cache.isUploadEnable()) {
                Logger.d("HxCbasProcessor", "UploadTimeTask ---> isUploadEnable is false")
                return
            }
            sendModel(FlushEvent(threadCount))
        }
    }

    fun schedulePeriodicUpload(interval: Long) {
        // Cancelling the old Timer and task first means only one periodic schedule exists at a
        // time.
        timer?.cancel()
        timer?.purge()
        timer = null
        uploadTask?.cancel()
        uploadTask = null
        timer = Timer()
        uploadTask = UploadTimerTask()
        // The first run comes after interval ms and later runs follow interval ms apart; for
        // example, 30000 flushes at about 30 s, 60 s and 90 s. Timer rejects a zero or negative
        // period with IllegalArgumentException.
        timer!!.schedule(uploadTask, interval, interval)
    }

    fun uploadNow() {
        sendModel(FlushEvent(threadCount))
    }

    /**
     * Stops the periodic upload and the handler thread; later events are dropped.
     */
    fun stop() {
        timer?.cancel()
        timer = null
        // quitSafely still handles messages that are already due, then stops the looper so the
        // thread ends.
        handler?.looper?.quitSafely()
        handler = null
    }

    /**
     * Installed when logging is off. Returning false from isLoggable makes Logger discard every
     * message.
     */
    private class SilentFormatStrategy : AndroidLogAdapter() {
        override fun isLoggable(priority: Int, tag: String?): Boolean {
            // Drop all log messages
            return false
        }
    }
}
