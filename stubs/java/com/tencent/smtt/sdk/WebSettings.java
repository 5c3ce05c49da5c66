// Stand-in for Tencent X5 (TBS) SDK's com.tencent.smtt.sdk.WebSettings (not served here): hands on to the
// android.webkit.WebSettings of the system WebView inside the stand-in WebView.
package com.tencent.smtt.sdk;

public class WebSettings {
    public static final int LOAD_NO_CACHE = android.webkit.WebSettings.LOAD_NO_CACHE;

    private final android.webkit.WebSettings settings;

    WebSettings(android.webkit.WebSettings settings) {
        this.settings = settings;
    }

    public String getUserAgentString() {
        return settings.getUserAgentString();
    }

    public void setUserAgentString(String ua) {
        settings.setUserAgentString(ua);
    }

    public String getDefaultTextEncodingName() {
        return settings.getDefaultTextEncodingName();
    }

    public void setDefaultTextEncodingName(String encoding) {
        settings.setDefaultTextEncodingName(encoding);
    }

    public int getMixedContentMode() {
        return settings.getMixedContentMode();
    }

    public void setMixedContentMode(int mode) {
        settings.setMixedContentMode(mode);
    }

    public boolean getAllowFileAccess() {
        return settings.getAllowFileAccess();
    }

    public void setAllowFileAccess(boolean allow) {
        settings.setAllowFileAccess(allow);
    }

    public boolean getMediaPlaybackRequiresUserGesture() {
        return settings.getMediaPlaybackRequiresUserGesture();
    }

    public void setMediaPlaybackRequiresUserGesture(boolean require) {
        settings.setMediaPlaybackRequiresUserGesture(require);
    }

    public int getCacheMode() {
        return settings.getCacheMode();
    }

    public void setCacheMode(int mode) {
        settings.setCacheMode(mode);
    }

    public boolean getDomStorageEnabled() {
        return settings.getDomStorageEnabled();
    }

    public void setDomStorageEnabled(boolean flag) {
        settings.setDomStorageEnabled(flag);
    }

    public boolean getJavaScriptEnabled() {
        return settings.getJavaScriptEnabled();
    }

    public void setJavaScriptEnabled(boolean flag) {
        settings.setJavaScriptEnabled(flag);
    }

    public boolean getLoadWithOverviewMode() {
        return settings.getLoadWithOverviewMode();
    }

    public void setLoadWithOverviewMode(boolean overview) {
        settings.setLoadWithOverviewMode(overview);
    }

    public boolean getLoadsImagesAutomatically() {
        return settings.getLoadsImagesAutomatically();
    }

    public void setLoadsImagesAutomatically(boolean flag) {
        settings.setLoadsImagesAutomatically(flag);
    }

    public boolean getBlockNetworkImage() {
        return settings.getBlockNetworkImage();
    }

    public void setBlockNetworkImage(boolean flag) {
        settings.setBlockNetworkImage(flag);
    }

    public boolean getUseWideViewPort() {
        return settings.getUseWideViewPort();
    }

    public void setUseWideViewPort(boolean use) {
        settings.setUseWideViewPort(use);
    }
}
