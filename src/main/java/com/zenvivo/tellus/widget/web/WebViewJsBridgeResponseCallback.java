/*
 * Single-method callback that delivers one result of type T.
 */
package com.zenvivo.tellus.widget.web;

public interface WebViewJsBridgeResponseCallback<T> {

    void onResult(T result);

}
