/*
 * Holds the permission strings to request together with a title and a body Text, and travels
 * between components as a Parcelable. Instances come from builder(), which rejects an empty array,
 * then the Builder setters, then build(). The dialogs read it back from their argument bundle and
 * resolve the texts against a Context. Equality and the cached hash cover the array contents and
 * both texts.
 */
package com.evtanix.permission.requester;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.evtanix.permission.requester.text.Text;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * 动态权限数组封装对象
 */
public final class Permission implements Parcelable {

    @NonNull
    private final Text titleText;

    @NonNull
    private final Text contentText;

    @NonNull
    private final String[] mPermissionArray;

    /**
     * Cached hash; 0 means not yet computed, so a real hash of 0 is recomputed on each call.
     */
    private int hashCode;

    /**
     * Stores the array reference as given; the getters below hand out copies.
     */
    Permission(@NonNull final String[] permissionArray, @NonNull final Text titleText, @NonNull final Text contentText) {
        this.titleText = titleText;
        this.contentText = contentText;
        this.mPermissionArray = permissionArray;
    }

    /**
     * The empty-array check lives only here; constructing Builder directly does not run it.
     */
    @NonNull
    public static Builder builder(@NonNull final String... permissionArray) {
        int length = permissionArray.length;
        if (length == 0) {
            throw new IllegalArgumentException("permissionArray is empty!");
        } else {
            return new Builder(permissionArray);
        }
    }

    /**
     * Arrays are compared element by element in order, so the same permissions in a different
     * order are unequal.
     */
    @Override
    public boolean equals(@Nullable final Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof Permission)) {
            return false;
        }

        final Permission permission = (Permission) o;
        if (!Arrays.equals(mPermissionArray, permission.mPermissionArray)) {
            return false;
        }

        if (!titleText.equals(permission.titleText)) {
            return false;
        }

        return contentText.equals(permission.contentText);
    }

    /**
     * Resolves the stored Text to a String against the given Context; getTileText does the same
     * for the title.
     */
    @NonNull
    public String getContentText(@NonNull Context context) {
        return this.contentText.asString(context);
    }

    @NonNull
    public String getTileText(@NonNull Context context) {
        return this.titleText.asString(context);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Combines array, title and content with factor 31, the same fields equals compares.
            result = Arrays.hashCode(mPermissionArray);
            result = 31 * result + titleText.hashCode();
            result = 31 * result + contentText.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The write order title, content, array must match the reads in the Parcel constructor.
        dest.writeParcelable(this.titleText, 1);
        dest.writeParcelable(this.contentText, 2);
        dest.writeStringArray(this.mPermissionArray);
    }

    public static final Creator<Permission> CREATOR = new Creator<Permission>() {
        @Override
        public Permission createFromParcel(final Parcel source) {
            return new Permission(source);
        }

        @Override
        public Permission[] newArray(final int size) {
            return new Permission[size];
        }
    };

    @NonNull
    public List<String> getPermissionList() {
        // A fresh ArrayList each call, so callers may change it without affecting this object.
        return new ArrayList<>(Arrays.asList(mPermissionArray));
    }

    @NonNull
    public Text getContentText() {
        return contentText;
    }

    @NonNull
    public Text getTileText() {
        return titleText;
    }

    @NonNull
    public String[] getPermissions() {
        return mPermissionArray.clone();
    }

    /**
     * Each field is required; a parcel that yields null for any of them throws
     * NullPointerException.
     */
    protected Permission(final Parcel in) {
        this.titleText = Objects.requireNonNull(in.readParcelable(Text.class.getClassLoader()));
        this.contentText = Objects.requireNonNull(in.readParcelable(Text.class.getClassLoader()));
        this.mPermissionArray = Objects.requireNonNull(in.createStringArray());
    }

    public static class Builder {

        @NonNull
        private final String[] mPermissionArray;

        private Text mTitleText;

        private Text mContentText;

        public Builder(@NonNull final String[] permissionArray) {
            this.mPermissionArray = permissionArray;
        }

        /**
         * The String and resource-id overloads below wrap their argument with Text.of; the last
         * setter called for title or content wins.
         */
        public Builder setContentText(@NonNull Text contentText) {
            this.mContentText = contentText;
            return this;
        }

        public Builder setTitleText(@NonNull Text titleText) {
            this.mTitleText = titleText;
            return this;
        }

        public Builder setContentText(@NonNull String contentText) {
            this.mContentText = Text.of(contentText);
            return this;
        }

        public Builder setTitleText(@NonNull String titleText) {
            this.mTitleText = Text.of(titleText);
            return this;
        }

        public Builder setContentText(@StringRes int res) {
            this.mContentText = Text.of(res);
            return this;
        }

        public Builder setTitleText(@StringRes int res) {
            this.mTitleText = Text.of(res);
            return this;
        }

        /**
         * Titles and contents left unset default to empty text.
         */
        public Permission build() {
            return new Permission(mPermissionArray,
                    mTitleText != null ? mTitleText : Text.of(""),
                    mContentText != null ? mContentText : Text.of(""));
        }
    }
}
