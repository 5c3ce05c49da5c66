/*
 * Carries one mutable uuid string with no null checks, so a null passed to the constructor or
 * setter is stored and returned.
 */
package com.zenvivo.tellus.entity;

/**
 * Description: 和flutter通信的一些参数
 */
public final class FlutterParamsEntity {
    public String uuid;

    public FlutterParamsEntity(String uuid) {
        this.uuid = uuid;
    }

    public final String getUuid() {
        return this.uuid;
    }

    public final void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
