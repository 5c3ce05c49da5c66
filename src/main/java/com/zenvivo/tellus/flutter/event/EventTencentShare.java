/*
 * Wraps one final share event object from the core library, fixed at construction and returned
 * unchanged by the getter.
 */
package com.zenvivo.tellus.flutter.event;

import lib.app.core.share.TencentShareEvent;

import java.io.Serializable;

public final class EventTencentShare implements Serializable {
    public final TencentShareEvent event;

    public EventTencentShare(TencentShareEvent event) {
        this.event = event;
    }

    public final TencentShareEvent getEvent() {
        return this.event;
    }
}
