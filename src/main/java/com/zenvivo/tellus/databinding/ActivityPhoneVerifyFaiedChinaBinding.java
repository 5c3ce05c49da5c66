/*
 * Implements ViewBinding with only getRoot, which returns the root field typed as NestedScrollView
 * instead of plain View.
 */
package com.zenvivo.tellus.databinding;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

public final class ActivityPhoneVerifyFaiedChinaBinding implements ViewBinding {

    @NonNull
    private NestedScrollView root;

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return root;
    }

}
