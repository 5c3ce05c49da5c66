/*
 * Implements ViewBinding for a layout rooted in a FrameLayout, returning rootLayout from getRoot
 * and exposing no children.
 */
package com.zenvivo.tellus.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewCommonFooterBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootLayout;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }
}
