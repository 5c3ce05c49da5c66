package com.global.oem.biz_advertisement_poplayer;

import android.webkit.WebView;

/**
 * WebView容器的回调.
 *
 */
public interface GetWebViewCallBack {

    /**
     * 获取当前WebView.
     */
    <T extends WebView & PopLayerWebView> T getWebView();

}
