/*
 * Binds the manual add-device form: serial and password text fields, an eye toggle, a scan icon, a
 * submit button and the shared title include. Creation always runs through bind, whether it starts
 * from inflate or from an existing root. bind checks each of the six children in a fixed order and
 * stops at the first one that is missing. The resulting object only holds references; it installs
 * no listeners and reads no input.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;

public final class ActivityAddDeviceHandBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etSn;

  @NonNull
  public final NewTitleLayoutBinding iTitle;

  @NonNull
  public final ImageButton ibtnEye;

  /**
   * Declared as ImageView, unlike ibtnEye, so only ImageView methods are available on it without a
   * cast.
   */
  @NonNull
  public final ImageView ibtnScan;

  private ActivityAddDeviceHandBinding(@NonNull LinearLayout rootView, @NonNull Button btnSubmit,
      @NonNull EditText etPassword, @NonNull EditText etSn, @NonNull NewTitleLayoutBinding iTitle,
      @NonNull ImageButton ibtnEye, @NonNull ImageView ibtnScan) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etPassword = etPassword;
    this.etSn = etSn;
    this.iTitle = iTitle;
    this.ibtnEye = ibtnEye;
    this.ibtnScan = ibtnScan;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddDeviceHandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddDeviceHandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout parameters without adding the
    // view; adding happens next, and only when asked.
    View root = inflater.inflate(R.layout.activity_add_device_hand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddDeviceHandBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.btn_submit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_sn;
      EditText etSn = ViewBindings.findChildViewById(rootView, id);
      if (etSn == null) {
        break missingId;
      }

      // The title include is checked fourth, after the form fields, so when several views are
      // missing the error names an earlier one such as btn_submit.
      id = R.id.i_title;
      View iTitle = ViewBindings.findChildViewById(rootView, id);
      if (iTitle == null) {
        break missingId;
      }
      // The found view is the include's root, and it is passed to NewTitleLayoutBinding.bind to
      // get that layout's own typed fields.
      NewTitleLayoutBinding binding_iTitle = NewTitleLayoutBinding.bind(iTitle);

      id = R.id.ibtn_eye;
      ImageButton ibtnEye = ViewBindings.findChildViewById(rootView, id);
      if (ibtnEye == null) {
        break missingId;
      }

      id = R.id.ibtn_scan;
      ImageView ibtnScan = ViewBindings.findChildViewById(rootView, id);
      if (ibtnScan == null) {
        break missingId;
      }

      return new ActivityAddDeviceHandBinding((LinearLayout) rootView, btnSubmit, etPassword, etSn,
          binding_iTitle, ibtnEye, ibtnScan);
    }
    // The id resolves to a full resource name, so the message identifies the layout child by name
    // rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
