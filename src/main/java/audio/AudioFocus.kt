package audio

import android.content.Context
import android.media.AudioManager
import app.util.application

/**
 * Audio focus for the app's music-stream playback (AudioPlayerManager): asks the system for focus
 * before playing and gives it back on release; the listener hears focus changes meanwhile.
 */
class AudioFocus private constructor() {

    /**
     * Looked up on every access through application(), so DisplayUtils.init must run before first
     * use.
     */
    private val audioManager: AudioManager
        get() = application().getSystemService(Context.AUDIO_SERVICE) as AudioManager

    fun requestFocus(listener: AudioManager.OnAudioFocusChangeListener): Boolean {
        // Any result other than granted returns false.
        return audioManager.requestAudioFocus(
            listener,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN
        ) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    fun abandonFocus(listener: AudioManager.OnAudioFocusChangeListener) {
        // Pass the same listener given to requestFocus, or focus is not released.
        audioManager.abandonAudioFocus(listener)
    }

    companion object {
        val instance: AudioFocus by lazy { AudioFocus() }
    }
}
