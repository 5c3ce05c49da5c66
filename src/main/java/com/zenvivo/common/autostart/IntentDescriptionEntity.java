/*
 * Serializable holder pairing an integer type code with a tip and its longer description. The
 * fields are public and are also exposed through getters and setters, so both paths change the
 * same values.
 */
package com.zenvivo.common.autostart;

import java.io.Serializable;

public class IntentDescriptionEntity implements Serializable {
    /**
     * The constructor does not check type against this value, so any int is accepted.
     */
    public static final int TYPE_ADD_APP_WIDGET = 1000000;
    public int type;
    public String tip;
    public String tipDescription;

    public IntentDescriptionEntity(int type, String tip, String tipDescription) {
        this.type = type;
        this.tip = tip;
        this.tipDescription = tipDescription;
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
