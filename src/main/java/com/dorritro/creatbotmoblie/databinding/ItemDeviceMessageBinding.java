/*
 * Binds the item_device_message layout, a CardView root, to a title, time and content text, two
 * action views and a divider between them. inflate builds the tree and delegates to bind, which
 * finds each child by id in a fixed order and stores the results in final fields through the
 * private constructor.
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

public final class ItemDeviceMessageBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Declared as TextView despite the btn prefix, so the view found under btn_confirm must be a
   * TextView or subclass, and only TextView and View methods are available.
   */
  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final TextView btnResolved;

  /**
   * A plain View, so any widget type with id divider_actions satisfies the lookup.
   */
  @NonNull
  public final View dividerActions;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  private ItemDeviceMessageBinding(@NonNull CardView rootView, @NonNull TextView btnConfirm,
      @NonNull TextView btnResolved, @NonNull View dividerActions, @NonNull TextView tvContent,
      @NonNull TextView tvTime, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.btnResolved = btnResolved;
    this.dividerActions = dividerActions;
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
  public static ItemDeviceMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so bind gets the card itself; a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_device_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceMessageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The first missing child ends the block with id still set to it: with both action views
    // present but divider_actions absent, the message ends in id/divider_actions.
    missingId: {
      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btn_resolved;
      TextView btnResolved = ViewBindings.findChildViewById(rootView, id);
      if (btnResolved == null) {
        break missingId;
      }

      id = R.id.divider_actions;
      View dividerActions = ViewBindings.findChildViewById(rootView, id);
      if (dividerActions == null) {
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

      // The cast fails with ClassCastException if the layout root is not a CardView.
      return new ItemDeviceMessageBinding((CardView) rootView, btnConfirm, btnResolved,
          dividerActions, tvContent, tvTime, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
