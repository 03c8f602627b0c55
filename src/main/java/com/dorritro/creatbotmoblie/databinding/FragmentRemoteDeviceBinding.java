/*
 * Gives the remote device screen typed access to its root ConstraintLayout and four children:
 * emptyLayout, listView, listViewParent and swipeRefreshLayout. inflate produces the view tree and
 * passes it to bind. bind checks each child in turn and builds the object only when all four are
 * present. It mirrors FragmentLocalDeviceBinding, except that it inflates fragment_remote_device.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;

public final class FragmentRemoteDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final ListView listView;

  @NonNull
  public final NestedScrollView listViewParent;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private FragmentRemoteDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout emptyLayout, @NonNull ListView listView,
      @NonNull NestedScrollView listViewParent,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.listView = listView;
    this.listViewParent = listViewParent;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRemoteDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRemoteDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns the layout root rather than the parent, which is what
    // bind expects; the parent only helps produce layout params.
    View root = inflater.inflate(R.layout.fragment_remote_device, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRemoteDeviceBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and is reported by id.
    int id;
    // The label lets any failed lookup jump past the return to the throw below; control can leave
    // the block without returning only through break.
    missingId: {
      id = R.id.empty_layout;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.list_view;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.list_view_parent;
      NestedScrollView listViewParent = ViewBindings.findChildViewById(rootView, id);
      if (listViewParent == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // Reached only when all four lookups found a view; the cast requires a ConstraintLayout
      // root.
      return new FragmentRemoteDeviceBinding((ConstraintLayout) rootView, emptyLayout, listView,
          listViewParent, swipeRefreshLayout);
    }
    // Converts the failing id to its resource name; for example, if swipe_refresh_layout is
    // absent, the message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
