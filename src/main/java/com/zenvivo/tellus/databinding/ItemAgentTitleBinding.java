/*
 * Binds an agent list title row that is already inflated. bind finds the add_new_agent
 * LinearLayout and the tv_dialogue_record_title text by id and casts the root view itself to
 * ConstraintLayout. It then passes these to the private constructor. A missing child throws a
 * NullPointerException naming its id; there is no inflate method here.
 */
package com.zenvivo.tellus.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivo.tellus.R;
import com.zenvivo.tellus.widget.HCTextView;

/**
 * Binding for an agent list title row; clDialogueRecordTitle and root are the same ConstraintLayout.
 */
public final class ItemAgentTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final LinearLayout addNewAgent;

  @NonNull
  public final ConstraintLayout clDialogueRecordTitle;

  @NonNull
  public final HCTextView tvDialogueRecordTitle;

  private ItemAgentTitleBinding(@NonNull ConstraintLayout root,
      @NonNull LinearLayout addNewAgentLayout, @NonNull ConstraintLayout container,
      @NonNull HCTextView dialogueRecordTitle) {
    this.root = root;
    this.addNewAgent = addNewAgentLayout;
    this.clDialogueRecordTitle = container;
    this.tvDialogueRecordTitle = dialogueRecordTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemAgentTitleBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.add_new_agent;
      LinearLayout addNewAgentLayout = ViewBindings.findChildViewById(rootView, id);
      if (addNewAgentLayout == null) {
        break missingId;
      }

      // The container is the root itself, not a lookup, so id keeps the value add_new_agent. A
      // root that is not a ConstraintLayout throws ClassCastException here, before
      // tv_dialogue_record_title is searched.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.tv_dialogue_record_title;
      HCTextView dialogueRecordTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogueRecordTitle == null) {
        break missingId;
      }

      return new ItemAgentTitleBinding((ConstraintLayout) rootView, addNewAgentLayout, container,
          dialogueRecordTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
