/*
 * Holds a channel error as a code, message and details triple. All three fields are public and
 * mutable, so the getters and setters are only one way in. Details is typed Object and holds any
 * payload. The no-argument constructor leaves every field null.
 */
package com.zenvivo.tellus.flutter.dto;

import java.io.Serializable;

/*
 * 通道错误信息
 * {code, message, details}
 */
public final class FlutterError implements Serializable {
    public String code;
    public String message;
    public Object details;

    public FlutterError(String code, String message, Object details) {
        this.code = code;
        this.message = message;
        this.details = details;
    }

    public final String getCode() {
        return this.code;
    }

    public final Object getDetails() {
        return this.details;
    }

    public final String getMessage() {
        return this.message;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final void setDetails(Object details) {
        this.details = details;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public FlutterError() {
    }
}
