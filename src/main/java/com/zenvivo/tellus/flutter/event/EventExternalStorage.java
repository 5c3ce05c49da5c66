/*
 * Pairs a content Uri with a boolean flag named seleChange. Both fields are public and mutable,
 * set by the constructor or the setters. The flag's getter is named getSeleChange, not
 * isSeleChange, so callers use that name.
 */
package com.zenvivo.tellus.flutter.event;

import android.net.Uri;

import java.io.Serializable;

public final class EventExternalStorage implements Serializable {
    public Uri contentUri;
    public boolean seleChange;

    public EventExternalStorage(Uri contentUri, boolean seleChange) {
        this.contentUri = contentUri;
        this.seleChange = seleChange;
    }

    public final Uri getContentUri() {
        return this.contentUri;
    }

    public final boolean getSeleChange() {
        return this.seleChange;
    }

    public final void setContentUri(Uri contentUri) {
        this.contentUri = contentUri;
    }

    public final void setSeleChange(boolean seleChange) {
        this.seleChange = seleChange;
    }
}
