/*
 * Implements ViewBinding with only getRoot, which returns the root field typed as LinearLayout
 * instead of plain View.
 */
package com.zenvivo.tellus.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityNotificationSettingBinding implements ViewBinding {

    @NonNull
    private LinearLayout root;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

}
