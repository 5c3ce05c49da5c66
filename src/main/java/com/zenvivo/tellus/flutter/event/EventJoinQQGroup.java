/*
 * Carries a single mutable key string, stored as given without checks and readable through the
 * public field or the getter.
 */
package com.zenvivo.tellus.flutter.event;

import java.io.Serializable;

public final class EventJoinQQGroup implements Serializable {
    public String key;

    public EventJoinQQGroup(String key) {
        this.key = key;
    }

    public final String getKey() {
        return this.key;
    }

    public final void setKey(String key) {
        this.key = key;
    }
}
