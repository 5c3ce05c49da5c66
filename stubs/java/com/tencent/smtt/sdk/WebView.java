// Stand-in for Tencent X5 (TBS) SDK's com.tencent.smtt.sdk.WebView (not served here). Like X5 without its core, it
// is a FrameLayout holding the system android.webkit.WebView, to which it hands on loading, scripts, settings and
// the X5-typed clients (through android.webkit clients that call them).
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import java.util.Map;

public class WebView extends FrameLayout {
    private final android.webkit.WebView systemWebView;
    private final WebSettings settings;
    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        systemWebView = new android.webkit.WebView(context);
        addView(systemWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        settings = new WebSettings(systemWebView.getSettings());
    }

    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        android.webkit.WebView.setWebContentsDebuggingEnabled(enabled);
    }

    public WebSettings getSettings() {
        return settings;
    }

    public void loadUrl(String url) {
        systemWebView.loadUrl(url);
    }

    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        systemWebView.loadUrl(url, additionalHttpHeaders);
    }

    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        systemWebView.evaluateJavascript(script, resultCallback);
    }

    public void addJavascriptInterface(Object object, String name) {
        systemWebView.addJavascriptInterface(object, name);
    }

    public String getUrl() {
        return systemWebView.getUrl();
    }

    public String getTitle() {
        return systemWebView.getTitle();
    }

    public int getProgress() {
        return systemWebView.getProgress();
    }

    public void reload() {
        systemWebView.reload();
    }

    public void stopLoading() {
        systemWebView.stopLoading();
    }

    public void onPause() {
        systemWebView.onPause();
    }

    public void clearCache(boolean includeDiskFiles) {
        systemWebView.clearCache(includeDiskFiles);
    }

    public void clearFormData() {
        systemWebView.clearFormData();
    }

    public void clearHistory() {
        systemWebView.clearHistory();
    }

    public void destroy() {
        removeView(systemWebView);
        systemWebView.destroy();
    }

    public WebViewClient getWebViewClient() {
        return webViewClient;
    }

    public void setWebViewClient(WebViewClient client) {
        webViewClient = client;
        systemWebView.setWebViewClient(client == null ? new android.webkit.WebViewClient() : new SystemClient(client));
    }

    public WebChromeClient getWebChromeClient() {
        return webChromeClient;
    }

    public void setWebChromeClient(WebChromeClient client) {
        webChromeClient = client;
        systemWebView.setWebChromeClient(client == null ? null : new SystemChromeClient(client));
    }

    /** Calls the X5-typed client for each callback of the system WebView, with this view and X5-typed arguments. */
    private final class SystemClient extends android.webkit.WebViewClient {
        private final WebViewClient client;

        SystemClient(WebViewClient client) {
            this.client = client;
        }

        @Override
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            return client.shouldOverrideUrlLoading(WebView.this, url);
        }

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            client.onPageStarted(WebView.this, url, favicon);
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            client.onPageFinished(WebView.this, url);
        }

        @Override
        public void onLoadResource(android.webkit.WebView view, String url) {
            client.onLoadResource(WebView.this, url);
        }

        @Override
        public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view,
                android.webkit.WebResourceRequest request) {
            com.tencent.smtt.export.external.interfaces.WebResourceResponse response = client.shouldInterceptRequest(
                    WebView.this, new com.tencent.smtt.export.external.interfaces.WebResourceRequest(request));
            return response == null ? null
                    : new android.webkit.WebResourceResponse(response.getMimeType(), response.getEncoding(), response.getData());
        }

        @Override
        public void onReceivedError(android.webkit.WebView view, android.webkit.WebResourceRequest request,
                android.webkit.WebResourceError error) {
            client.onReceivedError(WebView.this, new com.tencent.smtt.export.external.interfaces.WebResourceRequest(request),
                    new com.tencent.smtt.export.external.interfaces.WebResourceError(error));
        }

        @Override
        public void onReceivedHttpError(android.webkit.WebView view, android.webkit.WebResourceRequest request,
                android.webkit.WebResourceResponse errorResponse) {
            client.onReceivedHttpError(WebView.this, new com.tencent.smtt.export.external.interfaces.WebResourceRequest(request),
                    new com.tencent.smtt.export.external.interfaces.WebResourceResponse(
                            errorResponse.getMimeType(), errorResponse.getEncoding(), errorResponse.getData()));
        }

        @Override
        public void onFormResubmission(android.webkit.WebView view, Message dontResend, Message resend) {
            client.onFormResubmission(WebView.this, dontResend, resend);
        }

        @Override
        public void doUpdateVisitedHistory(android.webkit.WebView view, String url, boolean isReload) {
            client.doUpdateVisitedHistory(WebView.this, url, isReload);
        }

        @Override
        public void onReceivedSslError(android.webkit.WebView view, android.webkit.SslErrorHandler handler, SslError error) {
            client.onReceivedSslError(WebView.this, new com.tencent.smtt.export.external.interfaces.SslErrorHandler(handler),
                    new com.tencent.smtt.export.external.interfaces.SslError(error));
        }

        @Override
        public void onReceivedClientCertRequest(android.webkit.WebView view, android.webkit.ClientCertRequest request) {
            client.onReceivedClientCertRequest(WebView.this, new com.tencent.smtt.export.external.interfaces.ClientCertRequest(request));
        }

        @Override
        public void onReceivedHttpAuthRequest(android.webkit.WebView view, android.webkit.HttpAuthHandler handler,
                String host, String realm) {
            client.onReceivedHttpAuthRequest(WebView.this, new com.tencent.smtt.export.external.interfaces.HttpAuthHandler(handler),
                    host, realm);
        }

        @Override
        public boolean shouldOverrideKeyEvent(android.webkit.WebView view, KeyEvent event) {
            return client.shouldOverrideKeyEvent(WebView.this, event);
        }

        @Override
        public void onUnhandledKeyEvent(android.webkit.WebView view, KeyEvent event) {
            client.onUnhandledKeyEvent(WebView.this, event);
        }

        @Override
        public void onScaleChanged(android.webkit.WebView view, float oldScale, float newScale) {
            client.onScaleChanged(WebView.this, oldScale, newScale);
        }

        @Override
        public void onReceivedLoginRequest(android.webkit.WebView view, String realm, String account, String args) {
            client.onReceivedLoginRequest(WebView.this, realm, account, args);
        }
    }

    /** Calls the X5-typed chrome client for each callback of the system WebView. */
    private final class SystemChromeClient extends android.webkit.WebChromeClient {
        private final WebChromeClient client;

        SystemChromeClient(WebChromeClient client) {
            this.client = client;
        }

        @Override
        public void onProgressChanged(android.webkit.WebView view, int newProgress) {
            client.onProgressChanged(WebView.this, newProgress);
        }

        @Override
        public void onReceivedTitle(android.webkit.WebView view, String title) {
            client.onReceivedTitle(WebView.this, title);
        }

        @Override
        public void onPermissionRequest(android.webkit.PermissionRequest request) {
            client.onPermissionRequest(new com.tencent.smtt.export.external.interfaces.PermissionRequest(request));
        }
    }
}
