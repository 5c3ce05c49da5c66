/*
 * Collects the twelve required child views of the fragment_feedback_dialogue_detail layout into
 * typed fields under a ConstraintLayout root. inflate creates the view tree and calls bind. bind
 * looks the views up one at a time in a fixed order and builds the binding only after all of them
 * are found. The first missing view ends the search, and its resource name goes into a
 * NullPointerException.
 */
package com.zenvivo.tellus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.zenvivo.tellus.R;
import com.zenvivo.tellus.widget.HCTextView;
import com.zenvivo.tellus.widget.edit.InScrollEditText;

public final class FragmentFeedbackDialogueDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final InScrollEditText etDialogueRatingFeedback;

  @NonNull
  public final FlexboxLayout flexboxDialogueRatingSkillAreas;

  @NonNull
  public final FlexboxLayout flexboxDialogueRatingTags;

  @NonNull
  public final ImageView ivDialogueRatingClose;

  @NonNull
  public final RatingBar rbDialogueRatingRating;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final HCTextView tvDialogueRatingFeedbackCount;

  @NonNull
  public final HCTextView tvDialogueRatingRating;

  @NonNull
  public final HCTextView tvDialogueRatingSkillAreasTitle;

  @NonNull
  public final HCTextView tvDialogueRatingSubmit;

  @NonNull
  public final HCTextView tvDialogueRatingTitle;

  /**
   * Declared as a plain View, so bind accepts a view of any class with the v_title_bg id.
   */
  @NonNull
  public final View vTitleBg;

  /**
   * Private, so instances come only from bind, after every argument has passed its null check.
   */
  private FragmentFeedbackDialogueDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull InScrollEditText etDialogueRatingFeedback,
      @NonNull FlexboxLayout flexboxDialogueRatingSkillAreas,
      @NonNull FlexboxLayout flexboxDialogueRatingTags, @NonNull ImageView ivDialogueRatingClose,
      @NonNull RatingBar rbDialogueRatingRating, @NonNull NestedScrollView scrollView,
      @NonNull HCTextView tvDialogueRatingFeedbackCount,
      @NonNull HCTextView tvDialogueRatingRating,
      @NonNull HCTextView tvDialogueRatingSkillAreasTitle,
      @NonNull HCTextView tvDialogueRatingSubmit, @NonNull HCTextView tvDialogueRatingTitle,
      @NonNull View vTitleBg) {
    this.rootView = rootView;
    this.etDialogueRatingFeedback = etDialogueRatingFeedback;
    this.flexboxDialogueRatingSkillAreas = flexboxDialogueRatingSkillAreas;
    this.flexboxDialogueRatingTags = flexboxDialogueRatingTags;
    this.ivDialogueRatingClose = ivDialogueRatingClose;
    this.rbDialogueRatingRating = rbDialogueRatingRating;
    this.scrollView = scrollView;
    this.tvDialogueRatingFeedbackCount = tvDialogueRatingFeedbackCount;
    this.tvDialogueRatingRating = tvDialogueRatingRating;
    this.tvDialogueRatingSkillAreasTitle = tvDialogueRatingSkillAreasTitle;
    this.tvDialogueRatingSubmit = tvDialogueRatingSubmit;
    this.tvDialogueRatingTitle = tvDialogueRatingTitle;
    this.vTitleBg = vTitleBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeedbackDialogueDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then calling addView returns the inflated root in
    // both cases. With attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_feedback_dialogue_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeedbackDialogueDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // Only the first missing view is reported, because each check breaks out at once. For example,
    // if both iv_dialogue_rating_close and tv_dialogue_rating_submit are absent, the message names
    // iv_dialogue_rating_close: it is the fourth lookup and the submit view is the tenth.
    missingId: {
      id = R.id.et_dialogue_rating_feedback;
      // The generic lookup is cast on assignment, so a view with the right id but a different
      // class throws ClassCastException instead of reaching the missing-view error.
      InScrollEditText etDialogueRatingFeedback = ViewBindings.findChildViewById(rootView, id);
      if (etDialogueRatingFeedback == null) {
        break missingId;
      }

      id = R.id.flexbox__dialogue_rating_skill_areas;
      FlexboxLayout flexboxDialogueRatingSkillAreas = ViewBindings.findChildViewById(rootView, id);
      if (flexboxDialogueRatingSkillAreas == null) {
        break missingId;
      }

      id = R.id.flexbox_dialogue_rating_tags;
      FlexboxLayout flexboxDialogueRatingTags = ViewBindings.findChildViewById(rootView, id);
      if (flexboxDialogueRatingTags == null) {
        break missingId;
      }

      id = R.id.iv_dialogue_rating_close;
      ImageView ivDialogueRatingClose = ViewBindings.findChildViewById(rootView, id);
      if (ivDialogueRatingClose == null) {
        break missingId;
      }

      id = R.id.rb_dialogue_rating_rating;
      // Any view with this id must be a RatingBar, or the assignment's cast fails.
      RatingBar rbDialogueRatingRating = ViewBindings.findChildViewById(rootView, id);
      if (rbDialogueRatingRating == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_dialogue_rating_feedback_count;
      HCTextView tvDialogueRatingFeedbackCount = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogueRatingFeedbackCount == null) {
        break missingId;
      }

      id = R.id.tv_dialogue_rating_rating;
      HCTextView tvDialogueRatingRating = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogueRatingRating == null) {
        break missingId;
      }

      id = R.id.tv_dialogue_rating_skill_areas_title;
      HCTextView tvDialogueRatingSkillAreasTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogueRatingSkillAreasTitle == null) {
        break missingId;
      }

      id = R.id.tv_dialogue_rating_submit;
      HCTextView tvDialogueRatingSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogueRatingSubmit == null) {
        break missingId;
      }

      id = R.id.tv_dialogue_rating_title;
      HCTextView tvDialogueRatingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogueRatingTitle == null) {
        break missingId;
      }

      id = R.id.v_title_bg;
      // This last check still runs after the eleven earlier lookups have succeeded; without it the
      // constructor could receive a null.
      View vTitleBg = ViewBindings.findChildViewById(rootView, id);
      if (vTitleBg == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order. Several neighbours share
      // the HCTextView type, so a swap would still compile and would put views in the wrong
      // fields.
      return new FragmentFeedbackDialogueDetailBinding((ConstraintLayout) rootView,
          etDialogueRatingFeedback, flexboxDialogueRatingSkillAreas, flexboxDialogueRatingTags,
          ivDialogueRatingClose, rbDialogueRatingRating, scrollView, tvDialogueRatingFeedbackCount,
          tvDialogueRatingRating, tvDialogueRatingSkillAreasTitle, tvDialogueRatingSubmit,
          tvDialogueRatingTitle, vTitleBg);
    }
    // Reached only by a break, with id still set to the view that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
