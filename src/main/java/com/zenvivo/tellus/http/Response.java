/*
 * Generic server reply: status code (-1 until set), message and typed payload.
 */
package com.zenvivo.tellus.http;

import androidx.annotation.Keep;

@Keep
public class Response<T> {
    public int status_code = -1;
    public String status_msg;
    public T data;
}
