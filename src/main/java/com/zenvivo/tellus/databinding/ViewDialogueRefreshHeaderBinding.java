/*
 * Holds typed references to the views of the refresh header layout: a ConstraintLayout root, a GIF
 * view and a text view. inflate builds the layout and hands it to bind, which looks up each
 * required child by ID and throws if one is absent.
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

public final class ViewDialogueRefreshHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GifImageView gifRefresh;

  @NonNull
  public final HCTextView tvNewCall;

  private ViewDialogueRefreshHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull GifImageView gifRefresh, @NonNull HCTextView tvNewCall) {
    this.rootView = rootView;
    this.gifRefresh = gifRefresh;
    this.tvNewCall = tvNewCall;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDialogueRefreshHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind works on the detached root; the parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_dialogue_refresh_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDialogueRefreshHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID before searching, so a break leaves id naming the first child not
    // found.
    missingId: {
      id = R.id.gif_refresh;
      GifImageView gifRefresh = ViewBindings.findChildViewById(rootView, id);
      if (gifRefresh == null) {
        break missingId;
      }

      id = R.id.tv_new_call;
      HCTextView tvNewCall = ViewBindings.findChildViewById(rootView, id);
      if (tvNewCall == null) {
        break missingId;
      }

      // The root passed to bind must be a ConstraintLayout, or this cast throws.
      return new ViewDialogueRefreshHeaderBinding((ConstraintLayout) rootView, gifRefresh,
          tvNewCall);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
