// Stand-in for Tencent X5 (TBS) SDK's ClientCertRequest (not served here): hands on to android.webkit.ClientCertRequest.
package com.tencent.smtt.export.external.interfaces;

public class ClientCertRequest {
    private final android.webkit.ClientCertRequest request;

    public ClientCertRequest(android.webkit.ClientCertRequest request) {
        this.request = request;
    }

    public void cancel() {
        request.cancel();
    }
}
