/*
 * Wraps an inflated guidance item layout: a ConstraintLayout root holding a Guideline, two
 * ImageViews and four HCTextViews, each kept in a final public field. inflate turns
 * R.layout.list_item_dialogue_records_call_forwarding_guidance into a view tree and passes it to
 * bind. bind resolves every child by id in a fixed order and constructs the binding only when all
 * seven are found. The binding holds references only and does nothing to the views itself.
 */
package com.zenvivo.tellus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivo.tellus.R;
import com.zenvivo.tellus.widget.HCTextView;

public final class ListItemDialogueRecordsCallForwardingGuidanceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView guidanceBackground;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final HCTextView remindTips;

  @NonNull
  public final HCTextView remindTitle;

  @NonNull
  public final HCTextView enableText;

  @NonNull
  public final HCTextView verifyText;

  private ListItemDialogueRecordsCallForwardingGuidanceBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull ImageView guidanceBackground,
      @NonNull ImageView closeButton, @NonNull HCTextView remindTips,
      @NonNull HCTextView remindTitle, @NonNull HCTextView enableText,
      @NonNull HCTextView verifyText) {
    this.rootLayout = rootView;
    this.guideline = guideline;
    this.guidanceBackground = guidanceBackground;
    this.closeButton = closeButton;
    this.remindTips = remindTips;
    this.remindTitle = remindTitle;
    this.enableText = enableText;
    this.verifyText = verifyText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * The layout is always inflated detached, so the inflater returns its own root and uses parent
   * only for layout params. If attachToParent is true, the root is then added by hand, which needs
   * a non-null parent.
   */
  @NonNull
  public static ListItemDialogueRecordsCallForwardingGuidanceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_dialogue_records_call_forwarding_guidance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDialogueRecordsCallForwardingGuidanceBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // ViewBindings.findChildViewById searches the children of rootView and their descendants, not
    // rootView itself. It returns null when rootView is not a ViewGroup, in which case the first
    // lookup already fails. Every null result breaks out of this block with id left at the failing
    // id.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.iv_call_forwarding_guidance_bg;
      ImageView guidanceBackground = ViewBindings.findChildViewById(rootView, id);
      if (guidanceBackground == null) {
        break missingId;
      }

      id = R.id.iv_dialogue_call_forwarding_guidance_close;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.remind_tips;
      HCTextView remindTips = ViewBindings.findChildViewById(rootView, id);
      if (remindTips == null) {
        break missingId;
      }

      id = R.id.remind_title;
      HCTextView remindTitle = ViewBindings.findChildViewById(rootView, id);
      if (remindTitle == null) {
        break missingId;
      }

      id = R.id.tv_dialogue_call_forwarding_guidance_enable;
      HCTextView enableText = ViewBindings.findChildViewById(rootView, id);
      if (enableText == null) {
        break missingId;
      }

      id = R.id.tv_dialogue_call_forwarding_guidance_verify;
      HCTextView verifyText = ViewBindings.findChildViewById(rootView, id);
      if (verifyText == null) {
        break missingId;
      }

      // Casting rootView to ConstraintLayout throws ClassCastException if the layout root is some
      // other type.
      return new ListItemDialogueRecordsCallForwardingGuidanceBinding(
          (ConstraintLayout) rootView, guideline, guidanceBackground, closeButton, remindTips,
          remindTitle, enableText, verifyText);
    }
    // For example, a missing close button leaves id at
    // R.id.iv_dialogue_call_forwarding_guidance_close, so the message ends with that child's full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
