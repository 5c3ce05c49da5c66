/*
 * Base bottom sheet dialog fragment that subclasses size and tune through getSheetType,
 * customizeBehavior and customizeLayoutParams. onCreate picks a portrait or landscape style once.
 * Each onStart, and each configuration change after the first setup, re-runs setupBottomSheet,
 * which sizes the sheet view, then the dialog window, then opens the sheet fully expanded. Back
 * key presses and touches outside dismiss it. The optional DismissListener is told once per shown
 * cycle, guarded by a flag that onStart resets.
 */
package com.zenvivo.tellus.view.activity.dialogue;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.zenvivo.tellus.R;

public class BaseBottomSheetDialog extends BottomSheetDialogFragment {

    /**
     * Null until setupBottomSheet first runs; onConfigurationChanged relies on that to skip layout
     * before the dialog has started.
     */
    @Nullable
    private SheetType sheetType;
    private BottomSheetBehavior<View> behavior;
    @Nullable
    private DismissListener dismissListener;
    /**
     * True once the listener has been notified for the current show; it prevents a second call
     * when both dismiss() and onDismiss run.
     */
    private boolean dismissed = false;

    public enum SheetType {
        NORMAL, EXPAND, LAND_RIGHT, HALF_FOLD, CUSTOM
    }

    public interface DismissListener {
        void onDismiss();
    }

    /**
     * The default CUSTOM applies wrap-content, full-width params and then customizeLayoutParams;
     * subclasses override this to pick another layout.
     */
    @NonNull
    protected SheetType getSheetType() {
        return SheetType.CUSTOM;
    }

    protected void customizeBehavior(@NonNull BottomSheetBehavior<View> behavior) {}
    protected void customizeLayoutParams(@NonNull CoordinatorLayout.LayoutParams params) {}

    /**
     * The listener fires only on the first call per show. The flag is set even when there is no
     * listener, so a listener set afterwards is not called for that show.
     */
    private void notifyDismiss() {
        if (!dismissed && dismissListener != null) {
            dismissListener.onDismiss();
        }
        dismissed = true;
    }

    public void setDismissListener(@Nullable DismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        notifyDismiss();
    }

    @Override
    public void dismiss() {
        // Calls after the first do nothing until onStart resets the flag.
        if (dismissed) return;
        // The listener is notified before super.dismiss, so it still fires when super.dismiss
        // throws one of the swallowed exceptions. The later onDismiss call then finds the flag
        // already set.
        notifyDismiss();
        try {
            super.dismiss();
        } catch (WindowManager.BadTokenException | IllegalStateException e) {
            // 忽略
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (sheetType != null) {
            setupBottomSheet();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is chosen only here, so a rotation that does not recreate the fragment keeps
        // the first style while setupBottomSheet recomputes the sizes.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            setStyle(DialogFragment.STYLE_NORMAL, R.style.base_bottom_sheet_dialog_landscape);
        } else {
            setStyle(DialogFragment.STYLE_NORMAL, R.style.base_bottom_sheet_dialog);
        }
        setCancelable(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reset on every start so that a fragment shown again notifies its listener again.
        dismissed = false;
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(true);
            getDialog().setOnKeyListener(this::onDialogKey);
        }
        setupBottomSheet();
    }

    private boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the down event of Back is consumed and dismisses; the up event and other keys
        // return false and pass on.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            dismiss();
            return true;
        }
        return false;
    }

    private void setupBottomSheet() {
        // The type is read again on each setup, so a subclass may return a different type after a
        // rotation.
        sheetType = getSheetType();
        FrameLayout bottomSheet = findBottomSheet();
        if (bottomSheet != null) {
            applySheetLayoutParams(bottomSheet, sheetType);
            if (getDialog() != null) {
                applyWindowParams(getDialog().getWindow(), bottomSheet);
            }
        }
        if (bottomSheet != null) {
            // Peek height 0 together with STATE_EXPANDED opens the sheet fully, with no collapsed
            // stage. customizeBehavior runs last, so subclass settings override these.
            behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setPeekHeight(0);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            customizeBehavior(behavior);
        } else {
            // With no dialog or sheet view, behavior is cleared rather than left pointing at an
            // old sheet.
            behavior = null;
        }
    }

    protected FrameLayout findBottomSheet() {
        // Looks up the material library's design_bottom_sheet container, returning null when no
        // dialog exists yet; the cast expects the dialog to be a BottomSheetDialog.
        final BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) getDialog();
        return bottomSheetDialog != null
                ? (FrameLayout) bottomSheetDialog.findViewById(R.id.design_bottom_sheet)
                : null;
    }

    protected void applySheetLayoutParams(
            @NonNull FrameLayout bottomSheet, @NonNull SheetType type
    ) {
        CoordinatorLayout.LayoutParams layoutParams =
                (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
        // HALF_FOLD takes half of each display dimension at the top-end corner; for example, a
        // 1080x2400 display gives a 540x1200 sheet. LAND_RIGHT keeps full height with half width.
        if (type == SheetType.HALF_FOLD) {
            layoutParams.height = getResources().getDisplayMetrics().heightPixels / 2;
            layoutParams.width = getResources().getDisplayMetrics().widthPixels / 2;
            layoutParams.gravity = Gravity.TOP | Gravity.END;
        } else if (type == SheetType.LAND_RIGHT) {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = getResources().getDisplayMetrics().widthPixels / 2;
            layoutParams.gravity = Gravity.TOP | Gravity.END;
        } else if (type == SheetType.CUSTOM) {
            layoutParams.gravity = Gravity.NO_GRAVITY;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            customizeLayoutParams(layoutParams);
        } else {
            // NORMAL and EXPAND share the same wrap-content, full-width layout.
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.NO_GRAVITY;
        }
        bottomSheet.setLayoutParams(layoutParams);
    }

    protected void applyWindowParams(
            @NonNull Window window, @NonNull FrameLayout bottomSheet
    ) {
        final WindowManager.LayoutParams lp = window.getAttributes();
        final ViewGroup.LayoutParams sheetLp = bottomSheet.getLayoutParams();
        // Half size is recognised from the sheet's dimensions, not from its type. A 540x1200 sheet
        // on a 1080x2400 display takes this branch, and so would a CUSTOM sheet set to exactly
        // half both ways. LAND_RIGHT's MATCH_PARENT height of -1 never equals half the height, so
        // it takes the else branch.
        if (sheetLp.width == getResources().getDisplayMetrics().widthPixels / 2
                && sheetLp.height == getResources().getDisplayMetrics().heightPixels / 2) {
            lp.width = getResources().getDisplayMetrics().widthPixels / 2;
            lp.height = getResources().getDisplayMetrics().heightPixels / 2;
            // The window may extend past the screen limits and, from API 28, into short-edge
            // display cutouts, and it is then anchored top-end at half size.
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            );
            if (Build.VERSION.SDK_INT >= 28) {
                lp.layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            lp.gravity = Gravity.TOP | Gravity.END;
            window.setAttributes(lp);
        } else {
            // Every other sheet gets a full-screen, centered window, and the sheet's own layout
            // params place it within that window.
            lp.gravity = Gravity.CENTER;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }
}
