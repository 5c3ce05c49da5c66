/*
 * Holds one book's reading state for a user: name, source address, id, cover path, reading and
 * page positions, character count, current chapter and whether it is read as a web page or as a
 * book. It overrides getBookId, getPhotoPath and getBookName from BaseInfo, so it can be handled
 * next to other BaseInfo types. The userId is filled from the current UserManager user when the
 * object is built.
 */
package com.zenvivo.accompany.model.entities;

import com.zenvivo.accompany.module.mine.UserManager;

public class BookInfo extends BaseInfo {
    public static final int READ_MODE_WEB = 0;
    public static final int READ_MODE_BOOK = 1;
    public static final int EMPTY_BOOK_ID = -1;

    private String bookName; //书名
    private String bookUrl; //原文地址
    private int bookId; //书籍id
    private String photoPath; //图片路径
    private int readPosition; //阅读进度
    /**
     * Read once, at construction, from the UserManager singleton, so an existing instance only
     * changes owner through setUserId.
     */
    private String userId = UserManager.Companion.getInstance().getUserId();
    private int characterNum; //字符数
    /**
     * Meant to hold READ_MODE_WEB or READ_MODE_BOOK; the setter does not check, and the default 0
     * equals READ_MODE_WEB.
     */
    private int readMode; //书籍模式 读书 or 读网页
    /**
     * Starts at 1 to match the lower bound that setChapterPosition enforces.
     */
    private int chapterPosition = 1; //当前章节

    public int getReadMode() {
        return readMode;
    }

    public void setReadMode(int readMode) {
        this.readMode = readMode;
    }

    public String getBookUrl() {
        return bookUrl;
    }

    public void setBookUrl(String bookUrl) {
        this.bookUrl = bookUrl;
    }

    public int getChapterPosition() {
        return chapterPosition;
    }

    public void setChapterPosition(int chapterPosition) {
        // Values below 1 are clamped, so 0 or -3 become 1 while 5 stays 5.
        if (chapterPosition < 1){ //章节数默认从1章开始
            this.chapterPosition = 1;
        }else {
            this.chapterPosition = chapterPosition;
        }
    }

    private int pagePosition;

    public int getPagePosition() {
        return pagePosition;
    }

    public void setPagePosition(int pagePosition) {
        this.pagePosition = pagePosition;
    }

    public int getReadPosition() {
        return readPosition;
    }

    public void setReadPosition(int readPosition) {
        this.readPosition = readPosition;
    }

    public int getCharacterNum() {
        return characterNum;
    }

    public void setCharacterNum(int characterNum) {
        this.characterNum = characterNum;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    @Override
    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    @Override
    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    @Override
    public String getBookName() {
        return bookName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
