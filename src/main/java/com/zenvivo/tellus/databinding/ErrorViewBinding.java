/*
 * Binds the error_view layout to typed fields for an image, a button, a description and a title.
 * inflate builds the view tree and passes its root to bind, which looks up the four children by ID
 * in a fixed order and creates the binding only when all are found. Any missing child ends binding
 * with a NullPointerException naming that child's ID, so layout IDs and this lookup must stay in
 * step.
 */
package com.zenvivo.tellus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivo.tellus.R;
import com.zenvivo.tellus.widget.HCTextView;

public final class ErrorViewBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final AppCompatImageView ivError;

    @NonNull
    public final HCTextView tvErrorBtn;

    @NonNull
    public final HCTextView tvErrorDesc;

    @NonNull
    public final HCTextView tvErrorTitle;

    /**
     * Private, so instances come only from bind after all four views have been found non-null.
     */
    private ErrorViewBinding(@NonNull ConstraintLayout root, @NonNull AppCompatImageView ivError,
            @NonNull HCTextView tvErrorBtn, @NonNull HCTextView tvErrorDesc,
            @NonNull HCTextView tvErrorTitle) {
        this.root = root;
        this.ivError = ivError;
        this.tvErrorBtn = tvErrorBtn;
        this.tvErrorDesc = tvErrorDesc;
        this.tvErrorTitle = tvErrorTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ErrorViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false and attaches by hand, so bind gets the inflated root
        // instead of the parent; attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.error_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ErrorViewBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error
        int id = R.id.ivError;
        // Order is ivError, tvErrorBtn, tvErrorDesc, tvErrorTitle; with the first two present but
        // tvErrorDesc absent, id stays R.id.tvErrorDesc and the error names it.
        AppCompatImageView ivError = ViewBindings.findChildViewById(rootView, R.id.ivError);
        if (ivError != null) {
            id = R.id.tvErrorBtn;
            HCTextView tvErrorBtn = ViewBindings.findChildViewById(rootView, R.id.tvErrorBtn);
            if (tvErrorBtn != null) {
                id = R.id.tvErrorDesc;
                HCTextView tvErrorDesc = ViewBindings.findChildViewById(rootView, R.id.tvErrorDesc);
                if (tvErrorDesc != null) {
                    id = R.id.tvErrorTitle;
                    HCTextView tvErrorTitle = ViewBindings.findChildViewById(rootView, R.id.tvErrorTitle);
                    if (tvErrorTitle != null) {
                        // Reached only when all four lookups succeed; the cast throws
                        // ClassCastException if rootView is not a ConstraintLayout.
                        return new ErrorViewBinding((ConstraintLayout) rootView, ivError, tvErrorBtn, tvErrorDesc,
                                tvErrorTitle);
                    }
                }
            }
        }
        // getResourceName turns the last attempted ID into its package:type/name form for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
