package com.zenvivo.tellus.entity;

import kotlin.jvm.internal.Intrinsics;

public final class CMCCQuickLoginEntity {
    public String appSecret;
    public String appid;
    public String token;

    public CMCCQuickLoginEntity(String token, String appid, String appSecret) {
        // Only appSecret goes through Intrinsics.checkNotNullParameter in this constructor, while token and appid are stored as
        // given and may be null. The setters check nothing, so appSecret can still become null
        // later.
        Intrinsics.checkNotNullParameter(appSecret, "appSecret");
        this.token = token;
        this.appid = appid;
        this.appSecret = appSecret;
    }

    public final String getAppSecret() {
        return this.appSecret;
    }

    public final String getAppid() {
        return this.appid;
    }

    public final String getToken() {
        return this.token;
    }

    public final void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public final void setAppid(String appid) {
        this.appid = appid;
    }

    public final void setToken(String token) {
        this.token = token;
    }
}
