/*
 * Wraps an inflated footer layout whose root is a ConstraintLayout and whose eight required
 * children, a Group, a RatingBar, three HCTextViews and three plain Views, are kept in final
 * public fields. inflate builds the view tree from R.layout.list_item_dialogue_detail_footer and
 * hands it to bind. bind finds every child by id and calls the private constructor only when all
 * of them are present. Once built, the binding only stores references; it keeps no other state and
 * does no work on the views.
 */
package com.zenvivo.tellus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivo.tellus.R;
import com.zenvivo.tellus.widget.HCTextView;

public final class ListItemDialogueDetailFooterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final Group groupRatingFeedback;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final HCTextView durationText;

  @NonNull
  public final HCTextView ratingText;

  @NonNull
  public final HCTextView ratingTipText;

  @NonNull
  public final View ratingCover;

  @NonNull
  public final View ratingTipLineEnd;

  @NonNull
  public final View ratingTipLineStart;

  private ListItemDialogueDetailFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group groupRatingFeedback, @NonNull RatingBar ratingBar,
      @NonNull HCTextView durationText, @NonNull HCTextView ratingText,
      @NonNull HCTextView ratingTipText, @NonNull View ratingCover, @NonNull View ratingTipLineEnd,
      @NonNull View ratingTipLineStart) {
    this.rootLayout = rootView;
    this.groupRatingFeedback = groupRatingFeedback;
    this.ratingBar = ratingBar;
    this.durationText = durationText;
    this.ratingText = ratingText;
    this.ratingTipText = ratingTipText;
    this.ratingCover = ratingCover;
    this.ratingTipLineEnd = ratingTipLineEnd;
    this.ratingTipLineStart = ratingTipLineStart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Inflation always runs with attachToParent set to false, so the returned View is the layout
   * root rather than parent; passing parent still lets the inflater derive layout params from it.
   * When attachToParent is true, parent must be non-null because addView is called on it directly.
   */
  @NonNull
  public static ListItemDialogueDetailFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_dialogue_detail_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDialogueDetailFooterBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // The labelled block lets any failed lookup jump straight to the error path with id still set
    // to the id that failed; reaching the return means all eight children were found.
    missingId: {
      id = R.id.group_rating_feedback;
      Group groupRatingFeedback = ViewBindings.findChildViewById(rootView, id);
      if (groupRatingFeedback == null) {
        break missingId;
      }

      id = R.id.rb_dialogue_detail_rating;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.tv_dialogue_detail_duration;
      HCTextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.tv_dialogue_detail_rating;
      HCTextView ratingText = ViewBindings.findChildViewById(rootView, id);
      if (ratingText == null) {
        break missingId;
      }

      id = R.id.tv_dialogue_detail_rating_tip;
      HCTextView ratingTipText = ViewBindings.findChildViewById(rootView, id);
      if (ratingTipText == null) {
        break missingId;
      }

      id = R.id.v_dialogue_detail_rating_cover;
      View ratingCover = ViewBindings.findChildViewById(rootView, id);
      if (ratingCover == null) {
        break missingId;
      }

      id = R.id.v_dialogue_detail_rating_tip_line_end;
      View ratingTipLineEnd = ViewBindings.findChildViewById(rootView, id);
      if (ratingTipLineEnd == null) {
        break missingId;
      }

      id = R.id.v_dialogue_detail_rating_tip_line_start;
      View ratingTipLineStart = ViewBindings.findChildViewById(rootView, id);
      if (ratingTipLineStart == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; otherwise a ClassCastException
      // is thrown here.
      return new ListItemDialogueDetailFooterBinding((ConstraintLayout) rootView,
          groupRatingFeedback, ratingBar, durationText, ratingText, ratingTipText, ratingCover,
          ratingTipLineEnd, ratingTipLineStart);
    }
    // If the RatingBar is the first absent child, getResourceName yields a name like
    // package:id/rb_dialogue_detail_rating, and the error is thrown as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
