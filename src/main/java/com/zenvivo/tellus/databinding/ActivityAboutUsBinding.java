/*
 * View binding stub for the about-us screen that exposes a LinearLayout root field through
 * getRoot.
 */
package com.zenvivo.tellus.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityAboutUsBinding implements ViewBinding {

    @NonNull
    private LinearLayout root;

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return this.root;
    }

}
