/*
 * Holds typed references to the views of the activity_net_config layout, so callers can use them
 * without looking each one up by id. Both inflate overloads end in bind, and bind is the only
 * place an instance is built. bind checks the included title, the submit button, the
 * password-visibility toggle and the two text fields in a fixed order. It returns a binding only
 * when all five are found; otherwise it throws for the first one missing.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;

public final class ActivityNetConfigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NewTitleLayoutBinding iTitle;

  @NonNull
  public final Button submit;

  @NonNull
  public final ImageButton toggleShowPassword;

  @NonNull
  public final EditText wifiName;

  @NonNull
  public final EditText wifiPassword;

  /**
   * Private, so every instance comes from bind and each final field is set once to a view that
   * bind has already checked is not null.
   */
  private ActivityNetConfigBinding(@NonNull LinearLayout rootView, @NonNull NewTitleLayoutBinding iTitle,
      @NonNull Button submit, @NonNull ImageButton toggleShowPassword, @NonNull EditText wifiName,
      @NonNull EditText wifiPassword) {
    this.rootView = rootView;
    this.iTitle = iTitle;
    this.submit = submit;
    this.toggleShowPassword = toggleShowPassword;
    this.wifiName = wifiName;
    this.wifiPassword = wifiPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNetConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false means the inflated tree is returned on its own, not attached
    // to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNetConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it can still use the parent's layout
    // parameters; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.activity_net_config, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this line throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNetConfigBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.i_title;
      View iTitle = ViewBindings.findChildViewById(rootView, id);
      if (iTitle == null) {
        break missingId;
      }
      // The included view is handed to NewTitleLayoutBinding.bind, and that nested binding is
      // stored in place of the raw view.
      NewTitleLayoutBinding binding_iTitle = NewTitleLayoutBinding.bind(iTitle);

      id = R.id.submit;
      Button submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.toggle_show_password;
      ImageButton toggleShowPassword = ViewBindings.findChildViewById(rootView, id);
      if (toggleShowPassword == null) {
        break missingId;
      }

      id = R.id.wifi_name;
      EditText wifiName = ViewBindings.findChildViewById(rootView, id);
      if (wifiName == null) {
        break missingId;
      }

      id = R.id.wifi_password;
      EditText wifiPassword = ViewBindings.findChildViewById(rootView, id);
      if (wifiPassword == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityNetConfigBinding((LinearLayout) rootView, binding_iTitle, submit,
          toggleShowPassword, wifiName, wifiPassword);
    }
    // Because id was last set just before the failing check, a tree with no wifi_name view gives
    // "Missing required view with ID: <package>:id/wifi_name" even if the views after it exist.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
