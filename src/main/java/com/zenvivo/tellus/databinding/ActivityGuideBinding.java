/*
 * View binding for the activity_guide layout, whose single required child is a BannerView. inflate
 * creates the tree and bind finds the banner by ID, casts the root to ConstraintLayout and builds
 * the instance, throwing a NullPointerException with the resource name if the banner is absent.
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
import com.zenvivo.tellus.widget.BannerView;

public final class ActivityGuideBinding implements ViewBinding {

    @NonNull
    private ConstraintLayout root;

    @NonNull
    public final BannerView bannerView;

    private ActivityGuideBinding(@NonNull ConstraintLayout root,
                                 @NonNull BannerView bannerView) {
        this.root = root;
        this.bannerView = bannerView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // attachToParent true requires a non-null parent, since the root is added with
        // parent.addView.
        View root = inflater.inflate(R.layout.activity_guide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityGuideBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block lets a failed lookup skip the return and reach the throw.
        missingId:
        {
            id = R.id.banner_view;
            BannerView bannerView = ViewBindings.findChildViewById(rootView, id);
            if (bannerView == null) {
                break missingId;
            }


            return new ActivityGuideBinding((ConstraintLayout) rootView, bannerView);
        }
        // The ID is resolved to its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
