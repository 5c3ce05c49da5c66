/*
 * Gson-mapped, Serializable model of a push message. The JSON keys APPID, TITLE and DESC fill
 * three strings, and APPMSG fills a nested PushDataPackageInfo. The fields are public, so callers
 * can reach them directly as well as through the getters and setters.
 */
package com.zenvivo.pushlibrary.push.dto;

import com.google.gson.annotations.SerializedName;
import com.zenvivo.voicebox.pushlibrary.push.dto.PushDataPackageInfo;

import java.io.Serializable;

public class PushMsgInfo implements Serializable {
    @SerializedName("APPID")
    public String id;
    @SerializedName("TITLE")
    public String title;
    @SerializedName("DESC")
    public String description;
    /**
     * Gson builds this nested object from the value under the APPMSG key, using the field's
     * declared type.
     */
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
