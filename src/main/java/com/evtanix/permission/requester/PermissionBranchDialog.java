/*
 * Shows a full-screen, top-anchored dialog with a permission's title, body text, and cancel and
 * grant buttons. The Permission arrives through the arguments bundle set by Builder. onCreate
 * applies the style, onCreateView inflates the layout, and onViewCreated adjusts the window, reads
 * the Permission and fills the views. onActivityCreated then stretches the window. A button press
 * calls the matching ClickEvent method, if one was set, and then dismisses the dialog.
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
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import java.util.Objects;

/**
 * 权限申请分支弹窗
 */
public final class PermissionBranchDialog extends DialogFragment {

    /**
     * Argument key under which Builder stores the Permission and onViewCreated reads it back.
     */
    public static final String EXTRA_PERMISSION = "extra:permission";

    /**
     * Held only in this field, not in the arguments, so a dialog recreated by the system has no
     * listener and its buttons only dismiss.
     */
    @Nullable
    private ClickEvent mClickEvent;

    /**
     * Assigned in initView; registerListener relies on both having been found there.
     */
    Button grantButton;
    Button cancelButton;

    private void initView(@NonNull final ViewGroup rootView, @NonNull final Permission permission) {
        // Both texts are resolved against the current Context each time the view is built.
        final String tileText = Objects.requireNonNull(permission.getTileText(requireContext()));
        final String contentText = Objects.requireNonNull(permission.getContentText(requireContext()));

        final ConstraintLayout containerView = rootView.findViewById(R.id.dialog_container);
        containerView.setBackgroundResource(R.drawable.shape_permission_dialog);
        final TextView titleView = rootView.findViewById(R.id.permission_title);
        final TextView contentView = rootView.findViewById(R.id.permission_content);
        titleView.setText(tileText);
        titleView.setTextColor(ContextCompat.getColor(requireActivity(), R.color.gray_323232_d2d2d3));
        contentView.setText(contentText);
        contentView.setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_666666_A9A9A9));

        cancelButton = rootView.findViewById(R.id.choose_cancel);
        grantButton = rootView.findViewById(R.id.choose_grant);

        cancelButton.setText(R.string.permission_dialog_cancel);
        grantButton.setText(R.string.permission_dialog_grant);

        cancelButton.setTextColor(ContextCompat.getColor(requireActivity(), R.color.gray_323232_d2d2d3));
        grantButton.setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_e93030_fd4332));

        // Must come after both buttons are looked up above, since the listeners are set on them.
        registerListener();
    }

    private void registerListener(){
        cancelButton.setOnClickListener(v -> {
            if (mClickEvent != null){
                mClickEvent.onCancelPress();
            }
            // The callback runs before dismissal, while the dialog is still showing.
            requireDialog().dismiss();
        });

        grantButton.setOnClickListener(v -> {
            if (mClickEvent != null){
                mClickEvent.onGrantPress();
            }
            requireDialog().dismiss();
        });

    }

    /**
     * Lets content draw under a transparent status bar. Translucent mode is cleared, layout
     * extends behind the bar, and the window may draw bar backgrounds, which setStatusBarColor
     * needs in order to take effect.
     */
    private void setStatusTranslucent(@NonNull final Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Runs after onViewCreated; widening the window here makes the dialog fill the screen from the
     * top instead of wrapping its content.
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
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            setStatusTranslucent(window);
        }
        final Bundle bundle = getArguments();
        // Builder always sets arguments, so this throws only when the dialog is created some other
        // way.
        if (bundle == null) {
            throw new IllegalArgumentException("bundle is null !");
        }
        // Throws NullPointerException if Builder.build ran without setPermissionType, because a
        // null Permission was stored.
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
        return inflater.inflate(R.layout.permission_branch_dialog, container, false);
    }

    /**
     * Setting it again replaces the previous listener.
     */
    protected void setClickEvent(@Nullable ClickEvent clickEvent) {
        this.mClickEvent = clickEvent;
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
         * Each call creates a new dialog with its own bundle, with the Permission parceled under
         * EXTRA_PERMISSION.
         */
        @NonNull
        public PermissionBranchDialog build() {
            final Bundle bundle = new Bundle();
            bundle.putParcelable(EXTRA_PERMISSION, mPermission);
            final PermissionBranchDialog dialog = new PermissionBranchDialog();
            dialog.setArguments(bundle);
            return dialog;
        }
    }

    /**
     * Callbacks for the two buttons; each press triggers one of them before dismissal.
     */
    interface ClickEvent {

        void onCancelPress();

        void onGrantPress();

    }
}
