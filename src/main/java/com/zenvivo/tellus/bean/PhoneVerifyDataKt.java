/*
 * String codes for call-forward outcomes: error, no called number, and success.
 */
package com.zenvivo.tellus.bean;

public final class PhoneVerifyDataKt {
    public static final String CALL_FORWARD_ERROR = "CALLFORWARD_ERROR";  //呼叫转移能力错误
    public static final String CALL_FORWARD_NO_CALLED_NUMBER = "CALLFORWARD_NO_CALLEDNUMBER";
    public static final String CALL_FORWARD_SUCCESS = "CALLFORWARD_SUCCESS"; //成功
}
