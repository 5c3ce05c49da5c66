/*
 * Mutable holder pairing a contact name with a StringBuffer named mobs, set in the constructor and
 * changed through setters.
 */
package com.zenvivo.tellus.module.contact.dto;

import java.io.Serializable;

/**
 * @Desc 通讯录信息封装基础类
 */
public final class ContactTempInfo implements Serializable {
    public String name;
    /**
     * Stored by reference, so appending to the buffer that was passed in also changes this object.
     */
    public StringBuffer mobs;

    public ContactTempInfo(String name, StringBuffer mobs) {
        this.name = name;
        this.mobs = mobs;
    }

    public final StringBuffer getMobs() {
        return mobs;
    }

    public final String getName() {
        return name;
    }

    public final void setMobs(StringBuffer stringBuffer) {
        mobs = stringBuffer;
    }

    public final void setName(String str) {
        name = str;
    }
}
