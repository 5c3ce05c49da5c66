/*
 * Holds one mutable boolean flag; the getter is isWake and the setter is setWake, following bean
 * naming for booleans.
 */
package com.zenvivo.tellus.flutter.event;

import java.io.Serializable;

/**
 * 是否需要禁止锁屏
 */
public final class EventWakeLock implements Serializable {
    public boolean isWake;

    public EventWakeLock(boolean isWake) {
        this.isWake = isWake;
    }

    public final boolean isWake() {
        return this.isWake;
    }

    public final void setWake(boolean isWake) {
        this.isWake = isWake;
    }
}
