/*
 * Binds the G-code store list item, a LinearLayout with a message and a time text view. Either
 * inflate overload passes the new tree to bind, which reuses the root as llStore, looks up the two
 * text views in order and fails on the first one absent.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;

public final class ItemGcodeStoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llStore;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTime;

  private ItemGcodeStoreBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llStore,
      @NonNull TextView tvMessage, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.llStore = llStore;
    this.tvMessage = tvMessage;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGcodeStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGcodeStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens by hand below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_gcode_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGcodeStoreBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id set.
    int id;
    missingId: {
      // Taken from the root before any lookup, so llStore is never the reported missing view; a
      // root that is not a LinearLayout throws ClassCastException here instead of the
      // NullPointerException below.
      LinearLayout llStore = (LinearLayout) rootView;

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_time;
      // Reached only when tv_message was found, so a layout lacking both views reports tv_message.
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      return new ItemGcodeStoreBinding((LinearLayout) rootView, llStore, tvMessage, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
