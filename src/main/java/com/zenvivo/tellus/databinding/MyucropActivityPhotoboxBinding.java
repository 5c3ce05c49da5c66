/*
 * Implements ViewBinding for a layout rooted in a RelativeLayout, returning rootLayout from
 * getRoot and exposing no children.
 */
package com.zenvivo.tellus.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MyucropActivityPhotoboxBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootLayout;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }
}
