/*
 * Binds the banner_data_view layout to typed fields. inflate builds the view tree and passes its
 * root to bind, which finds the Banner, its RectangleIndicator and the tv_next text view by ID
 * before creating the binding. A missing view ends binding with a NullPointerException naming that
 * view's ID.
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
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;

public final class BannerDataViewBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final Banner banner;

    @NonNull
    public final RectangleIndicator indicator;

    @NonNull
    public final HCTextView tvNext;

    private BannerDataViewBinding(@NonNull ConstraintLayout root, @NonNull Banner banner,
            @NonNull RectangleIndicator indicator, @NonNull HCTextView tvNext) {
        this.root = root;
        this.banner = banner;
        this.indicator = indicator;
        this.tvNext = tvNext;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static BannerDataViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false and attaches by hand, so bind gets the inflated root
        // instead of the parent; attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.banner_data_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BannerDataViewBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error
        int id = R.id.banner;
        // Checked in order banner, indicator, tv_next; with banner present but indicator absent,
        // id stays R.id.indicator and the error names it.
        Banner banner = ViewBindings.findChildViewById(rootView, R.id.banner);
        if (banner != null) {
            id = R.id.indicator;
            RectangleIndicator indicator = ViewBindings.findChildViewById(rootView, R.id.indicator);
            if (indicator != null) {
                id = R.id.tv_next;
                HCTextView tvNext = ViewBindings.findChildViewById(rootView, R.id.tv_next);
                if (tvNext != null) {
                    // Reached only when all three views exist; the cast throws ClassCastException
                    // if rootView is not a ConstraintLayout.
                    return new BannerDataViewBinding((ConstraintLayout) rootView, banner, indicator, tvNext);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
