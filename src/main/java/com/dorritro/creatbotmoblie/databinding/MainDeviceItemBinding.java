/*
 * Binds main_device_item, a ConstraintLayout row that shows a device image, name, online flag,
 * status and info text, plus a more button and an inner LinearLayout. Unlike the
 * LinearLayout-rooted bindings, no field here aliases the root. layout is a separate child found
 * by R.id.layout, and getRoot returns the ConstraintLayout under its own type. bind checks seven
 * children in sequence, and the constructor receives them only after all have been found.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;

public final class MainDeviceItemBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout, so getRoot offers the constraint API without a cast by the caller.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A child of the root found by id, not the root itself.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final ImageView mainDeviceItemImage;

  @NonNull
  public final TextView mainDeviceItemIsOnline;

  @NonNull
  public final ImageButton mainDeviceItemMore;

  @NonNull
  public final TextView mainDeviceItemName;

  @NonNull
  public final TextView mainDeviceItemStatus;

  @NonNull
  public final TextView tvInfo;

  private MainDeviceItemBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout layout,
      @NonNull ImageView mainDeviceItemImage, @NonNull TextView mainDeviceItemIsOnline,
      @NonNull ImageButton mainDeviceItemMore, @NonNull TextView mainDeviceItemName,
      @NonNull TextView mainDeviceItemStatus, @NonNull TextView tvInfo) {
    this.rootView = rootView;
    this.layout = layout;
    this.mainDeviceItemImage = mainDeviceItemImage;
    this.mainDeviceItemIsOnline = mainDeviceItemIsOnline;
    this.mainDeviceItemMore = mainDeviceItemMore;
    this.mainDeviceItemName = mainDeviceItemName;
    this.mainDeviceItemStatus = mainDeviceItemStatus;
    this.tvInfo = tvInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainDeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainDeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params during inflation. When attachToParent is true the view is
    // added afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.main_device_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainDeviceItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one exits with its id.
    int id;
    missingId: {
      // If both layout and tv_info are absent, the exception names layout because it is checked
      // first.
      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.main_device_item_image;
      ImageView mainDeviceItemImage = ViewBindings.findChildViewById(rootView, id);
      if (mainDeviceItemImage == null) {
        break missingId;
      }

      id = R.id.main_device_item_is_online;
      TextView mainDeviceItemIsOnline = ViewBindings.findChildViewById(rootView, id);
      if (mainDeviceItemIsOnline == null) {
        break missingId;
      }

      id = R.id.main_device_item_more;
      ImageButton mainDeviceItemMore = ViewBindings.findChildViewById(rootView, id);
      if (mainDeviceItemMore == null) {
        break missingId;
      }

      id = R.id.main_device_item_name;
      TextView mainDeviceItemName = ViewBindings.findChildViewById(rootView, id);
      if (mainDeviceItemName == null) {
        break missingId;
      }

      id = R.id.main_device_item_status;
      TextView mainDeviceItemStatus = ViewBindings.findChildViewById(rootView, id);
      if (mainDeviceItemStatus == null) {
        break missingId;
      }

      id = R.id.tv_info;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup. A root of another type therefore throws
      // ClassCastException, but a missing child is still reported before that.
      return new MainDeviceItemBinding((ConstraintLayout) rootView, layout, mainDeviceItemImage,
          mainDeviceItemIsOnline, mainDeviceItemMore, mainDeviceItemName, mainDeviceItemStatus,
          tvInfo);
    }
    // Reached only by a break, with id naming the first child in the sequence that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
