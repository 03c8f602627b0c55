/*
 * Binds the activity_add_local_device layout. inflate builds the tree and passes it to bind, which
 * finds the empty layout, included title, list, rescan button and SmartRefreshLayout by id before
 * constructing the binding. An instance exists only when all five lookups succeeded, so its final
 * fields are never null.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Instances cannot change after construction, and getRoot returns the same LinearLayout every
 * time.
 */
public final class ActivityAddLocalDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final NewTitleLayoutBinding iTitle;

  @NonNull
  public final ListView listView;

  @NonNull
  public final Button reScan;

  @NonNull
  public final SmartRefreshLayout swipeRefreshLayout;

  private ActivityAddLocalDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout emptyLayout, @NonNull NewTitleLayoutBinding iTitle,
      @NonNull ListView listView, @NonNull Button reScan,
      @NonNull SmartRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.iTitle = iTitle;
    this.listView = listView;
    this.reScan = reScan;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddLocalDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddLocalDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view as this layout's root, which bind
    // needs. parent, if given, only supplies layout params.
    View root = inflater.inflate(R.layout.activity_add_local_device, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddLocalDeviceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view still in id.
    int id;
    // Each step sets id first, so leaving the block through break keeps the failing view's id for
    // the message below.
    missingId: {
      id = R.id.empty_layout;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.i_title;
      View iTitle = ViewBindings.findChildViewById(rootView, id);
      if (iTitle == null) {
        break missingId;
      }
      // The included title is bound as soon as its view is found, before list_view is looked up.
      NewTitleLayoutBinding binding_iTitle = NewTitleLayoutBinding.bind(iTitle);

      id = R.id.list_view;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.reScan;
      Button reScan = ViewBindings.findChildViewById(rootView, id);
      if (reScan == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      // findChildViewById is generic, so the result takes the SmartRefreshLayout type by
      // assignment. A view of another class under this id fails with a ClassCastException, not the
      // missing-view error.
      SmartRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      return new ActivityAddLocalDeviceBinding((LinearLayout) rootView, emptyLayout,
          binding_iTitle, listView, reScan, swipeRefreshLayout);
    }
    // Example: with swipe_refresh_layout absent, id holds R.id.swipe_refresh_layout and the
    // message ends in its resource name, of the form package:id/swipe_refresh_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
