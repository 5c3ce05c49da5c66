/*
 * Text backed by an Android string resource id, resolved against the given Context each time
 * asString is called. Equality and hash depend on the id alone. The parcel carries only the id,
 * and Gson writes the id and the cached hash under "textRes" and "hashCode".
 */
package com.evtanix.permission.requester.text;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.google.gson.annotations.SerializedName;

final class StringResText extends Text {
    @SerializedName("textRes")
    @StringRes
    private final int textRes;
    /**
     * Lazily filled hash cache, where 0 means not yet computed. It is not final, so it can be set
     * after construction.
     */
    @SerializedName("hashCode")
    private int hashCode;
    // <editor-fold desc="protected int constructor">
    protected StringResText(@StringRes int textRes) {
        this.textRes = textRes;
    }
    // </editor-fold>
    // <editor-fold desc="public boolean equals()">
    @Override
    public boolean equals(@Nullable Object object) {
        if (this == object) return true;
        if (object instanceof StringResText) {
            StringResText that = (StringResText) object;
            return this.textRes == that.textRes;
        }
        return false;
    }
    // </editor-fold>
    // <editor-fold desc="public int hashCode()">
    @Override
    public int hashCode() {
        int result = this.hashCode;
        // The hash is the resource id itself. An id of 0 leaves the cache at 0 and repeats this
        // cheap step on each call.
        if (result == 0) {
            result = textRes;
            hashCode = result;
        }
        return result;
    }
    // </editor-fold>
    // <editor-fold desc="parcelable">
    protected StringResText(Parcel in) {
        // Only the id is restored, so the hash cache starts at 0 and refills on first use.
        this.textRes = in.readInt();
    }

    public static final Parcelable.Creator<StringResText> CREATOR = new Parcelable.Creator<StringResText>() {
        @Override
        public StringResText createFromParcel(Parcel source) {
            return new StringResText(source);
        }

        @Override
        public StringResText[] newArray(int size) {
            return new StringResText[size];
        }
    };

    @NonNull
    @Override
    public String asString(@NonNull Context context) {
        // Resolved on each call through the passed context's resources, so the current
        // configuration's string is returned.
        return context.getResources().getString(this.textRes);
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so there are no special contents to flag.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.textRes);
    }
    // </editor-fold>
}
