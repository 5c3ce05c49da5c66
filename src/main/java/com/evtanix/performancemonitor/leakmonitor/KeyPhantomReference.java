package com.evtanix.performancemonitor.leakmonitor;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;

/**
 * A watched object: its key, class name and the time watching began. The reference is enqueued
 * once the object has been collected.
 */
class KeyPhantomReference<T> extends PhantomReference<T> {

    final String key;
    final String name;
    final long time;

    KeyPhantomReference(T referent, ReferenceQueue<? super T> queue, String key, long time) {
        super(referent, queue);
        this.key = key;
        // The name is taken now, because a phantom reference's get() always returns null.
        this.name = referent.getClass().getName();
        this.time = time;
    }
}
