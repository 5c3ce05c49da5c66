/*
 * Binds a layout that consists of a single HCTextView. inflate builds it from
 * R.layout.item_carrier and passes it to bind, which casts the view and stores it as both root and
 * text. There are no child lookups, so no missing-id error can arise.
 */
package com.zenvivo.tellus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenvivo.tellus.R;
import com.zenvivo.tellus.widget.HCTextView;

public final class ItemCarrierBinding implements ViewBinding {
  @NonNull
  private final HCTextView root;

  @NonNull
  public final HCTextView text;

  private ItemCarrierBinding(@NonNull HCTextView root, @NonNull HCTextView text) {
    this.root = root;
    this.text = text;
  }

  @Override
  @NonNull
  public HCTextView getRoot() {
    return root;
  }

  @NonNull
  public static ItemCarrierBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_carrier, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCarrierBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime, so this explicit check turns a null argument into a
    // NullPointerException labelled "rootView" before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    HCTextView text = (HCTextView) rootView;

    return new ItemCarrierBinding((HCTextView) rootView, text);
  }
}
