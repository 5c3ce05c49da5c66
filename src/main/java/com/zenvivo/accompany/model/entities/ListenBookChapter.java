package com.zenvivo.accompany.model.entities;

/**
 * A chapter of a listened book, as the book chapter response carries it.
 */
public class ListenBookChapter {
}
