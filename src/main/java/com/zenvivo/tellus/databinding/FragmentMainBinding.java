/*
 * Holds typed references to the fragment_main layout's views under a FrameLayout root, including
 * bindings for two included layouts. inflate creates the tree and calls bind. bind checks six ids
 * in order, binds each included layout with its own class, and builds the instance only when all
 * are found. Otherwise it throws with the resource name of the first id that was missing.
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

public final class FragmentMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Binding for the layout included under include_title, built by
   * ListItemDialogueRecordsTitleBinding.bind.
   */
  @NonNull
  public final ListItemDialogueRecordsTitleBinding listItemTitle;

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
   * Private, so instances come only from bind, after every argument has been checked for null.
   */
  private FragmentMainBinding(@NonNull FrameLayout rootView,
      @NonNull ListItemDialogueRecordsTitleBinding listItemTitle,
      @NonNull IncludeTitleBackBinding includeTitleBack,
      @NonNull DialogueRefreshFooterView refreshFooter,
      @NonNull DialogueRefreshHeaderView refreshHeader, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView rvList) {
    this.rootView = rootView;
    this.listItemTitle = listItemTitle;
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
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added by hand, so the returned root is the inflated
    // view. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // Each id is stored before its lookup, so a break leaves id naming the missing view. For
    // example, if include_title and includeTitleBack are found but refresh_footer is not, the
    // error names refresh_footer.
    missingId: {
      id = R.id.include_title;
      View includeTitle = ViewBindings.findChildViewById(rootView, id);
      if (includeTitle == null) {
        break missingId;
      }
      // The included layout's binding checks its own children and may throw for them before this
      // method checks its remaining ids.
      ListItemDialogueRecordsTitleBinding listItemTitle = ListItemDialogueRecordsTitleBinding.bind(includeTitle);

      id = R.id.includeTitleBack;
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      IncludeTitleBackBinding binding_includeTitleBack = IncludeTitleBackBinding.bind(includeTitleBack);

      id = R.id.refresh_footer;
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
      // The typed lookup casts on assignment, so a view with this id that is not a RecyclerView
      // throws ClassCastException.
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      // Fails with ClassCastException unless the layout's root is a FrameLayout.
      return new FragmentMainBinding((FrameLayout) rootView, listItemTitle, binding_includeTitleBack,
          refreshFooter, refreshHeader, refreshLayout, rvList);
    }
    // Reached only through a break, with id naming the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
