/*
 * Binds the dialog_loading layout: a LinearLayout root containing a cancel Button, its container
 * cancelLayout, a SpinKitView spinner and a title TextView. Instances come only from bind, reached
 * directly or through inflate. They hold the four children as final public fields, so callers
 * reach the title or the cancel button without repeated lookups.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;
import com.github.ybq.android.spinkit.SpinKitView;

public final class DialogLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final LinearLayout cancelLayout;

  @NonNull
  public final SpinKitView loading;

  @NonNull
  public final TextView title;

  private DialogLoadingBinding(@NonNull LinearLayout rootView, @NonNull Button cancel,
      @NonNull LinearLayout cancelLayout, @NonNull SpinKitView loading, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.cancelLayout = cancelLayout;
    this.loading = loading;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding the view afterwards keeps parent's layout params on the root
    // while making the attach explicit. A null parent is only valid when attachToParent is false.
    View root = inflater.inflate(R.layout.dialog_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoadingBinding bind(@NonNull View rootView) {
    int id;
    // Children are checked in the order cancel, cancel_layout, loading, title, and the first one
    // missing decides the reported id. For example, if both cancel and title are absent, only
    // cancel is named.
    missingId: {
      Button cancel = ViewBindings.findChildViewById(rootView, R.id.cancel);
      if (cancel == null) {
        id = R.id.cancel;
        break missingId;
      }
      LinearLayout cancelLayout = ViewBindings.findChildViewById(rootView, R.id.cancel_layout);
      if (cancelLayout == null) {
        id = R.id.cancel_layout;
        break missingId;
      }
      SpinKitView loading = ViewBindings.findChildViewById(rootView, R.id.loading);
      if (loading == null) {
        id = R.id.loading;
        break missingId;
      }
      TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        id = R.id.title;
        break missingId;
      }
      return new DialogLoadingBinding((LinearLayout) rootView, cancel, cancelLayout, loading,
          title);
    }
    // getResourceName gives the full package:type/entry form of the recorded id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
