/*
 * Gives the search device screen typed access to its root LinearLayout, a ListView, a
 * SmartRefreshLayout and a nested LayoutDeviceEmptyBinding for an included layout. inflate builds
 * the tree and passes it to bind, which resolves each piece in order before constructing. Unlike
 * the plain children, emptyLayout exposes another binding, so its own children are reached through
 * that object.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentSearchDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the binding made from the view found under empty_layout, not that view itself.
   */
  @NonNull
  public final LayoutDeviceEmptyBinding emptyLayout;

  @NonNull
  public final ListView lvList;

  @NonNull
  public final SmartRefreshLayout refresh;

  private FragmentSearchDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutDeviceEmptyBinding emptyLayout, @NonNull ListView lvList,
      @NonNull SmartRefreshLayout refresh) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.lvList = lvList;
    this.refresh = refresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so the inflater returns the layout root; attaching, if requested, follows
    // via addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_search_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchDeviceBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and is reported by id.
    int id;
    missingId: {
      id = R.id.empty_layout;
      // Looked up as a plain View because only its presence is checked here; the typed wrapping
      // happens in the next step.
      View emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }
      // The nested layout is bound before lv_list is checked, so any failure inside it surfaces
      // before the remaining lookups run.
      LayoutDeviceEmptyBinding binding_emptyLayout = LayoutDeviceEmptyBinding.bind(emptyLayout);

      id = R.id.lv_list;
      ListView lvList = ViewBindings.findChildViewById(rootView, id);
      if (lvList == null) {
        break missingId;
      }

      id = R.id.refresh;
      SmartRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new FragmentSearchDeviceBinding((LinearLayout) rootView, binding_emptyLayout, lvList,
          refresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
