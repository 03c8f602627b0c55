/*
 * Binds the item_device layout, rooted in a ShadowLayout, to ten typed child views: three images,
 * two linear containers, four text views and one plain view. Both inflate overloads end in bind,
 * which resolves each child by id in a fixed order and hands the results to the private
 * constructor. After that the holder never changes. Callers reach the row widgets through these
 * fields and the card through getRoot.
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

public final class ItemDeviceBinding implements ViewBinding {
  @NonNull
  private final ShadowLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivLocalStatus;

  @NonNull
  public final ImageView ivRemoteStatus;

  @NonNull
  public final LinearLayout llItem;

  @NonNull
  public final LinearLayout llMore;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOnline;

  @NonNull
  public final TextView tvStatus;

  /**
   * Typed as a plain View, so only View methods, such as changing visibility, are available
   * without a cast.
   */
  @NonNull
  public final View viewGap;

  private ItemDeviceBinding(@NonNull ShadowLayout rootView, @NonNull ImageView ivIcon,
      @NonNull ImageView ivLocalStatus, @NonNull ImageView ivRemoteStatus,
      @NonNull LinearLayout llItem, @NonNull LinearLayout llMore, @NonNull TextView tvInfo,
      @NonNull TextView tvName, @NonNull TextView tvOnline, @NonNull TextView tvStatus,
      @NonNull View viewGap) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.ivLocalStatus = ivLocalStatus;
    this.ivRemoteStatus = ivRemoteStatus;
    this.llItem = llItem;
    this.llMore = llMore;
    this.tvInfo = tvInfo;
    this.tvName = tvName;
    this.tvOnline = tvOnline;
    this.tvStatus = tvStatus;
    this.viewGap = viewGap;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here; attaching is done afterwards, so a true
    // attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step records its id before the lookup, so on a miss id names the exact view. Example:
    // with the three images and ll_item present but ll_more absent, the message ends in id/ll_more
    // and the four text views and view_gap are never searched.
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_local_status;
      ImageView ivLocalStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivLocalStatus == null) {
        break missingId;
      }

      id = R.id.iv_remote_status;
      ImageView ivRemoteStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivRemoteStatus == null) {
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

      id = R.id.tv_info;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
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

      // view_gap is looked up as a bare View, so a widget of any type with this id passes.
      id = R.id.view_gap;
      View viewGap = ViewBindings.findChildViewById(rootView, id);
      if (viewGap == null) {
        break missingId;
      }

      // Every child has been found at this point; the cast still throws ClassCastException if the
      // root is not a ShadowLayout.
      return new ItemDeviceBinding((ShadowLayout) rootView, ivIcon, ivLocalStatus, ivRemoteStatus,
          llItem, llMore, tvInfo, tvName, tvOnline, tvStatus, viewGap);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
