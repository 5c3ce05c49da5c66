/*
 * View binding stub for the config page that exposes a NestedScrollView root field through
 * getRoot.
 */
package com.zenvivo.tellus.databinding;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

public final class ActivityConfigPageBinding implements ViewBinding {
    @NonNull
    private NestedScrollView root;

    @NonNull
    @Override
    public NestedScrollView getRoot() {
        return root;
    }
}
