/*
 * Gives typed access to the views of the activity_control2 layout: a title frame with three image
 * views, a horizontal progress bar, the u_disk container and a WebView. As in the other bindings,
 * inflate passes its root to bind. bind looks up each child in order, throws on the first one that
 * is absent, and otherwise calls the private constructor.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;

public final class ActivityControl2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, exposed as a public field, unlike the private rootView.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final FrameLayout fTitle;

  @NonNull
  public final ProgressBar horizontalProgressBar;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivLogo;

  @NonNull
  public final AppCompatImageView ivSetting;

  @NonNull
  public final LinearLayout uDisk;

  @NonNull
  public final WebView webView;

  private ActivityControl2Binding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull FrameLayout fTitle, @NonNull ProgressBar horizontalProgressBar,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivLogo,
      @NonNull AppCompatImageView ivSetting, @NonNull LinearLayout uDisk, @NonNull WebView webView) {
    this.rootView = rootView;
    this.container = container;
    this.fTitle = fTitle;
    this.horizontalProgressBar = horizontalProgressBar;
    this.ivBack = ivBack;
    this.ivLogo = ivLogo;
    this.ivSetting = ivSetting;
    this.uDisk = uDisk;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityControl2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityControl2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so that attaching happens explicitly below; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_control2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityControl2Binding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException before any missing child is reported.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.f_title;
      FrameLayout fTitle = ViewBindings.findChildViewById(rootView, id);
      if (fTitle == null) {
        break missingId;
      }

      id = R.id.horizontalProgressBar;
      ProgressBar horizontalProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (horizontalProgressBar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      AppCompatImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      AppCompatImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.u_disk;
      LinearLayout uDisk = ViewBindings.findChildViewById(rootView, id);
      if (uDisk == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // rootView is cast again and passed next to container, so both fields point at one view.
      return new ActivityControl2Binding((LinearLayout) rootView, container, fTitle,
          horizontalProgressBar, ivBack, ivLogo, ivSetting, uDisk, webView);
    }
    // Each break follows an assignment to id, so it holds the first missing child's id when
    // control arrives here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
