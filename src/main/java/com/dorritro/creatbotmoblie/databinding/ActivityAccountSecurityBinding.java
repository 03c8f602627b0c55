/*
 * Exposes the account security screen's title bar and its change-password and delete-account rows
 * as typed fields. Both inflate overloads lead into bind, which resolves each child by id in a
 * fixed order. It either returns a fully populated binding or throws before any binding object is
 * created.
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

public final class ActivityAccountSecurityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the title include's own binding, so its children are reached through iTitle rather than
   * from this root.
   */
  @NonNull
  public final NewTitleLayoutBinding iTitle;

  @NonNull
  public final LinearLayout llChangePassword;

  @NonNull
  public final LinearLayout llDeleteAccount;

  private ActivityAccountSecurityBinding(@NonNull LinearLayout rootView,
      @NonNull NewTitleLayoutBinding iTitle, @NonNull LinearLayout llChangePassword,
      @NonNull LinearLayout llDeleteAccount) {
    this.rootView = rootView;
    this.iTitle = iTitle;
    this.llChangePassword = llChangePassword;
    this.llDeleteAccount = llDeleteAccount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountSecurityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountSecurityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching while parent still shapes the root's layout
    // parameters; attachToParent set to true needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.activity_account_security, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountSecurityBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.i_title;
      View iTitle = ViewBindings.findChildViewById(rootView, id);
      if (iTitle == null) {
        break missingId;
      }
      // The include is wrapped as soon as it is found, before the later lookups, so a missing row
      // further down still discards this work by throwing.
      NewTitleLayoutBinding binding_iTitle = NewTitleLayoutBinding.bind(iTitle);

      id = R.id.ll_change_password;
      LinearLayout llChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (llChangePassword == null) {
        break missingId;
      }

      id = R.id.ll_delete_account;
      LinearLayout llDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (llDeleteAccount == null) {
        break missingId;
      }

      return new ActivityAccountSecurityBinding((LinearLayout) rootView, binding_iTitle,
          llChangePassword, llDeleteAccount);
    }
    // Reached only through a break, so id holds exactly the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
