/*
 * Mutable container pairing an int action with a keyword string and a list of ContactEntity
 * objects; its three constructors differ only in which of these they take from the caller.
 */
package com.zenvivo.tellus.entity;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ContactJsonEntity {
    public int action;
    public String keyWord;
    public List<ContactEntity> contacts;

    /**
     * action is first set to -1 and then overwritten by the argument, so it always ends as given;
     * keyWord starts as "" and contacts stays null here.
     */
    public ContactJsonEntity(int action) {
        this.action = -1;
        this.keyWord = "";
        this.action = action;
    }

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
        this.keyWord = keyWord;
    }

    public ContactJsonEntity(int action, List<ContactEntity> contacts) {
        // A null contacts or keyWords is rejected by Intrinsics.checkNotNullParameter before any field is set.
        Intrinsics.checkNotNullParameter(contacts, "contacts");
        this.action = -1;
        this.keyWord = "";
        this.action = action;
        this.contacts = contacts;
    }

    /**
     * The keyWords argument replaces the empty default keyWord, so right after this constructor
     * keyWord is never null.
     */
    public ContactJsonEntity(int action, List<ContactEntity> contacts, String keyWords) {
        Intrinsics.checkNotNullParameter(contacts, "contacts");
        Intrinsics.checkNotNullParameter(keyWords, "keyWords");
        this.action = -1;
        this.keyWord = "";
        this.action = action;
        this.contacts = contacts;
        this.keyWord = keyWords;
    }
}
