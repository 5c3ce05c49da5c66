// Stand-in for the speech recognition SDK (com.zenvivo.recognize, its engine and server connection are not in
// the first commit and cannot be had): a recogniser without an engine. It records nothing and recognises
// nothing: a stopped recording ends with onRecognizeError(ERROR_NO_SPEECH), a cancelled one with no report.
package com.zenvivo.recognize.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class SpeechRecognizer {

    /** Reported when a recording ends: nothing was recognised. */
    public static final int ERROR_NO_SPEECH = -1;

    private static SpeechRecognizer instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RecognitionListener listener;
    private boolean recording;

    private SpeechRecognizer() {
    }

    public static synchronized SpeechRecognizer getInstance(Context context) {
        if (instance == null) {
            instance = new SpeechRecognizer();
        }
        return instance;
    }

    public void setRecognitionListener(RecognitionListener listener) {
        this.listener = listener;
    }

    public void startRecord() {
        recording = true;
    }

    public void stopRecord() {
        if (!recording) {
            return;
        }
        recording = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRecognizeError(ERROR_NO_SPEECH);
                }
            }
        });
    }

    public void cancel() {
        recording = false;
    }

    /** The input level; there is no microphone input, so it is 0. */
    public int getVolume() {
        return 0;
    }
}
