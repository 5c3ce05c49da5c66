/*
 * Carries a Flutter method channel Result, so the code that handles the event can answer the
 * original channel call later. The Result is mutable and stored as given, so it may be replaced or
 * null.
 */
package com.zenvivo.tellus.flutter.event;

import io.flutter.plugin.common.MethodChannel;

import java.io.Serializable;

public final class EventQuickLogin implements Serializable {
    public MethodChannel.Result result;

    public EventQuickLogin(MethodChannel.Result result) {
        this.result = result;
    }

    public final MethodChannel.Result getResult() {
        return this.result;
    }

    public final void setResult(MethodChannel.Result result) {
        this.result = result;
    }
}
