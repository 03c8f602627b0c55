/*
 * Wraps the about screen layout so its title bar, three clickable rows, a version text and a dot
 * view are reachable as typed final fields instead of repeated lookups. Callers either inflate the
 * layout through one of the inflate methods, which always end in bind, or pass an already inflated
 * root to bind directly. bind finds every required child once and fails fast with a
 * NullPointerException naming the first absent id. It builds the binding only after all lookups
 * succeed.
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

public final class ActivityAboutDorritroBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the binding of the included title layout, built from the view found under i_title rather
   * than that view itself.
   */
  @NonNull
  public final NewTitleLayoutBinding iTitle;

  @NonNull
  public final LinearLayout llPrivacyPolicy;

  @NonNull
  public final LinearLayout llServiceAgreement;

  @NonNull
  public final LinearLayout llUpdateApp;

  @NonNull
  public final TextView version;

  @NonNull
  public final View viewDot;

  private ActivityAboutDorritroBinding(@NonNull LinearLayout rootView,
      @NonNull NewTitleLayoutBinding iTitle, @NonNull LinearLayout llPrivacyPolicy,
      @NonNull LinearLayout llServiceAgreement, @NonNull LinearLayout llUpdateApp,
      @NonNull TextView version, @NonNull View viewDot) {
    this.rootView = rootView;
    this.iTitle = iTitle;
    this.llPrivacyPolicy = llPrivacyPolicy;
    this.llServiceAgreement = llServiceAgreement;
    this.llUpdateApp = llUpdateApp;
    this.version = version;
    this.viewDot = viewDot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutDorritroBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout parameters have nothing to be generated against, and
    // the view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutDorritroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout parameters; attaching
    // happens separately below, which needs parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_about_dorritro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutDorritroBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.i_title;
      View iTitle = ViewBindings.findChildViewById(rootView, id);
      if (iTitle == null) {
        break missingId;
      }
      NewTitleLayoutBinding binding_iTitle = NewTitleLayoutBinding.bind(iTitle);

      id = R.id.ll_privacy_policy;
      LinearLayout llPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (llPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.ll_service_agreement;
      LinearLayout llServiceAgreement = ViewBindings.findChildViewById(rootView, id);
      if (llServiceAgreement == null) {
        break missingId;
      }

      id = R.id.ll_update_app;
      LinearLayout llUpdateApp = ViewBindings.findChildViewById(rootView, id);
      if (llUpdateApp == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      id = R.id.view_dot;
      View viewDot = ViewBindings.findChildViewById(rootView, id);
      if (viewDot == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new ActivityAboutDorritroBinding((LinearLayout) rootView, binding_iTitle,
          llPrivacyPolicy, llServiceAgreement, llUpdateApp, version, viewDot);
    }
    // getResourceName turns the last id tried into its package:type/entry form, so the message
    // names the first child missing in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
