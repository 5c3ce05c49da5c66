/*
 * Serializable message handed to push listeners, as JPushMsgReceiver does on a notification click
 * with the five-argument constructor. The no-argument constructor leaves every field as an empty
 * string, and the setters replace single fields.
 */
package com.zenvivo.voicebox.pushlibrary.push.dto;

import java.io.Serializable;

public final class PushMessage implements Serializable {
    public String id = "";
    public String title = "";
    public String content = "";
    public String route = "";
    public String param = "";



    public final String getContent() {
        return content;
    }

    public final String getId() {
        return id;
    }

    public final String getParam() {
        return param;
    }

    public final String getRoute() {
        return route;
    }

    public final String getTitle() {
        return title;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setParam(String param) {
        this.param = param;
    }

    public final void setRoute(String route) {
        this.route = route;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public PushMessage() {
    }


    /**
     * Stores each argument as given, so a null argument replaces the "" default. JPushMsgReceiver
     * passes null id, title and content when its notification message is null.
     */
    public PushMessage(String id, String title, String content,
                       String route, String param) {

        this.id = id;
        this.title = title;
        this.content = content;
        this.route = route;
        this.param = param;


    }
}
