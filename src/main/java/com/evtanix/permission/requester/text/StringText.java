/*
 * Text that wraps a literal string and returns it unchanged from asString, ignoring the context.
 * Equality and hash follow the wrapped string. The parcel carries only the string, and Gson writes
 * it with the cached hash under "text" and "hashCode".
 */
package com.evtanix.permission.requester.text;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

final class StringText extends Text {
    @SerializedName("text")
    @NonNull
    private final String text;
    @SerializedName("hashCode")
    private int hashCode;
    // <editor-fold desc="protected String constructor">
    protected StringText(@NonNull String text) {
        this.text = text;
    }
    // </editor-fold>
    // <editor-fold desc="public boolean equals()">
    @Override
    public boolean equals(@Nullable Object object) {
        if (this == object) return true;
        if (object instanceof StringText) {
            StringText that = (StringText) object;
            return this.text.equals(that.text);
        }
        return false;
    }
    // </editor-fold>
    // <editor-fold desc="public int hashCode()">
    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // Caches String.hashCode on first use. A string whose hash is 0 never fills the cache
            // and is hashed again on each call.
            result = text.hashCode();
            this.hashCode = result;
        }
        return result;
    }
    // </editor-fold>
    // <editor-fold desc="parcelable">
    protected StringText(@NonNull Parcel in) {
        // requireNonNull turns a null read into a NullPointerException, which keeps the non-null
        // contract on text.
        this.text = Objects.requireNonNull(in.readString());
    }

    public static final Parcelable.Creator<StringText> CREATOR = new Parcelable.Creator<StringText>() {
        @Override
        public StringText createFromParcel(Parcel source) {
            return new StringText(source);
        }

        @Override
        public StringText[] newArray(int size) {
            return new StringText[size];
        }
    };

    @NonNull
    @Override
    public String asString(@NonNull Context context) {
        return this.text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
    }
    // </editor-fold>
}
