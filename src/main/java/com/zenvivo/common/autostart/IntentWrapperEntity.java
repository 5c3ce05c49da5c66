/*
 * Serializable holder that bundles an Android Intent with a type code, a tip and a tip
 * description, so the intent is passed around together with the text about it. The fields are
 * public and mirrored by getters and setters over the same state.
 */
package com.zenvivo.common.autostart;

import android.content.Intent;

import java.io.Serializable;

public class IntentWrapperEntity implements Serializable {
    /**
     * This has the same value as the constant in IntentDescriptionEntity, but the two are separate
     * declarations, so changing one leaves the other as it is.
     */
    public static final int TYPE_ADD_APP_WIDGET = 1000000;
    public Intent intent;
    public int type;
    public String tip;
    public String tipDescription;

    public IntentWrapperEntity(Intent intent, int type, String tip, String tipDescription) {
        this.intent = intent;
        this.type = type;
        this.tip = tip;
        this.tipDescription = tipDescription;
    }

    public Intent getIntent() {
        return intent;
    }

    public String getTip() {
        return tip;
    }

    public String getTipDescription() {
        return tipDescription;
    }

    public int getType() {
        return type;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setTipDescription(String tipDescription) {
        this.tipDescription = tipDescription;
    }

    public void setType(int type) {
        this.type = type;
    }
}
