/*
 * Exposes the FrameLayout at the top of its layout through getRoot, the one method ViewBinding
 * requires.
 */
package com.zenvivo.tellus.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class IncludeSceneBinding implements ViewBinding {
  @NonNull
  private FrameLayout root;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }
}
