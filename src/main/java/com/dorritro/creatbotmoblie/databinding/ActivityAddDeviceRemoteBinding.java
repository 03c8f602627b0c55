/*
 * Binds the remote add-device form, the largest of these screens. Under the title include it holds
 * serial and password fields, an eye toggle, a scan icon, a submit button, a local checkbox with
 * its label and two local-device rows. The inflate overloads create the tree and call bind, which
 * walks ten ids in a fixed order and returns a binding only when all of them are present. A
 * missing id ends the walk at once and is reported by resource name in a NullPointerException, so
 * the constructor never receives a null argument.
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

public final class ActivityAddDeviceRemoteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSubmit;

  /**
   * cbLocal and tvLocal are separate views; this class does nothing to tie the label to the
   * checkbox state.
   */
  @NonNull
  public final CheckBox cbLocal;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etSn;

  @NonNull
  public final NewTitleLayoutBinding iTitle;

  @NonNull
  public final ImageButton ibtnEye;

  @NonNull
  public final ImageView ibtnScan;

  /**
   * llLocalAdd and llLocalDevice are distinct rows under different ids, and bind requires both of
   * them.
   */
  @NonNull
  public final LinearLayout llLocalAdd;

  @NonNull
  public final LinearLayout llLocalDevice;

  @NonNull
  public final TextView tvLocal;

  private ActivityAddDeviceRemoteBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnSubmit, @NonNull CheckBox cbLocal, @NonNull EditText etPassword,
      @NonNull EditText etSn, @NonNull NewTitleLayoutBinding iTitle, @NonNull ImageButton ibtnEye,
      @NonNull ImageView ibtnScan, @NonNull LinearLayout llLocalAdd,
      @NonNull LinearLayout llLocalDevice, @NonNull TextView tvLocal) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.cbLocal = cbLocal;
    this.etPassword = etPassword;
    this.etSn = etSn;
    this.iTitle = iTitle;
    this.ibtnEye = ibtnEye;
    this.ibtnScan = ibtnScan;
    this.llLocalAdd = llLocalAdd;
    this.llLocalDevice = llLocalDevice;
    this.tvLocal = tvLocal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddDeviceRemoteBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attach, so the root gets no parent-derived
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddDeviceRemoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so parent, when given, only supplies layout parameters; the
    // addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_add_device_remote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddDeviceRemoteBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.btn_submit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.cb_local;
      CheckBox cbLocal = ViewBindings.findChildViewById(rootView, id);
      if (cbLocal == null) {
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

      id = R.id.i_title;
      View iTitle = ViewBindings.findChildViewById(rootView, id);
      if (iTitle == null) {
        break missingId;
      }
      // The title include is bound in fifth place, so its binding is built before the remaining
      // four lookups run.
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

      id = R.id.ll_local_add;
      LinearLayout llLocalAdd = ViewBindings.findChildViewById(rootView, id);
      if (llLocalAdd == null) {
        break missingId;
      }

      id = R.id.ll_local_device;
      LinearLayout llLocalDevice = ViewBindings.findChildViewById(rootView, id);
      if (llLocalDevice == null) {
        break missingId;
      }

      id = R.id.tv_local;
      TextView tvLocal = ViewBindings.findChildViewById(rootView, id);
      if (tvLocal == null) {
        break missingId;
      }

      // All ten references are non-null at this point; the cast assumes the layout root is a
      // LinearLayout.
      return new ActivityAddDeviceRemoteBinding((LinearLayout) rootView, btnSubmit, cbLocal,
          etPassword, etSn, binding_iTitle, ibtnEye, ibtnScan, llLocalAdd, llLocalDevice, tvLocal);
    }
    // Only reached by a break, so id is the first of the ten in lookup order that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
