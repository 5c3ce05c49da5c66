// Stand-in for the speech recognition SDK (com.zenvivo.recognize, its engine and server connection are not in
// the first commit and cannot be had): a final recognition result.
package com.zenvivo.recognize.library.model;

public class RecognizeResult {
    private final String text;

    public RecognizeResult(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
