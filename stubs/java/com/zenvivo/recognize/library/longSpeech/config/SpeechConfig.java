// Stand-in for the speech recognition SDK (com.zenvivo.recognize, its engine and server connection are not in
// the first commit and cannot be had): the long-speech settings; connectDisabled keeps the service from
// connecting.
package com.zenvivo.recognize.library.longSpeech.config;

public final class SpeechConfig {
    public static boolean connectDisabled = false;

    private SpeechConfig() {
    }
}
