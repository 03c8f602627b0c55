/*
 * Binds the activity_reset_device_pwd layout, which has an included title, three password fields,
 * three visibility toggles and a submit button. Callers either inflate the layout or pass an
 * existing root to bind. Both paths rely on bind to find every view under that root. bind checks
 * the title, then the two new-password fields, the old-password field, submit and the three
 * toggles. It builds the binding only when all are present, and otherwise throws for the first one
 * missing.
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

public final class ActivityResetDevicePwdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NewTitleLayoutBinding iTitle;

  @NonNull
  public final EditText new1Password;

  @NonNull
  public final EditText new2Password;

  @NonNull
  public final EditText oldPassword;

  @NonNull
  public final Button submit;

  @NonNull
  public final ImageButton toggleShowNew1Password;

  @NonNull
  public final ImageButton toggleShowNew2Password;

  @NonNull
  public final ImageButton toggleShowOldPassword;

  /**
   * Called only at the end of bind, so all eight stored views are non-null and cannot be replaced
   * afterwards.
   */
  private ActivityResetDevicePwdBinding(@NonNull LinearLayout rootView,
      @NonNull NewTitleLayoutBinding iTitle, @NonNull EditText new1Password,
      @NonNull EditText new2Password, @NonNull EditText oldPassword, @NonNull Button submit,
      @NonNull ImageButton toggleShowNew1Password, @NonNull ImageButton toggleShowNew2Password,
      @NonNull ImageButton toggleShowOldPassword) {
    this.rootView = rootView;
    this.iTitle = iTitle;
    this.new1Password = new1Password;
    this.new2Password = new2Password;
    this.oldPassword = oldPassword;
    this.submit = submit;
    this.toggleShowNew1Password = toggleShowNew1Password;
    this.toggleShowNew2Password = toggleShowNew2Password;
    this.toggleShowOldPassword = toggleShowOldPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResetDevicePwdBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResetDevicePwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; the false argument keeps the inflater from
    // adding the view itself.
    View root = inflater.inflate(R.layout.activity_reset_device_pwd, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResetDevicePwdBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The title is checked first, so a layout without i_title fails before any password field is
      // looked up.
      id = R.id.i_title;
      View iTitle = ViewBindings.findChildViewById(rootView, id);
      if (iTitle == null) {
        break missingId;
      }
      NewTitleLayoutBinding binding_iTitle = NewTitleLayoutBinding.bind(iTitle);

      // new1_password and new2_password are checked before old_password, which is the reverse of
      // how the fields are declared.
      id = R.id.new1_password;
      EditText new1Password = ViewBindings.findChildViewById(rootView, id);
      if (new1Password == null) {
        break missingId;
      }

      id = R.id.new2_password;
      EditText new2Password = ViewBindings.findChildViewById(rootView, id);
      if (new2Password == null) {
        break missingId;
      }

      id = R.id.old_password;
      EditText oldPassword = ViewBindings.findChildViewById(rootView, id);
      if (oldPassword == null) {
        break missingId;
      }

      id = R.id.submit;
      Button submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      // The toggles are looked up in the same new1, new2, old order as the password fields.
      id = R.id.toggle_show_new1_password;
      ImageButton toggleShowNew1Password = ViewBindings.findChildViewById(rootView, id);
      if (toggleShowNew1Password == null) {
        break missingId;
      }

      id = R.id.toggle_show_new2_password;
      ImageButton toggleShowNew2Password = ViewBindings.findChildViewById(rootView, id);
      if (toggleShowNew2Password == null) {
        break missingId;
      }

      id = R.id.toggle_show_old_password;
      ImageButton toggleShowOldPassword = ViewBindings.findChildViewById(rootView, id);
      if (toggleShowOldPassword == null) {
        break missingId;
      }

      // The cast to LinearLayout assumes that root type; another root type throws
      // ClassCastException even with all children present.
      return new ActivityResetDevicePwdBinding((LinearLayout) rootView, binding_iTitle, new1Password,
          new2Password, oldPassword, submit, toggleShowNew1Password, toggleShowNew2Password,
          toggleShowOldPassword);
    }
    // For example, if only toggle_show_old_password is missing, the first seven checks pass and id
    // still names that toggle when the error is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
