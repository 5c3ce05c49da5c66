/*
 * Holds a memo (id, name, content, image path and owning user) and presents it as a BaseInfo by
 * mapping name to getBookName and memoPath to getPhotoPath. Equality between two memos depends
 * only on memId, and the owner defaults to the current UserManager user.
 */
package com.zenvivo.accompany.model.entities;

import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.zenvivo.accompany.module.mine.UserManager;

public class MemoInfo extends BaseInfo {
    /**
     * Every memo reports this same id from getBookId, so callers cannot tell memos apart by it.
     */
    public static final Integer DEFAULT_ID = 273;
    private String memId;
    private String name;
    private String content;
    private String memoPath;
    /**
     * The annotation is a lint hint only; the value comes from UserManager at construction and is
     * not checked at runtime.
     */
    @NonNull
    private String userId = UserManager.Companion.getInstance().getUserId();

    public String getMemId() {
        return memId;
    }

    public void setMemId(String memId) {
        this.memId = memId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMemoPath() {
        return memoPath;
    }

    public void setMemoPath(String memoPath) {
        this.memoPath = memoPath;
    }

    @Override
    public String getBookName() {
        return name;
    }

    @Override
    public String getPhotoPath() {
        return memoPath;
    }

    @Override
    public int getBookId() {
        return DEFAULT_ID;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof MemoInfo) {
            String objMemId = ((MemoInfo) o).getMemId();
            return isSameString(objMemId, memId);
        } else {
            return super.equals(o);
        }
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * A pair with one empty and one non-empty value fails at once; otherwise null matches only
     * null and the rest compare with equals, so ("", null) gives false while (null, null) gives
     * true.
     */
    private boolean isSameString(String A, String B) {
        if ((TextUtils.isEmpty(A) && !TextUtils.isEmpty(B))
                || (!TextUtils.isEmpty(A) && TextUtils.isEmpty(B))) {
            return false;
        } else if (A == null) {
            return B == null;
        } else {
            return A.equals(B);
        }
    }

    @Override
    public String toString() {
        // Puts each field on its own line; userId is left out.
        return "memId:" + memId +
                "\n name:" + name +
                "\nContent:" + content +
                "\nmemoPath:" + memoPath;
    }
}
