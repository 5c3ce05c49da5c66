/*
 * Serializable holder for the innermost data of a push payload. With Gson, the JSON keys "URL" and
 * "ACT" fill url and act, while param and route are read under their own field names.
 */
package com.zenvivo.voicebox.pushlibrary.push.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PushDataInfo implements Serializable {
    @SerializedName("URL")
    public String url;
    @SerializedName("ACT")
    public String act;
    public String param;
    public String route;

    public String getAct() {
        return act;
    }

    public String getParam() {
        return param;
    }

    public String getRoute() {
        return route;
    }

    public String getUrl() {
        return url;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Shows url, act and route but leaves param out.
     */
    @Override
    public String toString() {
        return "PushDataInfo{" +
                "url='" + url + '\'' +
                ", act='" + act + '\'' +
                ", route='" + route + '\'' +
                '}';
    }
}
