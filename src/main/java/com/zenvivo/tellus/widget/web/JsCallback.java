/*
 * Callback reporting an outcome as a single integer error code.
 */
package com.zenvivo.tellus.widget.web;

public interface JsCallback {

    void callBack(int errorCode);
}
