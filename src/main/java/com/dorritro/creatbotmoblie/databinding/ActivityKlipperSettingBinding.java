/*
 * Holds typed references to every view in the activity_klipper_setting layout, so callers reach
 * them as fields instead of repeated id lookups. Both inflate paths inflate the layout and hand
 * its root to bind. bind finds each child by id in alphabetical order of id name and builds the
 * instance through the private constructor. The included title is wrapped in its own
 * NewTitleLayoutBinding rather than kept as a plain view. Construction is all or nothing: one
 * missing id makes bind throw, so a returned instance always has every field set.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;

/**
 * Instances come only from bind, since the constructor is private; all fields are final, so each
 * reference stays fixed for the life of the object and points into the tree under rootView.
 */
public final class ActivityKlipperSettingBinding implements ViewBinding {
  /**
   * Top of the inflated tree, exposed through getRoot; bind casts the incoming view to
   * LinearLayout, so a layout whose top element is another type fails there with
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the binding object for the included title layout, not the raw view, so the title's
   * children are reached through this object's own fields.
   */
  @NonNull
  public final NewTitleLayoutBinding iTitle;

  /**
   * Typed only as View, so anything beyond View methods needs a cast by the caller.
   */
  @NonNull
  public final View lineScreenRotation;

  @NonNull
  public final LinearLayout llChangePassword;

  @NonNull
  public final LinearLayout llComsTesting;

  @NonNull
  public final LinearLayout llDeleteDevice;

  @NonNull
  public final LinearLayout llDeviceNickname;

  @NonNull
  public final LinearLayout llDeviceOff;

  @NonNull
  public final LinearLayout llDeviceStandby;

  @NonNull
  public final LinearLayout llGcodeCmd;

  @NonNull
  public final LinearLayout llIp;

  @NonNull
  public final LinearLayout llPreheatSetting;

  @NonNull
  public final LinearLayout llScreenRotation;

  @NonNull
  public final LinearLayout llSpeedSetting;

  /**
   * The only SwitchCompat here; this class neither reads nor sets its checked state.
   */
  @NonNull
  public final SwitchCompat rotate;

  @NonNull
  public final TextView tvComsTesting;

  @NonNull
  public final TextView tvDeleteDevice;

  @NonNull
  public final TextView tvDevice;

  @NonNull
  public final TextView tvDeviceNickname;

  @NonNull
  public final TextView tvDeviceOff;

  @NonNull
  public final TextView tvDeviceStandby;

  @NonNull
  public final TextView tvDeviceStandbyLable;

  @NonNull
  public final TextView tvGcodeCmd;

  @NonNull
  public final TextView tvImei;

  @NonNull
  public final TextView tvIp;

  @NonNull
  public final TextView tvModel;

  @NonNull
  public final TextView tvSpeedSetting;

