/*
 * View binding for the activity_feedback layout, which holds a fragment container and an included
 * title bar. inflate creates the tree and hands it to bind, which finds both children by ID, wraps
 * the title bar in its own binding, and builds the instance. A missing child ends in a
 * NullPointerException naming the resource.
 */
package com.zenvivo.tellus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivo.tellus.R;

public final class ActivityFeedbackBinding implements ViewBinding {

    @NonNull
    private ConstraintLayout root;

    @NonNull
    public final FragmentContainerView fragmentContainerView;

    @NonNull
    public final IncludeTitleBackBinding includeTitleBack;

    /**
     * Private, so bind is the only way to create an instance.
     */
    private ActivityFeedbackBinding(@NonNull ConstraintLayout root,
                                    @NonNull FragmentContainerView fragmentContainerView,
                                    @NonNull IncludeTitleBackBinding includeTitleBack) {
        this.root = root;
        this.fragmentContainerView = fragmentContainerView;
        this.includeTitleBack = includeTitleBack;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // The parent supplies layout params only, and the root is added by hand when
        // attachToParent is true, which requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_feedback, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFeedbackBinding bind(@NonNull View rootView) {
        // Tracks the last ID looked up, so the exception below names the missing view.
        int id;
        // Breaking out of this block skips the return and falls through to the throw.
        missingId:
        {
            id = R.id.fragment_container_view;
            FragmentContainerView fragmentContainerView = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainerView == null) {
                break missingId;
            }

            id = R.id.includeTitleBack;
            View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
            if (includeTitleBack == null) {
                break missingId;
            }
            // The included title bar is found as a View, then bound to its own binding type.
            IncludeTitleBackBinding binding = IncludeTitleBackBinding.bind(includeTitleBack);

            return new ActivityFeedbackBinding((ConstraintLayout) rootView, fragmentContainerView, binding);

        }
        // For example, a missing container would be reported with the name
        // com.zenvivo.tellus:id/fragment_container_view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
