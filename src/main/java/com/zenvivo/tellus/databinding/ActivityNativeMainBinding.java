/*
 * Implements ViewBinding with only getRoot, which returns the root field typed as RelativeLayout
 * instead of plain View.
 */
package com.zenvivo.tellus.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityNativeMainBinding implements ViewBinding {

    @NonNull
    private RelativeLayout root;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

}