  /**
   * Only stores the references and performs no checks, so bind is what guarantees that none of
   * these arguments is null.
   */
  private ActivityKlipperSettingBinding(@NonNull LinearLayout rootView,
      @NonNull NewTitleLayoutBinding iTitle, @NonNull View lineScreenRotation,
      @NonNull LinearLayout llChangePassword, @NonNull LinearLayout llComsTesting,
      @NonNull LinearLayout llDeleteDevice, @NonNull LinearLayout llDeviceNickname,
      @NonNull LinearLayout llDeviceOff, @NonNull LinearLayout llDeviceStandby,
      @NonNull LinearLayout llGcodeCmd, @NonNull LinearLayout llIp,
      @NonNull LinearLayout llPreheatSetting, @NonNull LinearLayout llScreenRotation,
      @NonNull LinearLayout llSpeedSetting, @NonNull SwitchCompat rotate,
      @NonNull TextView tvComsTesting, @NonNull TextView tvDeleteDevice, @NonNull TextView tvDevice,
      @NonNull TextView tvDeviceNickname, @NonNull TextView tvDeviceOff,
      @NonNull TextView tvDeviceStandby, @NonNull TextView tvDeviceStandbyLable,
      @NonNull TextView tvGcodeCmd, @NonNull TextView tvImei, @NonNull TextView tvIp,
      @NonNull TextView tvModel, @NonNull TextView tvSpeedSetting) {
    this.rootView = rootView;
    this.iTitle = iTitle;
    this.lineScreenRotation = lineScreenRotation;
    this.llChangePassword = llChangePassword;
    this.llComsTesting = llComsTesting;
    this.llDeleteDevice = llDeleteDevice;
    this.llDeviceNickname = llDeviceNickname;
    this.llDeviceOff = llDeviceOff;
    this.llDeviceStandby = llDeviceStandby;
    this.llGcodeCmd = llGcodeCmd;
    this.llIp = llIp;
    this.llPreheatSetting = llPreheatSetting;
    this.llScreenRotation = llScreenRotation;
    this.llSpeedSetting = llSpeedSetting;
    this.rotate = rotate;
    this.tvComsTesting = tvComsTesting;
    this.tvDeleteDevice = tvDeleteDevice;
    this.tvDevice = tvDevice;
    this.tvDeviceNickname = tvDeviceNickname;
    this.tvDeviceOff = tvDeviceOff;
    this.tvDeviceStandby = tvDeviceStandby;
    this.tvDeviceStandbyLable = tvDeviceStandbyLable;
    this.tvGcodeCmd = tvGcodeCmd;
    this.tvImei = tvImei;
    this.tvIp = tvIp;
    this.tvModel = tvModel;
    this.tvSpeedSetting = tvSpeedSetting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same view bind received, already cast, so no further lookup is made.
    return rootView;
  }

