/*
 * Implements ViewBinding for a layout whose root is a ConstraintLayout, returning rootLayout and
 * exposing no children.
 */
package com.zenvivo.tellus.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ScreenshotTopViewBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootLayout;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }
}
