package com.zenvivo.tellus.entity;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ContactParamsEntity {
    public int action = -1;
    public List<ContactEntity> contacts;
    public String keyWord = "";

    public final int getAction() {
        return this.action;
    }

    public final List<ContactEntity> getContacts() {
        return this.contacts;
    }

    public final String getKeyWord() {
        return this.keyWord;
    }

    public final void setAction(int action) {
        this.action = action;
    }

    public final void setContacts(List<ContactEntity> contacts) {
        this.contacts = contacts;
    }

    public final void setKeyWord(String keyWord) {
        // Unlike the other setters here, this one passes keyWord through Intrinsics.checkNotNullParameter, so a null keyWord is
        // rejected. Only contacts can be null after construction.
        Intrinsics.checkNotNullParameter(keyWord, "<set-?>");
        this.keyWord = keyWord;
    }
}
