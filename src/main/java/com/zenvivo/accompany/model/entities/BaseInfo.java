package com.zenvivo.accompany.model.entities;

/**
 * What the bookshelf shows of a book or a memo: its id, name and cover image path.
 */
public abstract class BaseInfo {

    public abstract int getBookId();

    public abstract String getBookName();

    public abstract String getPhotoPath();
}
