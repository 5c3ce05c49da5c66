/*
 * Implements ViewBinding with only getRoot, which returns the root field typed as ConstraintLayout
 * instead of plain View.
 */
package com.zenvivo.tellus.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityPhoneVerifyOneBinding implements ViewBinding {

    @NonNull
    private ConstraintLayout root;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

}
