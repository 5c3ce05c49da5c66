/*
 * Plays one audio file at a time through a single MediaPlayer and sends progress, duration and
 * state changes to the listener registered under the current key. The public play,
 * playFromPosition and stop calls record the key and post work to a HandlerThread that is started
 * on first use. On that thread the player is created, prepared asynchronously or resumed. The
 * MediaPlayer callbacks then start playback, apply a pending seek and begin progress polling
 * through DelayedTask. Every step reads and writes the shared state integer, and pendingSeek
 * carries a requested position across preparation and seek completion.
 */
package audio

import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.util.Log

import app.util.AppLog
import app.util.DelayedTask
import app.util.application

import java.io.FileInputStream
import java.lang.ref.WeakReference

// Singleton media player manager for audio playback.
// Manages playback state, seeking, speed adjustment, and audio focus.
// Start, seek and stop requests are posted to a HandlerThread named after the class.
object AudioPlayerManager: MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener, AudioManager.OnAudioFocusChangeListener{

    private val TAG = javaClass.simpleName
    val instance: AudioPlayerManager get() = this
    // Background thread for playback requests
    private var playerThread: HandlerThread? = null;
    private var handler: Handler? = null;
    private var player: MediaPlayer? = null
    private var currentPath: String? = null
    /**
     * Holds the last position sent by progress polling. Each state notification resets it to 0, so
     * the first report after a change is not filtered out.
     */
    private var reportedPosition = 0
    /**
     * Holds -1 when no seek is waiting. playAtPosition sets it when not playing, and it is applied
     * after resume or in onPrepared.
     */
    private var pendingSeek: Int = -1
    // 0 playing, 1 paused, 2 idle, 3 error (reported only), 7 destroyed
    @Volatile var state: Int = 2
        private set
    var currentKey: String = ""
        private set
    /**
     * Weak references let a listener that nothing else holds be collected, and currentCallback
     * then yields null.
     */
    private val callbacks = HashMap<String, WeakReference<PlaybackListener>>()
    private var speed = 1.0f
    private val filesDir = application().filesDir.absolutePath

    /**
     * The thread and handler are created together once. destroy nulls both, so the next play or
     * seek starts a fresh thread.
     */
    private fun ensureHandlerThread() {
        if (playerThread == null) {
            playerThread = HandlerThread(TAG).apply {
                start()
            }
            handler = Handler(playerThread!!.looper)
        }
    }

    private fun currentCallback(): PlaybackListener? = callbacks[currentKey]?.get()

    private fun startWithKey(path: String?, key: String) {
        currentKey = key
        ensureHandlerThread()
        handler?.post { startPlaying(path) }
    }

    private fun seekWithKey(key: String, position: Int, path: String?) {
        currentKey = key
        ensureHandlerThread()
        handler?.post { playAtPosition(position, path) }
    }

