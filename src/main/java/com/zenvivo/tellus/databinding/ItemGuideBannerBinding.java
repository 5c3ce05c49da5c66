/*
 * Binds a guide banner layout with a ConstraintLayout at the top. inflate builds it from
 * R.layout.item_guide_banner, may add it to a parent, and then calls bind. bind finds an ImageView
 * and three HCTextViews by id and passes them to the private constructor. If any is absent, bind
 * throws a NullPointerException naming the first missing id.
 */
package com.zenvivo.tellus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivo.tellus.R;
import com.zenvivo.tellus.widget.HCTextView;

public final class ItemGuideBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView banner;

  @NonNull
  public final HCTextView content;

  @NonNull
  public final HCTextView skip;

  @NonNull
  public final HCTextView title;

  private ItemGuideBannerBinding(@NonNull ConstraintLayout root, @NonNull ImageView banner,
      @NonNull HCTextView content, @NonNull HCTextView skip, @NonNull HCTextView title) {
    this.root = root;
    this.banner = banner;
    this.content = content;
    this.skip = skip;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * When attachToParent is true, parent must not be null. Inflating with false returns the banner
   * view itself rather than the parent.
   */
  @NonNull
  public static ItemGuideBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_guide_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order iv_banner, tv_content, tv_skip, tv_title. For example, a layout
   * lacking both tv_skip and tv_title reports tv_skip. The id-to-field names differ: iv_banner
   * fills banner, and the tv_ prefix is dropped for the three texts.
   */
  @NonNull
  public static ItemGuideBannerBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.iv_banner;
      ImageView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.tv_content;
      HCTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.tv_skip;
      HCTextView skip = ViewBindings.findChildViewById(rootView, id);
      if (skip == null) {
        break missingId;
      }

      id = R.id.tv_title;
      HCTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only after all four children are found; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new ItemGuideBannerBinding((ConstraintLayout) rootView, banner, content, skip, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
