/*
 * View binding stub for the answer-scenario screen that exposes a ConstraintLayout root field
 * through getRoot.
 */
package com.zenvivo.tellus.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityAnswerScenarioBinding implements ViewBinding {

    @NonNull
    private ConstraintLayout root;

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
