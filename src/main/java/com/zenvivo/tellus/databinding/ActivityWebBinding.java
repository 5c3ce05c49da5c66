/*
 * Implements ViewBinding with only getRoot, returning the root field typed as LinearLayout, not
 * plain View.
 */
package com.zenvivo.tellus.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityWebBinding implements ViewBinding {

    @NonNull
    private LinearLayout root;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

}