    // Must only be called from the handler thread.
    private fun startPlaying(path: String?) {
        // The player is resumed without preparing only when it is paused (1) on the same path. Any
        // other state or path, including after destroy (7), releases the player and prepares a new
        // one.
        val isResume = currentPath == path
        try {
            if (state == 1 && isResume) {
                // Resume from pause - no re-prepare needed
                AppLog.debug(TAG, "playing from pause")
                AudioFocus.instance.requestFocus(this)
                player?.start()
                // A waiting seek is issued after start, so onSeekComplete later restarts playback
                // and notifies again.
                if (pendingSeek != -1) player?.seekTo(pendingSeek)
                setSpeed(speed)
                state = 0
                notifyStateChanged()
                DelayedTask.post { updateProgress(false) }
            } else {
                // Fresh start: release old player, create new one, prepare async
                player?.release()
                player = MediaPlayer()
                AudioFocus.instance.requestFocus(this)
                player?.setAudioStreamType(AudioManager.STREAM_MUSIC)
                player?.setOnPreparedListener(this)
                player?.setOnErrorListener(this)
                player?.setOnSeekCompleteListener(this)
                player?.setOnCompletionListener(this)
                // Paths under the app files directory are opened and handed over as a descriptor,
                // and the stream is closed right after setDataSource. Other strings go to
                // setDataSource(String).
                if (path != null && path.contains(filesDir)) {
                    AppLog.debug(TAG, "audioFilePath is $path & contains filesDit")
                    val fis = FileInputStream(path)
                    player?.setDataSource(fis.fd)
                    fis.close()
                } else {
                    AppLog.debug(TAG, "audioFilePath is $path")
                    player?.setDataSource(path)
                }
                // prepareAsync returns at once and the flow continues in onPrepared. currentPath
                // is only updated when nothing above threw.
                player?.prepareAsync()
                currentPath = path
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.i(TAG, "AudioPlayerManager--playing: exception = $e")
        }
    }

    // Must only be called from the handler thread.
    private fun playAtPosition(position: Int, path: String?) {
        // The position goes to seekTo, which takes milliseconds. For example,
        // playFromPosition(5000, ...) while idle stores 5000 and prepares. onPrepared then seeks
        // to 5000, and onSeekComplete starts playback.
        if (state == 0) {
            player?.seekTo(position)
        } else {
            pendingSeek = position
            startPlaying(path)
        }
    }

    // Must only be called from the handler thread.
    private fun stopPlayback() {
        // Idle and destroyed are skipped, so repeated stops do not notify again.
        if (state != 2 && state != 7) {
            AppLog.debug(TAG, "stopping")
            releasePlayer()
            state = 2
            notifyStateChanged()
            currentPath = null
        }
    }

    /**
     * The poll reschedules itself every 50 ms while state is 0 and ends once state changes or the
     * player is null. The first call always reports. Later calls report only growth: with 1200
     * already reported, a poll at 1200 is skipped and a poll at 1250 reports and stores 1250.
     */
    private fun updateProgress(onlyIfAdvanced: Boolean) {
        try {
            if (player != null && state == 0) {
                val position = player!!.currentPosition
                if (onlyIfAdvanced) {
                    if (position > reportedPosition) {
                        currentCallback()?.onProgress(player!!.duration, position)
                        reportedPosition = position
                    }
                } else {
                    currentCallback()?.onProgress(player!!.duration, position)
                }
                DelayedTask.postDelayed({ updateProgress(true) }, 50L)
            }
        } catch (e: Exception) {
            Log.e(TAG, "updatingCurrentDuration error")
        }
    }

    private fun releasePlayer() {
        try {
            AppLog.debug(TAG, "release")
            AudioFocus.instance.abandonFocus(this)
            // stop is only called on a playing or paused player, while release is always
            // attempted.
            if (player != null && (state == 0 || state == 1)) {
                player?.stop()
            }
            player?.release()
            player = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun notifyStateChanged() {
        AppLog.debug(TAG, "changePlayStatus $state, currentCallbackKey is $currentKey")
        currentCallback()?.onStateChanged(state)
        reportedPosition = 0
    }

    // Posts the stop to the handler thread.
    fun stop() {
        // After destroy this does nothing. Otherwise it clears any queued seek position before
        // posting the stop.
        if (state == 7) return
        pendingSeek = -1
        handler?.post { stopPlayback() }
    }

    // Runs block, then tells the listener under key that it is idle and drops it.
    fun finishCallback(key: String, block: () -> Unit) {
        // The listener is looked up before block runs, because block may switch currentKey. It is
        // told idle (2) whatever the real state is.
        val callback = callbacks[key]?.get()
        block.invoke()
        if (callback != null) {
            callback.onStateChanged(2)
        }
        callbacks.remove(key)
        reportedPosition = 0
    }

    fun registerCallback(key: String, handler: PlaybackListener?) {
        // The first listener registered under a key is kept; later registrations for that key are
        // ignored until finishCallback removes it or it is garbage collected.
        if (callbacks[key]?.get() == null && handler != null) {
            callbacks[key] = WeakReference(handler)
        }
    }

    // While playing, the new speed is applied on the handler thread; otherwise it is kept for the next start.
    fun setSpeed(speed: Float) {
        AppLog.debug(TAG, "speed is $speed")
        try {
            // isPlaying is checked on the caller's thread. When the player is not playing, only
            // the stored speed changes and it is applied on the next start.
            if (player != null && player!!.isPlaying) {
                handler?.post { applySpeed(speed) }
            } else {
                this.speed = speed
            }
        } catch (e: Exception) {
            Log.e(TAG, e.toString())
        }
    }

    // Must only be called from the handler thread.
    private fun applySpeed(speed: Float) {
        // PlaybackParams needs API 23. Below that, the call returns without storing the speed.
        if (Build.VERSION.SDK_INT < 23) return
        if (player != null && player!!.isPlaying) {
            val wasPlaying = player!!.playbackParams != null
            if (wasPlaying) {
                player?.playbackParams = player?.playbackParams?.setSpeed(speed)!!
            }
            this.speed = speed
        }
    }

    /**
     * Runs on the caller's thread, not posted. It drops queued requests, quits the looper and sets
     * state 7. The current listener then gets 7 followed by 2 from finishCallback.
     */
    fun destroy() {
        if (state == 7) return
        AppLog.debug(TAG, "destroy")
        releasePlayer()
        pendingSeek = -1
        handler?.removeCallbacksAndMessages(null)
        handler?.looper?.quit()
        playerThread = null
        handler = null
        currentPath = null
        state = 7
        notifyStateChanged()
        finishCallback(currentKey) {}
    }

    // Finishes the previous key's listener when the key changes, then posts the seek.
    fun playFromPosition(second: Int, audioFilePath: String?, callbackKey: String) {
        // With current key "a" and new key "b", listener "a" receives onStateChanged(2) and is
        // removed, then the seek for "b" is posted.
        if (currentKey != callbackKey) {
            finishCallback(currentKey) {
                seekWithKey(callbackKey, second, audioFilePath)
            }
        } else {
            seekWithKey(callbackKey, second, audioFilePath)
        }
    }

    override fun onPrepared(mp: MediaPlayer?) {
        AppLog.debug(TAG, "onPrepared")
        AudioFocus.instance.requestFocus(this)

        // When a seek is pending, starting is left to onSeekComplete.
        if (pendingSeek != -1) {
            AppLog.debug(TAG, "onPrepared seekTo")
            mp?.seekTo(pendingSeek)
            pendingSeek = -1
        } else {
            AppLog.debug(TAG, "onPrepared start")
            mp?.start()
            setSpeed(speed)
            state = 0
            notifyStateChanged()
            DelayedTask.post { updateProgress(false) }
        }

        val callback = currentCallback()
        // Duration is reported after start or seek has been issued.
        callback?.onDurationReady(mp!!.duration)
    }

    override fun onCompletion(mp: MediaPlayer?) {
        try {
            // Queued handler requests are dropped, and a final progress of (duration, duration) is
            // posted so the listener sees the end. stopPlayback then runs on whichever thread
            // delivers this callback.
            handler?.removeCallbacksAndMessages(null)
            val duration = mp!!.duration
            DelayedTask.post { currentCallback()?.onProgress(duration, duration) }
        } catch (e: Exception) {
            Log.e(TAG, "onCompletion error!")
        }

        stopPlayback()
        currentPath = null
    }

    /**
     * The listener receives 3, but the stored state becomes idle (2). Returning false makes
     * MediaPlayer go on to call onCompletion.
     */
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        AppLog.debug(TAG, "onError, $what  $extra")
        releasePlayer()
        currentCallback()?.onStateChanged(3)
        reportedPosition = 0
        state = 2
        return false
    }

    /**
     * Also fires for seeks made while already playing, so each of those restarts polling and sends
     * another playing notice.
     */
    override fun onSeekComplete(mp: MediaPlayer?) {
        mp?.start()
        setSpeed(speed)
        state = 0
        notifyStateChanged()
        DelayedTask.post { updateProgress(false) }
    }

    // Finishes the previous key's listener when the key changes, then posts playback.
    fun play(audioFilePath: String?, callbackKey: String, playKeepRecording: Boolean = true) {
        AppLog.debug(TAG, "currentCallbackKey = $currentKey, new key = $callbackKey")
        if (currentKey != callbackKey) {
            finishCallback(currentKey) {
                startWithKey(audioFilePath, callbackKey)
            }
        } else {
            startWithKey(audioFilePath, callbackKey)
        }
    }

    override fun onAudioFocusChange(focusChange: Int) {
        // Only permanent focus loss is handled, and it tears everything down. Transient losses are
        // ignored.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            destroy()
        }
    }

    /**
     * State values follow the state field: 0 playing, 1 paused, 2 idle, 7 destroyed, plus 3 sent
     * on error.
     */
    interface PlaybackListener {
        fun onProgress(duration: Int, position: Int)
        fun onDurationReady(duration: Int)
        fun onStateChanged(state: Int)
    }
}
