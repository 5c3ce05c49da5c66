/*
 * Serializable container for three lists of ad nodes, one list per field, read and replaced
 * through getters and setters.
 */
package com.zenvivo.tellus.module.openad;

import java.io.Serializable;
import java.util.List;

public final class AdCombinedEntity implements Serializable {
    /**
     * Each list is null until it is set and is held by reference, not copied.
     */
    public List<AdNodeEntity> banner;
    public List<AdNodeEntity> openScreen;
    public List<AdNodeEntity> screen;

    public final List<AdNodeEntity> getBanner() {
        return this.banner;
    }

    public final List<AdNodeEntity> getOpenScreen() {
        return this.openScreen;
    }

    public final List<AdNodeEntity> getScreen() {
        return this.screen;
    }

    public final void setBanner(List<AdNodeEntity> banner) {
        this.banner = banner;
    }

    public final void setOpenScreen(List<AdNodeEntity> openScreen) {
        this.openScreen = openScreen;
    }

    public final void setScreen(List<AdNodeEntity> screen) {
        this.screen = screen;
    }
}
