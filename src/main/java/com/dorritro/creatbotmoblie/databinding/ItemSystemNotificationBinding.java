/*
 * Binds the system notification item, a CardView root holding title, content, time and detail text
 * views plus a divider. The inflate overloads create the tree and pass it to bind. bind looks up
 * the five children in field order, stops at the first absent one, and otherwise builds the
 * binding with the root cast to CardView.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;

public final class ItemSystemNotificationBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Held as a TextView; bind accepts any view with id btn_detail that is a TextView or a subclass
   * of it.
   */
  @NonNull
  public final TextView btnDetail;

  /**
   * Plain View type, so the divider may be any view class.
   */
  @NonNull
  public final View dividerDetail;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  private ItemSystemNotificationBinding(@NonNull CardView rootView, @NonNull TextView btnDetail,
      @NonNull View dividerDetail, @NonNull TextView tvContent, @NonNull TextView tvTime,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnDetail = btnDetail;
    this.dividerDetail = dividerDetail;
    this.tvContent = tvContent;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSystemNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSystemNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attached by hand below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_system_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSystemNotificationBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id set.
    int id;
    missingId: {
      id = R.id.btn_detail;
      // Checked first, so when several children are absent the exception names btn_detail if it is
      // among them.
      TextView btnDetail = ViewBindings.findChildViewById(rootView, id);
      if (btnDetail == null) {
        break missingId;
      }

      id = R.id.divider_detail;
      View dividerDetail = ViewBindings.findChildViewById(rootView, id);
      if (dividerDetail == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The CardView cast happens only after every child is found; a root of another type throws
      // ClassCastException here.
      return new ItemSystemNotificationBinding((CardView) rootView, btnDetail, dividerDetail,
          tvContent, tvTime, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
