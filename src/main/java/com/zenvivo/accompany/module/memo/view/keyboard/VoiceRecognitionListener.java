package com.zenvivo.accompany.module.memo.view.keyboard;

/**
 * Receives the text ShortVoiceSpeechView recognised: partial text while speaking, then the final
 * text.
 */
public interface VoiceRecognitionListener {
    /**
     * Partial text; onResult follows with the final text.
     */
    void onCurrentResult(String text);

    void onResult(String text);
}
