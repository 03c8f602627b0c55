/*
 * Binds the activity_change_account_pwd layout under a LinearLayout root. It holds three EditText
 * fields, three ImageButtons named after them, a submit Button, a TextView and an included title
 * layout. inflate creates the tree and calls bind, which looks up the nine children by id in a
 * fixed order and binds the title through NewTitleLayoutBinding. Only then does bind call the
 * private constructor. A missing child surfaces as a NullPointerException naming its resource, so
 * a built binding always has every field set.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;

public final class ActivityChangeAccountPwdBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, as the ViewBinding interface requires.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the NewTitleLayoutBinding built from the view with id i_title, not the View itself.
   */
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

  @NonNull
  public final TextView tvForgetPassword;

  /**
   * Parameter order matches the field order, and bind passes arguments in the same order. Swapping
   * two arguments of the same type, such as the EditTexts, would compile and silently mix up the
   * fields.
   */
  private ActivityChangeAccountPwdBinding(@NonNull LinearLayout rootView,
      @NonNull NewTitleLayoutBinding iTitle, @NonNull EditText new1Password,
      @NonNull EditText new2Password, @NonNull EditText oldPassword, @NonNull Button submit,
      @NonNull ImageButton toggleShowNew1Password, @NonNull ImageButton toggleShowNew2Password,
      @NonNull ImageButton toggleShowOldPassword, @NonNull TextView tvForgetPassword) {
    this.rootView = rootView;
    this.iTitle = iTitle;
    this.new1Password = new1Password;
    this.new2Password = new2Password;
    this.oldPassword = oldPassword;
    this.submit = submit;
    this.toggleShowNew1Password = toggleShowNew1Password;
    this.toggleShowNew2Password = toggleShowNew2Password;
    this.toggleShowOldPassword = toggleShowOldPassword;
    this.tvForgetPassword = tvForgetPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangeAccountPwdBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeAccountPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here whatever the flag says, so inflate returns the layout's own root
    // rather than parent.
    View root = inflater.inflate(R.layout.activity_change_account_pwd, parent, false);
    // parent must not be null when this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeAccountPwdBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view still in id.
    int id;
    // id is assigned before every lookup; the break path relies on it to name the view that was
    // not found.
    missingId: {
      id = R.id.i_title;
      View iTitle = ViewBindings.findChildViewById(rootView, id);
      if (iTitle == null) {
        break missingId;
      }
      // Any exception from NewTitleLayoutBinding.bind leaves this method directly and skips the
      // missing-view message.
      NewTitleLayoutBinding binding_iTitle = NewTitleLayoutBinding.bind(iTitle);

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

      id = R.id.tv_forget_password;
      TextView tvForgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvForgetPassword == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null views.
      return new ActivityChangeAccountPwdBinding((LinearLayout) rootView, binding_iTitle,
          new1Password, new2Password, oldPassword, submit, toggleShowNew1Password,
          toggleShowNew2Password, toggleShowOldPassword, tvForgetPassword);
    }
    // Example: if old_password is absent, new1_password and new2_password have already been found
    // and id equals R.id.old_password. The message reads Missing required view with ID: followed
    // by a name like package:id/old_password.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
