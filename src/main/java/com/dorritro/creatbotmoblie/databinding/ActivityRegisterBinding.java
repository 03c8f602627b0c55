/*
 * Exposes the sixteen views of the activity_register layout as public final fields, among them the
 * entry fields, buttons, checkbox, logo, navigation bar and an included title. Both inflate
 * overloads lead to bind, which looks up each required id in the order the fields are declared.
 * bind returns a filled binding only when every lookup succeeds. The first absent view stops the
 * search and turns into a NullPointerException that names that view's resource, so the views after
 * it are never looked up.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;
import com.dorritro.creatbotmoblie.customview.nav.NavigationBar;

public final class ActivityRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A LinearLayout found by id under the root, separate from rootView. The lookup searches the
   * root's children, so the root itself cannot supply this id.
   */
  @NonNull
  public final LinearLayout activityRegister;

  @NonNull
  public final Button btnRegister;

  @NonNull
  public final CheckBox cb1;

  @NonNull
  public final EditText code;

  @NonNull
  public final AppCompatButton getCode;

  @NonNull
  public final NewTitleLayoutBinding iTitle;

  @NonNull
  public final LinearLayout llCb;

  @NonNull
  public final LinearLayout llPasswordRules;

  @NonNull
  public final ImageView logoView;

  @NonNull
  public final NavigationBar navBar1;

  @NonNull
  public final EditText passwd;

  @NonNull
  public final EditText passwd2;

  @NonNull
  public final ImageButton toggleShowPassword;

  @NonNull
  public final ImageButton toggleShowPassword2;

  @NonNull
  public final TextView tvService;

  @NonNull
  public final EditText userName;

  /**
   * The constructor only takes the views that bind has collected and stores them, in the same
   * order as the lookups.
   */
  private ActivityRegisterBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityRegister, @NonNull Button btnRegister, @NonNull CheckBox cb1,
      @NonNull EditText code, @NonNull AppCompatButton getCode,
      @NonNull NewTitleLayoutBinding iTitle, @NonNull LinearLayout llCb,
      @NonNull LinearLayout llPasswordRules, @NonNull ImageView logoView,
      @NonNull NavigationBar navBar1, @NonNull EditText passwd, @NonNull EditText passwd2,
      @NonNull ImageButton toggleShowPassword, @NonNull ImageButton toggleShowPassword2,
      @NonNull TextView tvService, @NonNull EditText userName) {
    this.rootView = rootView;
    this.activityRegister = activityRegister;
    this.btnRegister = btnRegister;
    this.cb1 = cb1;
    this.code = code;
    this.getCode = getCode;
    this.iTitle = iTitle;
    this.llCb = llCb;
    this.llPasswordRules = llPasswordRules;
    this.logoView = logoView;
    this.navBar1 = navBar1;
    this.passwd = passwd;
    this.passwd2 = passwd2;
    this.toggleShowPassword = toggleShowPassword;
    this.toggleShowPassword2 = toggleShowPassword2;
    this.tvService = tvService;
    this.userName = userName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the inflated or bound root as a LinearLayout, the type bind cast it to.
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied only after inflation, so the inflater itself never attaches the
    // view.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      // This call needs a non-null parent; attachToParent true with a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The lookups run in declaration order; changing that order changes which id is reported
      // when several views are missing at once.
      id = R.id.activity_register;
      LinearLayout activityRegister = ViewBindings.findChildViewById(rootView, id);
      if (activityRegister == null) {
        break missingId;
      }

      id = R.id.btn_register;
      Button btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.cb_1;
      CheckBox cb1 = ViewBindings.findChildViewById(rootView, id);
      if (cb1 == null) {
        break missingId;
      }

      id = R.id.code;
      EditText code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = R.id.get_code;
      AppCompatButton getCode = ViewBindings.findChildViewById(rootView, id);
      if (getCode == null) {
        break missingId;
      }

      // Unlike the other lookups, i_title is fetched as a plain View because the included layout
      // is bound separately on the next step.
      id = R.id.i_title;
      View iTitle = ViewBindings.findChildViewById(rootView, id);
      if (iTitle == null) {
        break missingId;
      }
      // The included view must contain whatever NewTitleLayoutBinding.bind requires, and that
      // check happens before ll_cb and the later views are searched.
      NewTitleLayoutBinding binding_iTitle = NewTitleLayoutBinding.bind(iTitle);

      id = R.id.ll_cb;
      LinearLayout llCb = ViewBindings.findChildViewById(rootView, id);
      if (llCb == null) {
        break missingId;
      }

      id = R.id.ll_password_rules;
      LinearLayout llPasswordRules = ViewBindings.findChildViewById(rootView, id);
      if (llPasswordRules == null) {
        break missingId;
      }

      id = R.id.logoView;
      ImageView logoView = ViewBindings.findChildViewById(rootView, id);
      if (logoView == null) {
        break missingId;
      }

      id = R.id.nav_bar_1;
      NavigationBar navBar1 = ViewBindings.findChildViewById(rootView, id);
      if (navBar1 == null) {
        break missingId;
      }

      id = R.id.passwd;
      EditText passwd = ViewBindings.findChildViewById(rootView, id);
      if (passwd == null) {
        break missingId;
      }

      id = R.id.passwd2;
      EditText passwd2 = ViewBindings.findChildViewById(rootView, id);
      if (passwd2 == null) {
        break missingId;
      }

      id = R.id.toggle_show_password;
      ImageButton toggleShowPassword = ViewBindings.findChildViewById(rootView, id);
      if (toggleShowPassword == null) {
        break missingId;
      }

      id = R.id.toggle_show_password2;
      ImageButton toggleShowPassword2 = ViewBindings.findChildViewById(rootView, id);
      if (toggleShowPassword2 == null) {
        break missingId;
      }

      id = R.id.tv_service;
      TextView tvService = ViewBindings.findChildViewById(rootView, id);
      if (tvService == null) {
        break missingId;
      }

      // userName is the last check. If only this view is absent, all fifteen earlier lookups run
      // before the block is left.
      id = R.id.userName;
      EditText userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a layout with a different root type fails here even
      // after every child was found.
      return new ActivityRegisterBinding((LinearLayout) rootView, activityRegister, btnRegister,
          cb1, code, getCode, binding_iTitle, llCb, llPasswordRules, logoView, navBar1, passwd,
          passwd2, toggleShowPassword, toggleShowPassword2, tvService, userName);
    }
    // id holds the last id assigned before the break. For example, a tree with passwd but no
    // passwd2 reports passwd2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
