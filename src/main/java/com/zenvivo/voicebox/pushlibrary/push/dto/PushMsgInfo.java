/*
 * Top level of a push payload read with Gson. "TITLE", "DESC", "APPID" and "APPMSG" fill title,
 * description, id and pushDataPackageInfo. The nesting then goes APPMSG to PushDataPackageInfo to
 * its "M" PushDataInfo, so a route is read as getPushDataPackageInfo().getM().getRoute().
 */
package com.zenvivo.voicebox.pushlibrary.push.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PushMsgInfo implements Serializable {
    @SerializedName("TITLE")
    public String title;
    @SerializedName("DESC")
    public String description;
    @SerializedName("APPID")
    public String id;
    @SerializedName("APPMSG")
    public PushDataPackageInfo pushDataPackageInfo;

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public PushDataPackageInfo getPushDataPackageInfo() {
        return pushDataPackageInfo;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPushDataPackageInfo(PushDataPackageInfo pushDataPackageInfo) {
        this.pushDataPackageInfo = pushDataPackageInfo;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
