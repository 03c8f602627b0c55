/*
 * Binds the item_device_list layout, rooted in a ShadowLayout, to nine typed children: three
 * images, two linear containers and four text views. Each inflate overload inflates without
 * attaching, optionally adds the root to the parent, then delegates to bind. bind resolves the
 * children by id and builds a holder whose final fields never change afterwards.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;
import com.lihang.ShadowLayout;

public final class ItemDeviceListBinding implements ViewBinding {
  @NonNull
  private final ShadowLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivLocal;

  @NonNull
  public final ImageView ivRemote;

  @NonNull
  public final LinearLayout llItem;

  @NonNull
  public final LinearLayout llMore;

  @NonNull
  public final TextView tvModel;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOnline;

  @NonNull
  public final TextView tvStatus;

  private ItemDeviceListBinding(@NonNull ShadowLayout rootView, @NonNull ImageView ivIcon,
      @NonNull ImageView ivLocal, @NonNull ImageView ivRemote, @NonNull LinearLayout llItem,
      @NonNull LinearLayout llMore, @NonNull TextView tvModel, @NonNull TextView tvName,
      @NonNull TextView tvOnline, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.ivLocal = ivLocal;
    this.ivRemote = ivRemote;
    this.llItem = llItem;
    this.llMore = llMore;
    this.tvModel = tvModel;
    this.tvName = tvName;
    this.tvOnline = tvOnline;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout root instead of the parent, which bind
    // requires; a true attachToParent then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_device_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Children are checked in field order and id is set just before each lookup, so the exception
    // names the first absent one. Example: if iv_icon through ll_more resolve but tv_model does
    // not, the message is "Missing required view with ID: " followed by the package-qualified name
    // ending in id/tv_model.
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_local;
      ImageView ivLocal = ViewBindings.findChildViewById(rootView, id);
      if (ivLocal == null) {
        break missingId;
      }

      // Each lookup's result must be the declared widget class or a subclass, otherwise the
      // assignment throws ClassCastException instead of reaching the missing-id path.
      id = R.id.iv_remote;
      ImageView ivRemote = ViewBindings.findChildViewById(rootView, id);
      if (ivRemote == null) {
        break missingId;
      }

      id = R.id.ll_item;
      LinearLayout llItem = ViewBindings.findChildViewById(rootView, id);
      if (llItem == null) {
        break missingId;
      }

      id = R.id.ll_more;
      LinearLayout llMore = ViewBindings.findChildViewById(rootView, id);
      if (llMore == null) {
        break missingId;
      }

      id = R.id.tv_model;
      TextView tvModel = ViewBindings.findChildViewById(rootView, id);
      if (tvModel == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_online;
      TextView tvOnline = ViewBindings.findChildViewById(rootView, id);
      if (tvOnline == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // The root must be a ShadowLayout, or this cast throws ClassCastException after all lookups
      // succeed.
      return new ItemDeviceListBinding((ShadowLayout) rootView, ivIcon, ivLocal, ivRemote, llItem,
          llMore, tvModel, tvName, tvOnline, tvStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
