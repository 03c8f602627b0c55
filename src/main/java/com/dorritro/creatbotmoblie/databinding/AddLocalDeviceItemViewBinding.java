/*
 * Binds one row of the add_local_device_item_view layout: a connect button, an image, and two text
 * labels. This suits per-item use such as an adapter building or recycling rows. inflate creates
 * the row, optionally adding it to a parent, and passes its root to bind. bind resolves the four
 * children in order and builds an immutable holder. If any child is absent, it throws a
 * NullPointerException that names the first missing ID.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;

/**
 * Holding this object (for example as a view tag) lets a caller update a row's views without
 * repeating any ID lookups.
 */
public final class AddLocalDeviceItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button addLocalDeviceItemConnect;

  @NonNull
  public final ImageView addLocalDeviceItemImage;

  @NonNull
  public final TextView addLocalDeviceItemImei;

  @NonNull
  public final TextView addLocalDeviceItemName;

  private AddLocalDeviceItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button addLocalDeviceItemConnect, @NonNull ImageView addLocalDeviceItemImage,
      @NonNull TextView addLocalDeviceItemImei, @NonNull TextView addLocalDeviceItemName) {
    this.rootView = rootView;
    this.addLocalDeviceItemConnect = addLocalDeviceItemConnect;
    this.addLocalDeviceItemImage = addLocalDeviceItemImage;
    this.addLocalDeviceItemImei = addLocalDeviceItemImei;
    this.addLocalDeviceItemName = addLocalDeviceItemName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddLocalDeviceItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload passes no parent, so the row's root is inflated without a container's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddLocalDeviceItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the row's own root is what bind receives. A parent given here
    // still shapes its layout params. Pass attachToParent false when a list container will add the
    // row itself.
    View root = inflater.inflate(R.layout.add_local_device_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddLocalDeviceItemViewBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned just before each lookup, so on a break it holds exactly the ID that was not
    // found.
    missingId: {
      id = R.id.add_local_device_item_connect;
      Button addLocalDeviceItemConnect = ViewBindings.findChildViewById(rootView, id);
      if (addLocalDeviceItemConnect == null) {
        break missingId;
      }

      id = R.id.add_local_device_item_image;
      ImageView addLocalDeviceItemImage = ViewBindings.findChildViewById(rootView, id);
      if (addLocalDeviceItemImage == null) {
        break missingId;
      }

      id = R.id.add_local_device_item_imei;
      TextView addLocalDeviceItemImei = ViewBindings.findChildViewById(rootView, id);
      if (addLocalDeviceItemImei == null) {
        break missingId;
      }

      id = R.id.add_local_device_item_name;
      TextView addLocalDeviceItemName = ViewBindings.findChildViewById(rootView, id);
      if (addLocalDeviceItemName == null) {
        break missingId;
      }

      // Reaching this return means all four lookups succeeded. The cast requires the row's root to
      // be a ConstraintLayout, or a ClassCastException is thrown here.
      return new AddLocalDeviceItemViewBinding((ConstraintLayout) rootView,
          addLocalDeviceItemConnect, addLocalDeviceItemImage, addLocalDeviceItemImei,
          addLocalDeviceItemName);
    }
    // getResourceName converts the int ID into a readable name. For example, a row lacking its
    // name label gives "Missing required view with ID: " followed by the package prefix and
    // "id/add_local_device_item_name".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
