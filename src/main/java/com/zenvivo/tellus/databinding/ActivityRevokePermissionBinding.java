/*
 * Binds the activity_revoke_permission layout to typed fields. inflate builds the view tree and
 * hands its root to bind, which looks up each required child by ID and creates the binding only
 * when all six are found. The included title bar gets its own IncludeTitleBackBinding, so its
 * children are reached through includeTitleBack. A missing child ends binding with a
 * NullPointerException naming that ID, so any ID renamed or removed in the layout must change here
 * too.
 */
package com.zenvivo.tellus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivo.tellus.R;
import com.zenvivo.tellus.widget.HCTextView;

public final class ActivityRevokePermissionBinding implements ViewBinding {

    /**
     * bind casts the view it receives to ConstraintLayout, so the layout's top element must be
     * one.
     */
    @NonNull
    private final ConstraintLayout root;

    /**
     * Nested binding built in bind from the view found under R.id.includeTitleBack.
     */
    @NonNull
    public final IncludeTitleBackBinding includeTitleBack;

    @NonNull
    public final HCTextView contentOne;

    @NonNull
    public final HCTextView contentThree;

    @NonNull
    public final HCTextView contentTwo;

    @NonNull
    public final HCTextView revokePermission;

    @NonNull
    public final HCTextView title;

    /**
     * Private, so instances come only from bind after every view has been found.
     */
    private ActivityRevokePermissionBinding(@NonNull ConstraintLayout root,
            @NonNull IncludeTitleBackBinding includeTitleBack, @NonNull HCTextView contentOne,
            @NonNull HCTextView contentThree, @NonNull HCTextView contentTwo,
            @NonNull HCTextView revokePermission, @NonNull HCTextView title) {
        this.root = root;
        this.includeTitleBack = includeTitleBack;
        this.contentOne = contentOne;
        this.contentThree = contentThree;
        this.contentTwo = contentTwo;
        this.revokePermission = revokePermission;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityRevokePermissionBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root's layout attributes are not turned into LayoutParams and
        // nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRevokePermissionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false and attaches by hand, so bind gets the inflated root
        // instead of the parent; attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_revoke_permission, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRevokePermissionBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error
        int id = R.id.includeTitleBack;
        // Lookups run in a fixed order, and each nested branch is entered only when the view
        // before it was found.
        View includeTitleBack = ViewBindings.findChildViewById(rootView, R.id.includeTitleBack);
        if (includeTitleBack != null) {
            IncludeTitleBackBinding binding_includeTitleBack = IncludeTitleBackBinding.bind(includeTitleBack);
            id = R.id.tv_content_one;
            HCTextView contentOne = ViewBindings.findChildViewById(rootView, R.id.tv_content_one);
            if (contentOne != null) {
                id = R.id.tv_content_three;
                HCTextView contentThree = ViewBindings.findChildViewById(rootView, R.id.tv_content_three);
                if (contentThree != null) {
                    id = R.id.tv_content_two;
                    HCTextView contentTwo = ViewBindings.findChildViewById(rootView, R.id.tv_content_two);
                    if (contentTwo != null) {
                        id = R.id.tv_revoke_permission;
                        HCTextView revokePermission = ViewBindings.findChildViewById(rootView,
                                R.id.tv_revoke_permission);
                        if (revokePermission != null) {
                            id = R.id.tv_title;
                            HCTextView title = ViewBindings.findChildViewById(rootView, R.id.tv_title);
                            if (title != null) {
                                // Reached only when all six lookups succeed; the cast throws
                                // ClassCastException if rootView is not a ConstraintLayout.
                                return new ActivityRevokePermissionBinding((ConstraintLayout) rootView,
                                        binding_includeTitleBack, contentOne, contentThree, contentTwo,
                                        revokePermission, title);
                            }
                        }
                    }
                }
            }
        }
        // Example: with the title bar and tv_content_one present but tv_content_three absent, id
        // was last set to R.id.tv_content_three, so the message names it in package:type/name
        // form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
