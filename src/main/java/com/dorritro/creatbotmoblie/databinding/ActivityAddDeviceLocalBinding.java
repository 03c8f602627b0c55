/*
 * Binds the local device list screen: a title include, an empty-state include, a ListView and the
 * SmartRefreshLayout around it. inflate produces the tree and passes it to bind. bind finds the
 * two includes and wraps each in its own binding before finding the list and refresh views. It
 * throws a NullPointerException naming the first absent id. Nothing here switches between the list
 * and the empty layout; both are simply exposed.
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

public final class ActivityAddDeviceLocalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Binding for the included empty-state layout, created from the view found under empty_layout.
   */
  @NonNull
  public final LayoutDeviceEmptyBinding emptyLayout;

  @NonNull
  public final NewTitleLayoutBinding iTitle;

  @NonNull
  public final ListView lvList;

  @NonNull
  public final SmartRefreshLayout refresh;

  private ActivityAddDeviceLocalBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutDeviceEmptyBinding emptyLayout, @NonNull NewTitleLayoutBinding iTitle,
      @NonNull ListView lvList, @NonNull SmartRefreshLayout refresh) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.iTitle = iTitle;
    this.lvList = lvList;
    this.refresh = refresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddDeviceLocalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddDeviceLocalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other overload, the inflater never attaches; attaching is a separate addView call
    // that needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_add_device_local, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddDeviceLocalBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.empty_layout;
      View emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }
      // Wrapping this include is the first work done, so every later lookup must also succeed or
      // this inner binding is dropped along with the thrown exception.
      LayoutDeviceEmptyBinding binding_emptyLayout = LayoutDeviceEmptyBinding.bind(emptyLayout);

      id = R.id.i_title;
      View iTitle = ViewBindings.findChildViewById(rootView, id);
      if (iTitle == null) {
        break missingId;
      }
      NewTitleLayoutBinding binding_iTitle = NewTitleLayoutBinding.bind(iTitle);

      id = R.id.lv_list;
      ListView lvList = ViewBindings.findChildViewById(rootView, id);
      if (lvList == null) {
        break missingId;
      }

      id = R.id.refresh;
      // Looked up by id anywhere below the root, not only among its direct children, so refresh
      // may sit at any depth.
      SmartRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      return new ActivityAddDeviceLocalBinding((LinearLayout) rootView, binding_emptyLayout,
          binding_iTitle, lvList, refresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
