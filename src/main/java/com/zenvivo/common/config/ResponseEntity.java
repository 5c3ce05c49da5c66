/*
 * Generic serializable envelope for a response: a numeric code, a note string and a payload of
 * type T, each read and written through final accessors.
 */
package com.zenvivo.common.config;

import java.io.Serializable;

public final class ResponseEntity<T> implements Serializable {
    public int code;

    public String note;

    public T data;

    public final int getCode() {
        return this.code;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final String getNote() {
        return this.note;
    }

    public final void setNote(String note) {
        this.note = note;
    }

    public final T getData() {
        return this.data;
    }

    public final void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // The payload is printed through its own toString, and a null note or null data shows as
        // null.
        return "ResponseEntity{code=" + this.code + ", note='" + this.note + "', data=" + this.data + "}";
    }
}
