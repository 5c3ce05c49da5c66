/*
 * Serializable record for one ad: string fields plus an optional Bitmap, all exposed through plain
 * getters and setters.
 */
package com.zenvivo.tellus.module.openad;

import android.graphics.Bitmap;

import java.io.Serializable;

public final class AdNodeEntity implements Serializable {
    /**
     * Null until setBitmap is called; nothing here fills it from adPictureUrl.
     */
    public Bitmap bitmap;
    /**
     * Strings start empty rather than null, so the getters return non-null unless a setter was
     * given null.
     */
    public String id = "";
    public String adType = "";
    public String adName = "";
    public String adJumpUrl = "";
    public String adPictureUrl = "";
    /**
     * Kept as text; nothing here parses it as a number.
     */
    public String displayRate = "";

    public final String getAdJumpUrl() {
        return this.adJumpUrl;
    }

    public final String getAdName() {
        return this.adName;
    }

    public final String getAdPictureUrl() {
        return this.adPictureUrl;
    }

    public final String getAdType() {
        return this.adType;
    }

    public final Bitmap getBitmap() {
        return this.bitmap;
    }

    public final String getDisplayRate() {
        return this.displayRate;
    }

    public final String getId() {
        return this.id;
    }

    public final void setAdJumpUrl(String adJumpUrl) {
        this.adJumpUrl = adJumpUrl;
    }

    public final void setAdName(String adName) {
        this.adName = adName;
    }

    public final void setAdPictureUrl(String adPictureUrl) {
        this.adPictureUrl = adPictureUrl;
    }

    public final void setAdType(String adType) {
        this.adType = adType;
    }

    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public final void setDisplayRate(String displayRate) {
        this.displayRate = displayRate;
    }

    public final void setId(String id) {
        this.id = id;
    }
}
