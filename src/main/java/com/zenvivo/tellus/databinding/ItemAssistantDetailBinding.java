/*
 * Hands back the ConstraintLayout at the top of its layout through getRoot, as ViewBinding
 * requires.
 */
package com.zenvivo.tellus.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemAssistantDetailBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout root;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }
}
