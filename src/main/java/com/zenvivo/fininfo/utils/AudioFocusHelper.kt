package com.zenvivo.fininfo.utils

import android.content.Context
import android.media.AudioManager

/**
 * 录音期间占用音频焦点（暂停其他应用的播放）；失去焦点时通知 listener。
 */
class AudioFocusHelper(context: Context, private val listener: AudioManager.OnAudioFocusChangeListener) {

    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * Transient focus: other apps are asked to pause, not stop. True only when focus is granted at
     * once.
     */
    fun requestFocus(): Boolean =
        audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) ==
            AudioManager.AUDIOFOCUS_REQUEST_GRANTED

    fun abandonFocus() {
        // Must be the same listener that requested focus.
        audioManager.abandonAudioFocus(listener)
    }
}
