/*
 * Holds typed references to the views of the activity_add_device_scan layout, so callers don't
 * repeat id lookups. Either inflate overload builds the view tree and hands it to bind. bind finds
 * each required child by id, wraps the included title view in a NewTitleLayoutBinding, and passes
 * everything to the private constructor. bind also works on a tree inflated elsewhere. Every field
 * is final and non-null once an instance exists, because the constructor is reached only after all
 * lookups succeed.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;

public final class ActivityAddDeviceScanBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot. bind casts the view it is given to
   * LinearLayout, so a layout with a different root type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final CheckBox cbLocal;

  @NonNull
  public final EditText etPassword;

  /**
   * Not a View but the binding of the included title layout, built in bind from the view with id
   * i_title.
   */
  @NonNull
  public final NewTitleLayoutBinding iTitle;

  @NonNull
  public final ImageButton ibtnEye;

  @NonNull
  public final LinearLayout llLocalAdd;

  @NonNull
  public final LinearLayout llLocalGuest;

  @NonNull
  public final LinearLayout llPassword;

  @NonNull
  public final TextView tvDeviceImei;

  @NonNull
  public final TextView tvDeviceIp;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvLocal;

  @NonNull
  public final View viewLine;

  /**
   * Private, so bind is the only way to create an instance; it only stores references that bind
   * has already checked.
   */
  private ActivityAddDeviceScanBinding(@NonNull LinearLayout rootView, @NonNull Button btnSubmit,
      @NonNull CheckBox cbLocal, @NonNull EditText etPassword, @NonNull NewTitleLayoutBinding iTitle,
      @NonNull ImageButton ibtnEye, @NonNull LinearLayout llLocalAdd,
      @NonNull LinearLayout llLocalGuest, @NonNull LinearLayout llPassword,
      @NonNull TextView tvDeviceImei, @NonNull TextView tvDeviceIp, @NonNull TextView tvDeviceName,
      @NonNull TextView tvLocal, @NonNull View viewLine) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.cbLocal = cbLocal;
    this.etPassword = etPassword;
    this.iTitle = iTitle;
    this.ibtnEye = ibtnEye;
    this.llLocalAdd = llLocalAdd;
    this.llLocalGuest = llLocalGuest;
    this.llPassword = llPassword;
    this.tvDeviceImei = tvDeviceImei;
    this.tvDeviceIp = tvDeviceIp;
    this.tvDeviceName = tvDeviceName;
    this.tvLocal = tvLocal;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddDeviceScanBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, leaving the caller to decide where getRoot() is
    // placed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddDeviceScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching, so the parent only supplies layout params.
    // Attaching is done below by hand so that bind receives the inflated root, not the parent that
    // inflate returns when asked to attach.
    View root = inflater.inflate(R.layout.activity_add_device_scan, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree that contains these ids. Lookups run in a fixed order and stop at the first
   * view that is not found.
   */
  @NonNull
  public static ActivityAddDeviceScanBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view still in id.
    int id;
    missingId: {
      // id is set before each lookup so that, on break, it still names the view that failed.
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

      id = R.id.i_title;
      View iTitle = ViewBindings.findChildViewById(rootView, id);
      if (iTitle == null) {
        break missingId;
      }
      // The included view is bound before the remaining lookups. Any exception thrown by
      // NewTitleLayoutBinding.bind propagates from here and is not reported through missingId.
      NewTitleLayoutBinding binding_iTitle = NewTitleLayoutBinding.bind(iTitle);

      id = R.id.ibtn_eye;
      ImageButton ibtnEye = ViewBindings.findChildViewById(rootView, id);
      if (ibtnEye == null) {
        break missingId;
      }

      id = R.id.ll_local_add;
      LinearLayout llLocalAdd = ViewBindings.findChildViewById(rootView, id);
      if (llLocalAdd == null) {
        break missingId;
      }

      id = R.id.ll_local_guest;
      LinearLayout llLocalGuest = ViewBindings.findChildViewById(rootView, id);
      if (llLocalGuest == null) {
        break missingId;
      }

      id = R.id.ll_password;
      LinearLayout llPassword = ViewBindings.findChildViewById(rootView, id);
      if (llPassword == null) {
        break missingId;
      }

      id = R.id.tv_device_imei;
      TextView tvDeviceImei = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceImei == null) {
        break missingId;
      }

      id = R.id.tv_device_ip;
      TextView tvDeviceIp = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceIp == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_local;
      TextView tvLocal = ViewBindings.findChildViewById(rootView, id);
      if (tvLocal == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned non-null views.
      return new ActivityAddDeviceScanBinding((LinearLayout) rootView, btnSubmit, cbLocal,
          etPassword, binding_iTitle, ibtnEye, llLocalAdd, llLocalGuest, llPassword, tvDeviceImei,
          tvDeviceIp, tvDeviceName, tvLocal, viewLine);
    }
    // Example: if btn_submit through tv_device_imei are found but tv_device_ip is not, id still
    // holds R.id.tv_device_ip. getResourceName then yields a string of the form
    // package:id/tv_device_ip, which becomes the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is thrown as a NullPointerException rather than returned as null, so callers
    // never get a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