  /**
   * Inflates with no parent, so nothing is attached and the root has no container whose layout
   * parameters it could take.
   */
  @NonNull
  public static ActivityKlipperSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, because attaching there would make it return parent
   * instead of the inflated root; attaching is done by hand below, so bind always sees the
   * layout's own root.
   */
  @NonNull
  public static ActivityKlipperSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_klipper_setting, parent, false);
    // With attachToParent true, parent must be non-null or addView throws NullPointerException;
    // the view is added before bind runs, so a bind failure leaves it attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a fully populated binding or throws NullPointerException naming the first absent id;
   * each found view must also match its field's class, because the generic lookup result is cast
   * on assignment.
   */
  @NonNull
  public static ActivityKlipperSettingBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id kept for the error message.
    int id;
    // id is written just before each lookup, so at any break it holds exactly the one that failed;
    // lookups run top to bottom, and only the first absent view is reported even when several are
    // missing.
    missingId: {
      View iTitle;
      id = R.id.i_title;
      // findChildViewById searches below rootView and yields null when no descendant has this id.
      iTitle = ViewBindings.findChildViewById(rootView, id);
      if (iTitle == null) {
        break missingId;
      }
      // The nested binding is built only after the null check, so a missing include is reported
      // here as i_title rather than surfacing inside NewTitleLayoutBinding.bind.
      NewTitleLayoutBinding binding_iTitle = NewTitleLayoutBinding.bind(iTitle);

      id = R.id.line_screen_rotation;
      View lineScreenRotation = ViewBindings.findChildViewById(rootView, id);
      if (lineScreenRotation == null) {
        break missingId;
      }

      // Worked case: if ll_change_password is absent while i_title and line_screen_rotation exist,
      // the block exits here with id equal to R.id.ll_change_password, and the message ends in
      // id/ll_change_password.
      id = R.id.ll_change_password;
      LinearLayout llChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (llChangePassword == null) {
        break missingId;
      }

      id = R.id.ll_coms_testing;
      LinearLayout llComsTesting = ViewBindings.findChildViewById(rootView, id);
      if (llComsTesting == null) {
        break missingId;
      }

      id = R.id.ll_delete_device;
      LinearLayout llDeleteDevice = ViewBindings.findChildViewById(rootView, id);
      if (llDeleteDevice == null) {
        break missingId;
      }

      id = R.id.ll_device_nickname;
      LinearLayout llDeviceNickname = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceNickname == null) {
        break missingId;
      }

      id = R.id.ll_device_off;
      LinearLayout llDeviceOff = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceOff == null) {
        break missingId;
      }

      id = R.id.ll_device_standby;
      LinearLayout llDeviceStandby = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceStandby == null) {
        break missingId;
      }

      id = R.id.ll_gcode_cmd;
      LinearLayout llGcodeCmd = ViewBindings.findChildViewById(rootView, id);
      if (llGcodeCmd == null) {
        break missingId;
      }

      id = R.id.ll_ip;
      LinearLayout llIp = ViewBindings.findChildViewById(rootView, id);
      if (llIp == null) {
        break missingId;
      }

      id = R.id.ll_preheat_setting;
      LinearLayout llPreheatSetting = ViewBindings.findChildViewById(rootView, id);
      if (llPreheatSetting == null) {
        break missingId;
      }

      id = R.id.ll_screen_rotation;
      LinearLayout llScreenRotation = ViewBindings.findChildViewById(rootView, id);
      if (llScreenRotation == null) {
        break missingId;
      }

      id = R.id.ll_speed_setting;
      LinearLayout llSpeedSetting = ViewBindings.findChildViewById(rootView, id);
      if (llSpeedSetting == null) {
        break missingId;
      }

      id = R.id.rotate;
      // A view of another class under this id throws ClassCastException at this assignment instead
      // of producing null.
      SwitchCompat rotate = ViewBindings.findChildViewById(rootView, id);
      if (rotate == null) {
        break missingId;
      }

      id = R.id.tv_coms_testing;
      TextView tvComsTesting = ViewBindings.findChildViewById(rootView, id);
      if (tvComsTesting == null) {
        break missingId;
      }

      id = R.id.tv_delete_device;
      TextView tvDeleteDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteDevice == null) {
        break missingId;
      }

      id = R.id.tv_device;
      TextView tvDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvDevice == null) {
        break missingId;
      }

      id = R.id.tv_device_nickname;
      TextView tvDeviceNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceNickname == null) {
        break missingId;
      }

      id = R.id.tv_device_off;
      TextView tvDeviceOff = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceOff == null) {
        break missingId;
      }

      id = R.id.tv_device_standby;
      TextView tvDeviceStandby = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceStandby == null) {
        break missingId;
      }

      id = R.id.tv_device_standby_lable;
      TextView tvDeviceStandbyLable = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceStandbyLable == null) {
        break missingId;
      }

      id = R.id.tv_gcode_cmd;
      TextView tvGcodeCmd = ViewBindings.findChildViewById(rootView, id);
      if (tvGcodeCmd == null) {
        break missingId;
      }

      id = R.id.tv_imei;
      TextView tvImei = ViewBindings.findChildViewById(rootView, id);
      if (tvImei == null) {
        break missingId;
      }

      id = R.id.tv_ip;
      TextView tvIp = ViewBindings.findChildViewById(rootView, id);
      if (tvIp == null) {
        break missingId;
      }

      id = R.id.tv_model;
      TextView tvModel = ViewBindings.findChildViewById(rootView, id);
      if (tvModel == null) {
        break missingId;
      }

      id = R.id.tv_speed_setting;
      TextView tvSpeedSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedSetting == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; argument order must match the constructor's
      // parameters exactly, since many share a type and a swap would still compile.
      return new ActivityKlipperSettingBinding((LinearLayout) rootView, binding_iTitle,
          lineScreenRotation, llChangePassword, llComsTesting, llDeleteDevice, llDeviceNickname,
          llDeviceOff, llDeviceStandby, llGcodeCmd, llIp, llPreheatSetting, llScreenRotation,
          llSpeedSetting, rotate, tvComsTesting, tvDeleteDevice, tvDevice, tvDeviceNickname,
          tvDeviceOff, tvDeviceStandby, tvDeviceStandbyLable, tvGcodeCmd, tvImei, tvIp, tvModel,
          tvSpeedSetting);
    }
    // Runs only on the failure path; getResourceName turns the numeric id into its
    // package:type/entry name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so bind and both inflate methods declare nothing; the message is the
    // fixed prefix followed by that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
