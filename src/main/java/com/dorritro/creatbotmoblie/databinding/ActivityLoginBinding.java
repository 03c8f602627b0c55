/*
 * Maps the activity_login layout's views to typed fields: a checkbox, two text inputs, a button,
 * an image button, images and text views. inflate creates the tree and passes its root to bind.
 * bind checks each required id in turn and either builds the instance through the private
 * constructor or throws naming the first missing id. Unlike the other fields, container is not
 * found by id but is the root view itself, so container and getRoot() return the same object.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cb1;

  @NonNull
  public final ImageView clearText;

  /**
   * Same object as rootView: bind assigns it by casting the root, with no id lookup and no null
   * check.
   */
  @NonNull
  public final LinearLayout container;

  /**
   * Found by the container1 id below the root, unlike container.
   */
  @NonNull
  public final LinearLayout container1;

  @NonNull
  public final TextView forgotPassword;

  @NonNull
  public final TextView guest;

  @NonNull
  public final Button login;

  @NonNull
  public final ImageView logoView;

  @NonNull
  public final EditText password;

  @NonNull
  public final TextView register;

  @NonNull
  public final ImageButton toggleShowPassword;

  @NonNull
  public final TextView tvService;

  @NonNull
  public final EditText username;

  /**
   * Receives the root twice, as rootView and as container, because bind passes the same cast view
   * for both.
   */
  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cb1,
      @NonNull ImageView clearText, @NonNull LinearLayout container,
      @NonNull LinearLayout container1,
      @NonNull TextView forgotPassword, @NonNull TextView guest, @NonNull Button login,
      @NonNull ImageView logoView, @NonNull EditText password, @NonNull TextView register,
      @NonNull ImageButton toggleShowPassword, @NonNull TextView tvService,
      @NonNull EditText username) {
    this.rootView = rootView;
    this.cb1 = cb1;
    this.clearText = clearText;
    this.container = container;
    this.container1 = container1;
    this.forgotPassword = forgotPassword;
    this.guest = guest;
    this.login = login;
    this.logoView = logoView;
    this.password = password;
    this.register = register;
    this.toggleShowPassword = toggleShowPassword;
    this.tvService = tvService;
    this.username = username;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller places getRoot() on screen.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so root is the layout's top view; when attachToParent is true it is
    // added below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in the order cb_1, clear_text, container1 and onward; for example, if password
    // is absent, id stays R.id.password and register, toggle_show_password, tv_service and
    // username are never searched.
    missingId: {
      id = R.id.cb_1;
      CheckBox cb1 = ViewBindings.findChildViewById(rootView, id);
      if (cb1 == null) {
        break missingId;
      }

      id = R.id.clear_text;
      ImageView clearText = ViewBindings.findChildViewById(rootView, id);
      if (clearText == null) {
        break missingId;
      }

      // The root is cast before any id check; if the top view is not a LinearLayout, this throws
      // ClassCastException rather than the missing-view exception.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.container1;
      LinearLayout container1 = ViewBindings.findChildViewById(rootView, id);
      if (container1 == null) {
        break missingId;
      }

      id = R.id.forgot_password;
      TextView forgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (forgotPassword == null) {
        break missingId;
      }

      id = R.id.guest;
      TextView guest = ViewBindings.findChildViewById(rootView, id);
      if (guest == null) {
        break missingId;
      }

      id = R.id.login;
      Button login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.logoView;
      ImageView logoView = ViewBindings.findChildViewById(rootView, id);
      if (logoView == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.register;
      TextView register = ViewBindings.findChildViewById(rootView, id);
      if (register == null) {
        break missingId;
      }

      id = R.id.toggle_show_password;
      ImageButton toggleShowPassword = ViewBindings.findChildViewById(rootView, id);
      if (toggleShowPassword == null) {
        break missingId;
      }

      id = R.id.tv_service;
      TextView tvService = ViewBindings.findChildViewById(rootView, id);
      if (tvService == null) {
        break missingId;
      }

      id = R.id.username;
      EditText username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // Casts the root again for rootView; both casts yield the same reference.
      return new ActivityLoginBinding((LinearLayout) rootView, cb1, clearText, container,
          container1, forgotPassword, guest, login, logoView, password, register,
          toggleShowPassword, tvService, username);
    }
    // Converts the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
