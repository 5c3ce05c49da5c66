/*
 * View binding for the activity_dialogue_detail layout. inflate builds the view tree and bind
 * looks up each required child by ID, binding the included title bar through
 * IncludeTitleBackBinding.bind. The binding is then built from the cast root and those children.
 * If any required child is absent, bind throws a NullPointerException naming that ID's resource,
 * so an instance exists only when every required view was found.
 */
package com.zenvivo.tellus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivo.tellus.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityDialogueDetailBinding implements ViewBinding {

  /**
   * The root of the layout, which bind casts to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView addContactPerson;

  @NonNull
  public final GridLayout gridlayoutMoreBtn;

  /**
   * A nested binding for the included title bar rather than a plain view.
   */
  @NonNull
  public final IncludeTitleBackBinding includeTitleBack;

  /**
   * Bound from the v_dialogue_detail_control_bg ID, so the field name differs from the ID.
   */
  @NonNull
  public final View controlBackground;

  @NonNull
  public final ImageView ivDialogueDetailAssistant;

  @NonNull
  public final ImageView ivDialogueDetailCall;

  @NonNull
  public final ImageView ivDialogueDetailDelete;

  @NonNull
  public final ImageView ivDialogueDetailPlay;

  @NonNull
  public final ImageView ivDialogueDetailSpeed;

  @NonNull
  public final ProgressBar pbAudioProgress;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvDialogueDetail;

  /**
   * Reached only through bind. The argument order differs from the lookup order, since
   * controlBackground is passed fifth but looked up last.
   */
  private ActivityDialogueDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView addContactPerson, @NonNull GridLayout gridlayoutMoreBtn,
      @NonNull IncludeTitleBackBinding includeTitleBack,
      @NonNull View controlBackground,
      @NonNull ImageView ivDialogueDetailAssistant, @NonNull ImageView ivDialogueDetailCall,
      @NonNull ImageView ivDialogueDetailDelete, @NonNull ImageView ivDialogueDetailPlay,
      @NonNull ImageView ivDialogueDetailSpeed, @NonNull ProgressBar pbAudioProgress,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rvDialogueDetail) {
    this.rootView = rootView;
    this.addContactPerson = addContactPerson;
    this.gridlayoutMoreBtn = gridlayoutMoreBtn;
    this.includeTitleBack = includeTitleBack;
    this.controlBackground = controlBackground;
    this.ivDialogueDetailAssistant = ivDialogueDetailAssistant;
    this.ivDialogueDetailCall = ivDialogueDetailCall;
    this.ivDialogueDetailDelete = ivDialogueDetailDelete;
    this.ivDialogueDetailPlay = ivDialogueDetailPlay;
    this.ivDialogueDetailSpeed = ivDialogueDetailSpeed;
    this.pbAudioProgress = pbAudioProgress;
    this.refreshLayout = refreshLayout;
    this.rvDialogueDetail = rvDialogueDetail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and is not attached.
   */
  @NonNull
  public static ActivityDialogueDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDialogueDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets fitting layout params, then the root is added by
    // hand. attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_dialogue_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDialogueDetailBinding bind(@NonNull View rootView) {
    // Holds the ID of the most recent lookup, so after a break it names the view that was missing.
    int id;
    // A labelled block: any failed lookup breaks out to the throw below, and the return inside
    // runs only if all lookups succeed.
    missingId: {
      id = R.id.add_contact_person;
      AppCompatImageView addContactPerson = ViewBindings.findChildViewById(rootView, id);
      if (addContactPerson == null) {
        break missingId;
      }

      id = R.id.gridlayout_more_btn;
      GridLayout gridlayoutMoreBtn = ViewBindings.findChildViewById(rootView, id);
      if (gridlayoutMoreBtn == null) {
        break missingId;
      }

      id = R.id.includeTitleBack;
      View includeTitleBack2 = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack2 == null) {
        break missingId;
      }
      // The include is first found as a plain View, then wrapped in its own binding.
      IncludeTitleBackBinding includeTitleBack = IncludeTitleBackBinding.bind(includeTitleBack2);

      id = R.id.iv_dialogue_detail_assistant;
      ImageView ivDialogueDetailAssistant = ViewBindings.findChildViewById(rootView, id);
      if (ivDialogueDetailAssistant == null) {
        break missingId;
      }

      id = R.id.iv_dialogue_detail_call;
      ImageView ivDialogueDetailCall = ViewBindings.findChildViewById(rootView, id);
      if (ivDialogueDetailCall == null) {
        break missingId;
      }

      id = R.id.iv_dialogue_detail_delete;
      ImageView ivDialogueDetailDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDialogueDetailDelete == null) {
        break missingId;
      }

      id = R.id.iv_dialogue_detail_play;
      ImageView ivDialogueDetailPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivDialogueDetailPlay == null) {
        break missingId;
      }

      id = R.id.iv_dialogue_detail_speed;
      ImageView ivDialogueDetailSpeed = ViewBindings.findChildViewById(rootView, id);
      if (ivDialogueDetailSpeed == null) {
        break missingId;
      }

      id = R.id.pb_audio_progress;
      ProgressBar pbAudioProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbAudioProgress == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rv_dialogue_detail;
      RecyclerView rvDialogueDetail = ViewBindings.findChildViewById(rootView, id);
      if (rvDialogueDetail == null) {
        break missingId;
      }

      id = R.id.v_dialogue_detail_control_bg;
      View controlBackground = ViewBindings.findChildViewById(rootView, id);
      if (controlBackground == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
      return new ActivityDialogueDetailBinding((ConstraintLayout) rootView, addContactPerson,
          gridlayoutMoreBtn, includeTitleBack, controlBackground, ivDialogueDetailAssistant,
          ivDialogueDetailCall, ivDialogueDetailDelete, ivDialogueDetailPlay,
          ivDialogueDetailSpeed, pbAudioProgress, refreshLayout, rvDialogueDetail);
    }
    // getResourceName yields the package:type/name form, for example
    // com.zenvivo.tellus:id/pb_audio_progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
