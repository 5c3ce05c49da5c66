/*
 * Binds an already inflated title item whose root is a ConstraintLayout, finding two ImageViews
 * and one HCTextView inside it by id. bind is the only way to build this binding, so callers must
 * inflate the layout themselves first.
 */
package com.zenvivo.tellus.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivo.tellus.R;
import com.zenvivo.tellus.widget.HCTextView;

public final class ListItemDialogueRecordsTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Refers to the same object as rootLayout, since bind passes the cast root in for both.
   */
  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final ImageView languageSwitch;

  @NonNull
  public final ImageView recordTitleIcon;

  @NonNull
  public final HCTextView recordTitle;

  private ListItemDialogueRecordsTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout titleLayout, @NonNull ImageView languageSwitch,
      @NonNull ImageView recordTitleIcon, @NonNull HCTextView recordTitle) {
    this.rootLayout = rootView;
    this.titleLayout = titleLayout;
    this.languageSwitch = languageSwitch;
    this.recordTitleIcon = recordTitleIcon;
    this.recordTitle = recordTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ListItemDialogueRecordsTitleBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // titleLayout comes from casting rootView rather than from a lookup, because
    // ViewBindings.findChildViewById only searches descendants. A root that is not a
    // ConstraintLayout throws ClassCastException here, before any id is checked.
    missingId: {
      ConstraintLayout titleLayout = (ConstraintLayout) rootView;

      id = R.id.iv_dialogue_language_switch;
      ImageView languageSwitch = ViewBindings.findChildViewById(rootView, id);
      if (languageSwitch == null) {
        break missingId;
      }

      id = R.id.iv_dialogue_record_title;
      ImageView recordTitleIcon = ViewBindings.findChildViewById(rootView, id);
      if (recordTitleIcon == null) {
        break missingId;
      }

      id = R.id.tv_dialogue_record_title;
      HCTextView recordTitle = ViewBindings.findChildViewById(rootView, id);
      if (recordTitle == null) {
        break missingId;
      }

      return new ListItemDialogueRecordsTitleBinding((ConstraintLayout) rootView, titleLayout,
          languageSwitch, recordTitleIcon, recordTitle);
    }
    // Reached only through a break, so id holds the first missing child, such as
    // R.id.iv_dialogue_record_title when the title icon is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
