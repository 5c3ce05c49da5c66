/*
 * Wraps one ListenBookChapter; the field shares its type's capitalised name, so the setter assigns
 * it without this.
 */
package com.zenvivo.accompany.model.entities;

public class GetListenBookChapterResponse {
    private ListenBookChapter ListenBookChapter;

    public ListenBookChapter getListenBookChapter() {
        return ListenBookChapter;
    }

    public void setListenBookChapter(ListenBookChapter listenBookChapter) {
        ListenBookChapter = listenBookChapter;
    }
}
