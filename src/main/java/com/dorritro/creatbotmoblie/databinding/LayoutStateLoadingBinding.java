/*
 * Binds layout_state_loading, a LinearLayout root holding one SpinKitView progress indicator,
 * which bind locates after either inflate overload builds the tree. Only one child is looked up,
 * so R.id.loading is the only id that can appear in the missing-view exception.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;
import com.github.ybq.android.spinkit.SpinKitView;

public final class LayoutStateLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Alias of rootView; no separate id is looked up for it.
   */
  @NonNull
  public final LinearLayout llLoadingLayout;

  @NonNull
  public final SpinKitView loading;

  private LayoutStateLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llLoadingLayout, @NonNull SpinKitView loading) {
    this.rootView = rootView;
    this.llLoadingLayout = llLoadingLayout;
    this.loading = loading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStateLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStateLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached even when attaching, so parent only shapes layout params until the addView
    // below.
    View root = inflater.inflate(R.layout.layout_state_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStateLoadingBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one exits with its id.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root of another type throws ClassCastException
      // rather than the missing-view exception.
      LinearLayout llLoadingLayout = (LinearLayout) rootView;

      id = R.id.loading;
      SpinKitView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      return new LayoutStateLoadingBinding((LinearLayout) rootView, llLoadingLayout, loading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
