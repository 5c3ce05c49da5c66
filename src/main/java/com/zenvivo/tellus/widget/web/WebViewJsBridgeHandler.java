/*
 * Handles T-typed input and answers through a callback carrying R.
 */
package com.zenvivo.tellus.widget.web;

import org.json.JSONException;

public interface WebViewJsBridgeHandler<T, R> {

    void handle(T data, WebViewJsBridgeResponseCallback<R> callback) throws JSONException;

}
