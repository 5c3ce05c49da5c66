/*
 * Implements ViewBinding with only getRoot, which returns the root field typed as FrameLayout
 * instead of plain View.
 */
package com.zenvivo.tellus.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogAssistantSetSuccessLayoutBinding implements ViewBinding {

    @NonNull
    private FrameLayout root;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

}
