// Stand-in for Tencent X5 (TBS) SDK's SslError (not served here): carries the android.net.http.SslError it stands for.
package com.tencent.smtt.export.external.interfaces;

public class SslError {
    private final android.net.http.SslError error;

    public SslError(android.net.http.SslError error) {
        this.error = error;
    }

    @Override
    public String toString() {
        return error.toString();
    }
}
