// Stand-in for the speech recognition SDK (com.zenvivo.recognize, its engine and server connection are not in
// the first commit and cannot be had): what a recogniser reports to its listener.
package com.zenvivo.recognize.library;

import com.zenvivo.recognize.library.model.RecognizeResult;

public interface RecognitionListener {
    void onBeginOfSpeech();

    void onCurrentResult(String speechText);

    void onResult(RecognizeResult result);

    void onError(int error, String speech);

    void onRecognizeError(int error);
}
