/*
 * Wraps the activity_search_devices layout: an included title, a LoadView and a RecyclerView. Both
 * inflate overloads end in bind. bind finds the views in the order title, load_view, tableView,
 * and returns a binding only when all three exist. Otherwise it throws a NullPointerException that
 * names the first id it could not find.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;
import com.dorritro.creatbotmoblie.customview.loadView.LoadView;

public final class ActivitySearchDevicesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NewTitleLayoutBinding iTitle;

  @NonNull
  public final LoadView loadView;

  @NonNull
  public final RecyclerView tableView;

  /**
   * Only bind calls this, after the three lookups, so the fields hold non-null views for the life
   * of the binding.
   */
  private ActivitySearchDevicesBinding(@NonNull LinearLayout rootView,
      @NonNull NewTitleLayoutBinding iTitle, @NonNull LoadView loadView,
      @NonNull RecyclerView tableView) {
    this.rootView = rootView;
    this.iTitle = iTitle;
    this.loadView = loadView;
    this.tableView = tableView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchDevicesBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller gets a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached by the inflater; attachToParent with a null parent throws on the
    // addView below.
    View root = inflater.inflate(R.layout.activity_search_devices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchDevicesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.i_title;
      View iTitle = ViewBindings.findChildViewById(rootView, id);
      if (iTitle == null) {
        break missingId;
      }
      // The included title gets its own binding before load_view is searched.
      NewTitleLayoutBinding binding_iTitle = NewTitleLayoutBinding.bind(iTitle);

      id = R.id.load_view;
      LoadView loadView = ViewBindings.findChildViewById(rootView, id);
      if (loadView == null) {
        break missingId;
      }

      id = R.id.tableView;
      RecyclerView tableView = ViewBindings.findChildViewById(rootView, id);
      if (tableView == null) {
        break missingId;
      }

      // rootView must be a LinearLayout or this cast throws.
      return new ActivitySearchDevicesBinding((LinearLayout) rootView, binding_iTitle, loadView,
          tableView);
    }
    // For example, with i_title and load_view present but tableView absent, id holds
    // R.id.tableView and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
