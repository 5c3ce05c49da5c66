// Stand-in for Tencent X5 (TBS) SDK's com.tencent.smtt.sdk.WebChromeClient (not served here). The stand-in WebView
// calls it from an android.webkit.WebChromeClient; each default here does what android.webkit.WebChromeClient's does.
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.PermissionRequest;

public class WebChromeClient {
    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public void onPermissionRequest(PermissionRequest request) {
        request.deny();
    }
}
