/*
 * Binds a title bar that is already inflated. bind looks up two Guidelines, a back icon, a logo
 * icon and two HCTextViews by id, then passes them to the private constructor along with the root.
 * There is no inflate method, so the layout must be inflated or included elsewhere before bind is
 * called. If a child is missing, bind throws a NullPointerException naming the first absent id.
 */
package com.zenvivo.tellus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivo.tellus.R;
import com.zenvivo.tellus.widget.HCTextView;

/**
 * Binding for a title bar whose root ConstraintLayout doubles as the titleBar field.
 */
public final class IncludeTitleBackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivLogo;

  @NonNull
  public final HCTextView tvRightText;

  @NonNull
  public final HCTextView tvTitle;

  /**
   * Only bind calls this; container and root receive the same object, so changes made through
   * titleBar affect the view getRoot returns.
   */
  private IncludeTitleBackBinding(@NonNull ConstraintLayout root,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull ConstraintLayout container, @NonNull AppCompatImageView backIcon,
      @NonNull AppCompatImageView logoIcon, @NonNull HCTextView rightText,
      @NonNull HCTextView title) {
    this.root = root;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.titleBar = container;
    this.ivBack = backIcon;
    this.ivLogo = logoIcon;
    this.tvRightText = rightText;
    this.tvTitle = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Lookups run in this fixed order: guidelineEnd, guidelineStart, ivBack, ivLogo, tvRightText,
   * tvTitle. If several are missing, the error names the earliest one, so a bar lacking both
   * ivLogo and tvTitle reports ivLogo.
   */
  @NonNull
  public static IncludeTitleBackBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.guidelineEnd;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guidelineStart;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      // No lookup is needed here, so id is not changed. If rootView is not a ConstraintLayout,
      // this line throws ClassCastException once both guidelines have been found.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.ivBack;
      AppCompatImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      AppCompatImageView logoIcon = ViewBindings.findChildViewById(rootView, id);
      if (logoIcon == null) {
        break missingId;
      }

      id = R.id.tvRightText;
      HCTextView rightText = ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      HCTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This second cast of rootView cannot fail, because the same cast already succeeded above.
      return new IncludeTitleBackBinding((ConstraintLayout) rootView, guidelineEnd, guidelineStart,
          container, backIcon, logoIcon, rightText, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
