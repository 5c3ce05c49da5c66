/*
 * Offers the LinearLayout that heads its layout through getRoot, the single method ViewBinding
 * asks for.
 */
package com.zenvivo.tellus.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemAgentHeaderBinding implements ViewBinding {
  @NonNull
  private LinearLayout root;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }
}
