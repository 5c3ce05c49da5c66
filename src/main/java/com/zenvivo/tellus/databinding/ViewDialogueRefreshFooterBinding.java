/*
 * Wraps an inflated refresh footer with a ConstraintLayout root, a GifImageView and an HCTextView.
 * inflate creates the tree from R.layout.view_dialogue_refresh_footer, and bind resolves both
 * children by id before building the binding.
 */
package com.zenvivo.tellus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivo.tellus.R;
import com.zenvivo.tellus.widget.HCTextView;

import pl.droidsonroids.gif.GifImageView;

public final class ViewDialogueRefreshFooterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final GifImageView refreshGif;

  @NonNull
  public final HCTextView noMoreText;

  private ViewDialogueRefreshFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull GifImageView refreshGif, @NonNull HCTextView noMoreText) {
    this.rootLayout = rootView;
    this.refreshGif = refreshGif;
    this.noMoreText = noMoreText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * parent may be null only when attachToParent is false, since otherwise it is used for addView;
   * inflation itself is always detached.
   */
  @NonNull
  public static ViewDialogueRefreshFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_dialogue_refresh_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDialogueRefreshFooterBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // The gif is looked up before the text, so if both are absent the error names
    // R.id.gif_refresh.
    missingId: {
      id = R.id.gif_refresh;
      GifImageView refreshGif = ViewBindings.findChildViewById(rootView, id);
      if (refreshGif == null) {
        break missingId;
      }

      id = R.id.tv_no_more;
      HCTextView noMoreText = ViewBindings.findChildViewById(rootView, id);
      if (noMoreText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ViewDialogueRefreshFooterBinding((ConstraintLayout) rootView, refreshGif,
          noMoreText);
    }
    // A missing child surfaces as a NullPointerException carrying its resource name, not as a null
    // binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
