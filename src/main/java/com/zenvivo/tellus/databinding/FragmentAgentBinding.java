/*
 * Holds typed references to the views of the fragment_agent layout, so callers do not need their
 * own id lookups. inflate builds the view tree and hands it to bind. bind finds each required view
 * by id, wraps the two included layouts in their own binding objects, and stores everything in a
 * new instance with a FrameLayout root. If a required view is absent, bind stops at the first
 * missing one and throws with its resource name, so a binding that is returned has every field
 * non-null.
 */
package com.zenvivo.tellus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivo.tellus.R;
import com.zenvivo.tellus.widget.refresh.DialogueRefreshFooterView;
import com.zenvivo.tellus.widget.refresh.DialogueRefreshHeaderView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentAgentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Binding for the layout included under include_title. bind builds it with
   * ItemAgentTitleBinding.bind from that child view.
   */
  @NonNull
  public final ItemAgentTitleBinding includeTitle;

  @NonNull
  public final IncludeTitleBackBinding includeTitleBack;

  @NonNull
  public final DialogueRefreshFooterView refreshFooter;

  @NonNull
  public final DialogueRefreshHeaderView refreshHeader;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvList;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private FragmentAgentBinding(@NonNull FrameLayout rootView,
      @NonNull ItemAgentTitleBinding itemAgentTitle,
      @NonNull IncludeTitleBackBinding includeTitleBack,
      @NonNull DialogueRefreshFooterView refreshFooter,
      @NonNull DialogueRefreshHeaderView refreshHeader, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView rvList) {
    this.rootView = rootView;
    this.includeTitle = itemAgentTitle;
    this.includeTitleBack = includeTitleBack;
    this.refreshFooter = refreshFooter;
    this.refreshHeader = refreshHeader;
    this.refreshLayout = refreshLayout;
    this.rvList = rvList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAgentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching and then added by hand, so the returned root is the
    // inflated view itself in both cases. When attachToParent is true, parent must not be null or
    // addView fails.
    View root = inflater.inflate(R.layout.fragment_agent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAgentBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // Each step writes its id into id before searching, so a break leaves id naming the view that
    // was not found. For example, if every view before refresh_header exists but refresh_header
    // does not, id holds R.id.refresh_header when the error is built.
    missingId: {
      id = R.id.include_title;
      View includeTitle = ViewBindings.findChildViewById(rootView, id);
      if (includeTitle == null) {
        break missingId;
      }
      // The included layout is bound by its own class, which checks its own children and can throw
      // for them before the remaining ids here are checked.
      ItemAgentTitleBinding itemAgentTitle = ItemAgentTitleBinding.bind(includeTitle);

      id = R.id.includeTitleBack;
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      IncludeTitleBackBinding binding_includeTitleBack = IncludeTitleBackBinding.bind(includeTitleBack);

      id = R.id.refresh_footer;
      // The typed result is cast on assignment, so a view with this id but a different class
      // throws ClassCastException rather than breaking out.
      DialogueRefreshFooterView refreshFooter = ViewBindings.findChildViewById(rootView, id);
      if (refreshFooter == null) {
        break missingId;
      }

      id = R.id.refresh_header;
      DialogueRefreshHeaderView refreshHeader = ViewBindings.findChildViewById(rootView, id);
      if (refreshHeader == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      // This cast needs the inflated root to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new FragmentAgentBinding((FrameLayout) rootView, itemAgentTitle,
          binding_includeTitleBack, refreshFooter, refreshHeader, refreshLayout, rvList);
    }
    // Reached only through a break. The id is turned into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
