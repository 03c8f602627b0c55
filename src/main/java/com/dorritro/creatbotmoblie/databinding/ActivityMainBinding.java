/*
 * Binds the activity_main layout to typed fields: a SmartRefreshLayout, a ListView and two
 * LinearLayouts besides images and a TextView. Code gets an instance from inflate, or from bind on
 * an already inflated tree. bind checks eight ids in order and returns a complete object or throws
 * naming the first one it could not find.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final ListView listTest;

  /**
   * Pull-to-refresh container from the SmartRefreshLayout library; bind only checks that it exists
   * and stores it.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final LinearLayout tvEmptyLayout;

  @NonNull
  public final TextView tvIstest;

  /**
   * Private; bind is the only caller and passes only views it has checked for null.
   */
  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout emptyLayout,
      @NonNull ImageView ivAdd, @NonNull ImageView ivLogo, @NonNull ImageView ivSetting,
      @NonNull ListView listTest, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull LinearLayout tvEmptyLayout, @NonNull TextView tvIstest) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.ivAdd = ivAdd;
    this.ivLogo = ivLogo;
    this.ivSetting = ivSetting;
    this.listTest = listTest;
    this.refreshLayout = refreshLayout;
    this.tvEmptyLayout = tvEmptyLayout;
    this.tvIstest = tvIstest;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the result unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so root is the layout's top view even when a parent is
    // given.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The first lookup is emptyLayout; if list_test is missing, id is left as R.id.list_test after
    // four successful lookups and the remaining three are skipped.
    missingId: {
      id = R.id.emptyLayout;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.iv_add;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      ImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.list_test;
      ListView listTest = ViewBindings.findChildViewById(rootView, id);
      if (listTest == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_empty_layout;
      LinearLayout tvEmptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyLayout == null) {
        break missingId;
      }

      id = R.id.tv_istest;
      TextView tvIstest = ViewBindings.findChildViewById(rootView, id);
      if (tvIstest == null) {
        break missingId;
      }

      // Requires the top view to be a LinearLayout; otherwise the cast throws ClassCastException.
      return new ActivityMainBinding((LinearLayout) rootView, emptyLayout, ivAdd, ivLogo,
          ivSetting, listTest, refreshLayout, tvEmptyLayout, tvIstest);
    }
    // Turns the failing id into its resource name for the error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
