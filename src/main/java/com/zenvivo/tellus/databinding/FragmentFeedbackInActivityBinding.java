/*
 * Binds the fragment_feedback_in_activity layout, a ConstraintLayout root with ten required child
 * views, into typed fields. It uses the same ids as FragmentFeedbackDialogueDetailBinding, without
 * iv_dialogue_rating_close and v_title_bg. inflate creates the view tree and hands it to bind.
 * bind checks the ids in a fixed order and either returns a complete binding or throws naming the
 * first missing view.
 */
package com.zenvivo.tellus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class FragmentFeedbackInActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final InScrollEditText etDialogueRatingFeedback;

  @NonNull
  public final FlexboxLayout flexboxDialogueRatingSkillAreas;

  @NonNull
  public final FlexboxLayout flexboxDialogueRatingTags;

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
   * Private, so every instance comes from bind with all ten views already confirmed present.
   */
  private FragmentFeedbackInActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull InScrollEditText etDialogueRatingFeedback,
      @NonNull FlexboxLayout flexboxDialogueRatingSkillAreas,
      @NonNull FlexboxLayout flexboxDialogueRatingTags, @NonNull RatingBar rbDialogueRatingRating,
      @NonNull NestedScrollView scrollView, @NonNull HCTextView tvDialogueRatingFeedbackCount,
      @NonNull HCTextView tvDialogueRatingRating,
      @NonNull HCTextView tvDialogueRatingSkillAreasTitle,
      @NonNull HCTextView tvDialogueRatingSubmit, @NonNull HCTextView tvDialogueRatingTitle) {
    this.rootView = rootView;
    this.etDialogueRatingFeedback = etDialogueRatingFeedback;
    this.flexboxDialogueRatingSkillAreas = flexboxDialogueRatingSkillAreas;
    this.flexboxDialogueRatingTags = flexboxDialogueRatingTags;
    this.rbDialogueRatingRating = rbDialogueRatingRating;
    this.scrollView = scrollView;
    this.tvDialogueRatingFeedbackCount = tvDialogueRatingFeedbackCount;
    this.tvDialogueRatingRating = tvDialogueRatingRating;
    this.tvDialogueRatingSkillAreasTitle = tvDialogueRatingSkillAreasTitle;
    this.tvDialogueRatingSubmit = tvDialogueRatingSubmit;
    this.tvDialogueRatingTitle = tvDialogueRatingTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeedbackInActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added afterwards, so the returned root is always the
    // inflated view. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_feedback_in_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeedbackInActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // id is set before each lookup, so a break leaves it naming the view that was not found. For
    // example, if scroll_view is missing, four lookups succeed, the fifth breaks, and the error
    // names scroll_view even if later views are also absent.
    missingId: {
      id = R.id.et_dialogue_rating_feedback;
      // The lookup's result is cast to the variable's type, so a view with this id but another
      // class throws ClassCastException rather than breaking out.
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

      id = R.id.rb_dialogue_rating_rating;
      // A view found under this id must be a RatingBar for the assignment to succeed.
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
      // Last check. Once it passes, the constructor receives only non-null views.
      HCTextView tvDialogueRatingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogueRatingTitle == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order. Five of them are HCTextView, so
      // swapping two would compile but bind the wrong views.
      return new FragmentFeedbackInActivityBinding((ConstraintLayout) rootView,
          etDialogueRatingFeedback, flexboxDialogueRatingSkillAreas, flexboxDialogueRatingTags,
          rbDialogueRatingRating, scrollView, tvDialogueRatingFeedbackCount, tvDialogueRatingRating,
          tvDialogueRatingSkillAreasTitle, tvDialogueRatingSubmit, tvDialogueRatingTitle);
    }
    // Reached only through a break. getResourceName turns the numeric id into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
