/*
 * Wraps one download URL, fixed at construction and exposed read-only through its getter and
 * public final field.
 */
package com.zenvivo.tellus.flutter.event;

import java.io.Serializable;

public final class EventDownloadApk implements Serializable {
    public final String downloadUrl;

    public EventDownloadApk(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public final String getDownloadUrl() {
        return this.downloadUrl;
    }
}
