/*
 * Supplies the top FrameLayout of its layout through getRoot, satisfying the ViewBinding
 * interface.
 */
package com.zenvivo.tellus.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemAppLanguageBinding implements ViewBinding {
  @NonNull
  private FrameLayout root;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }
}
