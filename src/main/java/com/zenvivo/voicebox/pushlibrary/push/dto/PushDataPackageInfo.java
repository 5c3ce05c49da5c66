/*
 * Holds the "APPMSG" object of PushMsgInfo: an alert string and, under the JSON key "M", the
 * nested PushDataInfo.
 */
package com.zenvivo.voicebox.pushlibrary.push.dto;

import java.io.Serializable;

public class PushDataPackageInfo implements Serializable {
    public String alert;
    public PushDataInfo M;

    public String getAlert() {
        return alert;
    }

    public PushDataInfo getM() {
        return M;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public void setM(PushDataInfo pushDataInfo) {
        this.M = pushDataInfo;
    }
}
