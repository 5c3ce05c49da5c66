// Stand-in for Tencent X5 (TBS) SDK's HttpAuthHandler (not served here): hands on to android.webkit.HttpAuthHandler.
package com.tencent.smtt.export.external.interfaces;

public class HttpAuthHandler {
    private final android.webkit.HttpAuthHandler handler;

    public HttpAuthHandler(android.webkit.HttpAuthHandler handler) {
        this.handler = handler;
    }

    public void cancel() {
        handler.cancel();
    }
}
