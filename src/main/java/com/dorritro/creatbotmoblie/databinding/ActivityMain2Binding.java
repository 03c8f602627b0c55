/*
 * Gives typed access to the activity_main_2 layout, whose root is a ConstraintLayout holding three
 * ImageViews, two Buttons, three FrameLayouts, a TextView and a ViewPager2. inflate creates the
 * tree and calls bind. bind looks up each of ten ids in a fixed order and builds the instance only
 * if all are found. getRoot then returns the ConstraintLayout passed to bind.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.dorritro.creatbotmoblie.R;

public final class ActivityMain2Binding implements ViewBinding {
  /**
   * Typed as ConstraintLayout, so getRoot returns that type without a cast at the call site.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final Button mainTabLocal;

  @NonNull
  public final FrameLayout mainTabLocalLayout;

  @NonNull
  public final Button mainTabRemote;

  @NonNull
  public final FrameLayout mainTabRemoteLayout;

  @NonNull
  public final FrameLayout toolbar;

  @NonNull
  public final TextView tvIstest;

  /**
   * ViewPager2 from androidx; this binding only holds the reference and sets no adapter.
   */
  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Only bind reaches this constructor, after every view has been found.
   */
  private ActivityMain2Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivAdd,
      @NonNull ImageView ivLogo, @NonNull ImageView ivSetting, @NonNull Button mainTabLocal,
      @NonNull FrameLayout mainTabLocalLayout, @NonNull Button mainTabRemote,
      @NonNull FrameLayout mainTabRemoteLayout, @NonNull FrameLayout toolbar,
      @NonNull TextView tvIstest, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.ivAdd = ivAdd;
    this.ivLogo = ivLogo;
    this.ivSetting = ivSetting;
    this.mainTabLocal = mainTabLocal;
    this.mainTabLocalLayout = mainTabLocalLayout;
    this.mainTabRemote = mainTabRemote;
    this.mainTabRemoteLayout = mainTabRemoteLayout;
    this.toolbar = toolbar;
    this.tvIstest = tvIstest;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMain2Binding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a null parent with no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMain2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The resource is activity_main_2; the view is inflated unattached so bind receives the
    // layout's own root.
    View root = inflater.inflate(R.layout.activity_main_2, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, else NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMain2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: a layout lacking tv_istest gets through the first eight lookups, id holds
    // R.id.tv_istest, and view_pager is never searched before the throw.
    missingId: {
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

      id = R.id.main_tab_local;
      Button mainTabLocal = ViewBindings.findChildViewById(rootView, id);
      if (mainTabLocal == null) {
        break missingId;
      }

      id = R.id.main_tab_local_layout;
      FrameLayout mainTabLocalLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainTabLocalLayout == null) {
        break missingId;
      }

      id = R.id.main_tab_remote;
      Button mainTabRemote = ViewBindings.findChildViewById(rootView, id);
      if (mainTabRemote == null) {
        break missingId;
      }

      id = R.id.main_tab_remote_layout;
      FrameLayout mainTabRemoteLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainTabRemoteLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      FrameLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_istest;
      TextView tvIstest = ViewBindings.findChildViewById(rootView, id);
      if (tvIstest == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout; any other top view type throws ClassCastException.
      return new ActivityMain2Binding((ConstraintLayout) rootView, ivAdd, ivLogo, ivSetting,
          mainTabLocal, mainTabLocalLayout, mainTabRemote, mainTabRemoteLayout, toolbar, tvIstest,
          viewPager);
    }
    // Names the failing id in the exception, so the message shows which required view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
