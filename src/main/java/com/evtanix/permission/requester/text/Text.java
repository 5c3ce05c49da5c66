package com.evtanix.permission.requester.text;

import android.content.Context;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.google.gson.annotations.JsonAdapter;
import com.evtanix.permission.requester.utils.CustomJsonAdapter;

/**
 * The adapter records the concrete subclass's simple name, so renaming or moving StringText or
 * StringResText breaks reading saved data.
 */
@JsonAdapter(CustomJsonAdapter.class)
public abstract class Text implements Parcelable {

    // <editor-fold desc="public static Text of()">
    public static Text of(@NonNull String text) {
        // Literal text that is shown as is, without resolving resources.
        return new StringText(text);
    }

    /**
     * Resource id that is resolved against a Context only when shown.
     */
    public static Text of(@StringRes int textRes) {
        return new StringResText(textRes);
    }
    // </editor-fold>

    // <editor-fold desc="Text constructor">
    Text() {
    }
    // </editor-fold>

    // <editor-fold desc="public @NonNull abstract String asString">
    @NonNull
    public abstract String asString(@NonNull Context context);
    // </editor-fold>
}
