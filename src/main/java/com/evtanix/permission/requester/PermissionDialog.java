/*
 * Shows a full-screen, top-anchored dialog that only displays a permission's title and body text,
 * with no buttons or callbacks. Builder parcels the Permission into the arguments bundle. onCreate
 * applies the style, and onCreateView inflates the layout. onViewCreated adjusts the window, reads
 * the Permission back and fills the two text views, and onActivityCreated stretches the window to
 * the full screen.
 */
package com.evtanix.permission.requester;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import java.util.Objects;

/**
 * 权限弹窗
 */
public final class PermissionDialog extends DialogFragment {

    /**
     * Argument key shared by Builder and onViewCreated; it has the same value as the branch
     * dialog's key.
     */
    public static final String EXTRA_PERMISSION = "extra:permission";

    /**
     * Resolves both Texts against the current Context, then sets text and colors on the title and
     * content views.
     */
    private void initView(@NonNull final ViewGroup rootView, @NonNull final Permission permission) {
        final String tileText = Objects.requireNonNull(permission.getTileText(requireContext()));
        final String contentText = Objects.requireNonNull(permission.getContentText(requireContext()));

        final ConstraintLayout containerView = rootView.findViewById(R.id.dialog_container);
        containerView.setBackgroundResource(R.drawable.shape_permission_dialog);
        final TextView titleView = rootView.findViewById(R.id.permission_title);
        final TextView contentView = rootView.findViewById(R.id.permission_content);
        titleView.setText(tileText);
        titleView.setTextColor(ContextCompat.getColor(requireActivity(),R.color.gray_323232_d2d2d3));
        contentView.setText(contentText);
        contentView.setTextColor(ContextCompat.getColor(requireActivity(),R.color.color_666666_A9A9A9));
    }

    /**
     * Clears translucent status mode, lays content out behind the status bar and makes the bar
     * transparent; FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to apply.
     */
    private void setStatusTranslucent(@NonNull final Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Runs after onViewCreated and makes the window match its parent in both directions, anchored
     * at the top.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final Window window = requireDialog().getWindow();
        if (window != null) {
            final WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.TOP;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Theme_Hexin_PermissionDialog);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Window window = requireDialog().getWindow();
        // When getWindow returns null the window changes are skipped, but the views are still
        // filled.
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            setStatusTranslucent(window);
        }
        final Bundle bundle = getArguments();
        // Reached only when the dialog was created without Builder, which always sets arguments.
        if (bundle == null) {
            throw new IllegalArgumentException("bundle is null !");
        }
        // A Builder used without setPermissionType stores null here, which makes this line throw
        // NullPointerException.
        final Permission permission = Objects.requireNonNull(bundle.getParcelable(EXTRA_PERMISSION));
        initView((ViewGroup) view, permission);
    }

    @NonNull
    public static Builder builder() {
        return new Builder();
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.permission_dialog, container, false);
    }

    public static class Builder {

        @Nullable
        private Permission mPermission;

        private Builder() {
        }

        public Builder setPermissionType(@NonNull final Permission permission) {
            this.mPermission = permission;
            return this;
        }

        /**
         * Returns a new dialog each call; nothing appears until the caller shows it through a
         * FragmentManager.
         */
        @NonNull
        public PermissionDialog build() {
            final Bundle bundle = new Bundle();
            bundle.putParcelable(EXTRA_PERMISSION, mPermission);
            final PermissionDialog dialog = new PermissionDialog();
            dialog.setArguments(bundle);
            return dialog;
        }
    }

}
