/*
 * Wraps a list of BookInfo under listenBookList and stores the given reference as is, with no null
 * check.
 */
package com.zenvivo.accompany.model.entities;

import java.util.List;

public class GetBookListResponse {
    private List<BookInfo> listenBookList;

    public List<BookInfo> getListenBookList() {
        return listenBookList;
    }

    public void setListenBookList(List<BookInfo> listenBookList) {
        this.listenBookList = listenBookList;
    }
}
