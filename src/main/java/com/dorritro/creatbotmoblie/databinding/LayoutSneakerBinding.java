/*
 * Binds the layout_sneaker view tree to typed fields for its close button, message text and root
 * row. Both inflate methods finish by calling bind, which also accepts a root the caller inflated
 * elsewhere. The private constructor receives the views only after every lookup has succeeded.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;

public final class LayoutSneakerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton ibtnClose;

  /**
   * Same instance as rootView. findChildViewById searches below the root, so the root itself is
   * taken by a cast rather than by id.
   */
  @NonNull
  public final LinearLayout layoutSneaker;

  @NonNull
  public final TextView tvMsg;

  private LayoutSneakerBinding(@NonNull LinearLayout rootView, @NonNull ImageButton ibtnClose,
      @NonNull LinearLayout layoutSneaker, @NonNull TextView tvMsg) {
    this.rootView = rootView;
    this.ibtnClose = ibtnClose;
    this.layoutSneaker = layoutSneaker;
    this.tvMsg = tvMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSneakerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSneakerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached so that parent can supply layout params without adding it;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_sneaker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSneakerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one exits with its id.
    int id;
    missingId: {
      // The close button is checked first, so when both children are absent the exception names
      // ibtn_close.
      id = R.id.ibtn_close;
      ImageButton ibtnClose = ViewBindings.findChildViewById(rootView, id);
      if (ibtnClose == null) {
        break missingId;
      }

      LinearLayout layoutSneaker = (LinearLayout) rootView;

      id = R.id.tv_msg;
      TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      return new LayoutSneakerBinding((LinearLayout) rootView, ibtnClose, layoutSneaker, tvMsg);
    }
    // getResourceName turns the numeric id from the failed step into a readable resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
