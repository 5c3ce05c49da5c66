/*
 * Holds the fragment_discovery layout's ConstraintLayout root and its HXJsBridgeWebView child.
 * inflate creates the tree and then delegates to bind. bind finds the web view by id and builds
 * the binding, or throws with the resource name if the view is absent.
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
import com.zenvivo.tellus.widget.web.HXJsBridgeWebView;

public final class FragmentDiscoveryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HXJsBridgeWebView discoveryWebView;

  private FragmentDiscoveryBinding(@NonNull ConstraintLayout rootView,
      @NonNull HXJsBridgeWebView discoveryWebView) {
    this.rootView = rootView;
    this.discoveryWebView = discoveryWebView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiscoveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the inflated view comes back, not the parent. addView then
    // attaches it when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_discovery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiscoveryBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.discovery_web_view;
      // A view with this id that is not an HXJsBridgeWebView fails the cast on assignment.
      HXJsBridgeWebView discoveryWebView = ViewBindings.findChildViewById(rootView, id);
      if (discoveryWebView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new FragmentDiscoveryBinding((ConstraintLayout) rootView, discoveryWebView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
