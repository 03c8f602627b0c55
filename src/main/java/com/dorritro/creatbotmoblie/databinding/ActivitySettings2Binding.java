/*
 * Wraps the activity_settings_2 layout, whose root must be a LinearLayout. It holds direct
 * references to 21 of its views, plus a nested binding for the view included under i_title. Both
 * inflate overloads end in bind, and callers may also hand an existing view tree to bind directly.
 * bind looks up every required id in a fixed order. It either builds the object through the
 * private constructor or throws, naming the first id it could not find. Once built, every field is
 * final and non-null, so callers read them without checks.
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

public final class ActivitySettings2Binding implements ViewBinding {
  /**
   * The same view that was passed to bind; it is kept private and exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout changePasswordLayout;

  @NonNull
  public final TextView changePasswordText;

  @NonNull
  public final LinearLayout deleteDeviceLayout;

  /**
   * Holds a binding object rather than a View: bind passes the view found under R.id.i_title to
   * NewTitleLayoutBinding.bind and stores what that returns.
   */
  @NonNull
  public final NewTitleLayoutBinding iTitle;

  @NonNull
  public final TextView imei;

  @NonNull
  public final LinearLayout imeiLayout;

  @NonNull
  public final TextView ip;

  @NonNull
  public final LinearLayout ipLayout;

  @NonNull
  public final LinearLayout llDeviceNickname;

  @NonNull
  public final LinearLayout llPreheatSetting;

  /**
   * The only SwitchCompat here; the view under R.id.rotate must be of that type, or the typed
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final SwitchCompat rotate;

  @NonNull
  public final LinearLayout rotateLayout;

  @NonNull
  public final LinearLayout temp1Layout;

  @NonNull
  public final TextView temp1Target;

  @NonNull
  public final LinearLayout temp2Layout;

  @NonNull
  public final TextView temp2Target;

  @NonNull
  public final LinearLayout temp3Layout;

  @NonNull
  public final TextView temp3Target;

  @NonNull
  public final LinearLayout temp4Layout;

  @NonNull
  public final TextView temp4Target;

  @NonNull
  public final TextView tvDeviceNickname;

  @NonNull
  public final TextView tvModel;

  /**
   * Private, so an instance can only come from bind, directly or through inflate, and that path
   * has already checked every argument for null.
   */
  private ActivitySettings2Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout changePasswordLayout, @NonNull TextView changePasswordText,
      @NonNull LinearLayout deleteDeviceLayout, @NonNull NewTitleLayoutBinding iTitle,
      @NonNull TextView imei, @NonNull LinearLayout imeiLayout, @NonNull TextView ip,
      @NonNull LinearLayout ipLayout, @NonNull LinearLayout llDeviceNickname,
      @NonNull LinearLayout llPreheatSetting, @NonNull SwitchCompat rotate,
      @NonNull LinearLayout rotateLayout, @NonNull LinearLayout temp1Layout,
      @NonNull TextView temp1Target, @NonNull LinearLayout temp2Layout,
      @NonNull TextView temp2Target, @NonNull LinearLayout temp3Layout,
      @NonNull TextView temp3Target, @NonNull LinearLayout temp4Layout,
      @NonNull TextView temp4Target, @NonNull TextView tvDeviceNickname,
      @NonNull TextView tvModel) {
    this.rootView = rootView;
    this.changePasswordLayout = changePasswordLayout;
    this.changePasswordText = changePasswordText;
    this.deleteDeviceLayout = deleteDeviceLayout;
    this.iTitle = iTitle;
    this.imei = imei;
    this.imeiLayout = imeiLayout;
    this.ip = ip;
    this.ipLayout = ipLayout;
    this.llDeviceNickname = llDeviceNickname;
    this.llPreheatSetting = llPreheatSetting;
    this.rotate = rotate;
    this.rotateLayout = rotateLayout;
    this.temp1Layout = temp1Layout;
    this.temp1Target = temp1Target;
    this.temp2Layout = temp2Layout;
    this.temp2Target = temp2Target;
    this.temp3Layout = temp3Layout;
    this.temp3Target = temp3Target;
    this.temp4Layout = temp4Layout;
    this.temp4Target = temp4Target;
    this.tvDeviceNickname = tvDeviceNickname;
    this.tvModel = tvModel;
  }

  /**
   * Returns the LinearLayout that bind received, so the caller can place the whole tree at once.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettings2Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's own layout_ attributes have no container to resolve against,
    // and nothing is attached; the caller must add the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettings2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. parent only supplies layout parameters, and
    // attaching is done by hand below. Because of that, root is always the inflated layout itself
    // rather than parent, which is what bind needs.
    View root = inflater.inflate(R.layout.activity_settings_2, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the view is added, so a failed lookup throws with root already inside
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivitySettings2Binding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this block and skips the return, falling through to the
    // throw with id still holding the id that failed. Checking stops at the first absent view, so
    // only one id is ever reported even when several are missing.
    missingId: {
      id = R.id.change_password_layout;
      // findChildViewById searches the views beneath rootView, not rootView itself, and yields
      // null when no match exists.
      LinearLayout changePasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordLayout == null) {
        break missingId;
      }

      id = R.id.change_password_text;
      TextView changePasswordText = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordText == null) {
        break missingId;
      }

      id = R.id.delete_device_layout;
      LinearLayout deleteDeviceLayout = ViewBindings.findChildViewById(rootView, id);
      if (deleteDeviceLayout == null) {
        break missingId;
      }

      id = R.id.i_title;
      View iTitle = ViewBindings.findChildViewById(rootView, id);
      if (iTitle == null) {
        break missingId;
      }
      // Runs only after the null check above; any exception from the nested bind is not caught
      // here and reaches the caller.
      NewTitleLayoutBinding binding_iTitle = NewTitleLayoutBinding.bind(iTitle);

      id = R.id.imei;
      TextView imei = ViewBindings.findChildViewById(rootView, id);
      if (imei == null) {
        break missingId;
      }

      id = R.id.imei_layout;
      LinearLayout imeiLayout = ViewBindings.findChildViewById(rootView, id);
      if (imeiLayout == null) {
        break missingId;
      }

      id = R.id.ip;
      TextView ip = ViewBindings.findChildViewById(rootView, id);
      if (ip == null) {
        break missingId;
      }

      id = R.id.ip_layout;
      LinearLayout ipLayout = ViewBindings.findChildViewById(rootView, id);
      if (ipLayout == null) {
        break missingId;
      }

      id = R.id.ll_device_nickname;
      LinearLayout llDeviceNickname = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceNickname == null) {
        break missingId;
      }

      id = R.id.ll_preheat_setting;
      LinearLayout llPreheatSetting = ViewBindings.findChildViewById(rootView, id);
      if (llPreheatSetting == null) {
        break missingId;
      }

      id = R.id.rotate;
      SwitchCompat rotate = ViewBindings.findChildViewById(rootView, id);
      if (rotate == null) {
        break missingId;
      }

      id = R.id.rotate_layout;
      LinearLayout rotateLayout = ViewBindings.findChildViewById(rootView, id);
      if (rotateLayout == null) {
        break missingId;
      }

      id = R.id.temp1_layout;
      LinearLayout temp1Layout = ViewBindings.findChildViewById(rootView, id);
      if (temp1Layout == null) {
        break missingId;
      }

      id = R.id.temp1_target;
      TextView temp1Target = ViewBindings.findChildViewById(rootView, id);
      if (temp1Target == null) {
        break missingId;
      }

      id = R.id.temp2_layout;
      LinearLayout temp2Layout = ViewBindings.findChildViewById(rootView, id);
      if (temp2Layout == null) {
        break missingId;
      }

      id = R.id.temp2_target;
      TextView temp2Target = ViewBindings.findChildViewById(rootView, id);
      if (temp2Target == null) {
        break missingId;
      }

      id = R.id.temp3_layout;
      LinearLayout temp3Layout = ViewBindings.findChildViewById(rootView, id);
      if (temp3Layout == null) {
        break missingId;
      }

      id = R.id.temp3_target;
      TextView temp3Target = ViewBindings.findChildViewById(rootView, id);
      if (temp3Target == null) {
        break missingId;
      }

      id = R.id.temp4_layout;
      LinearLayout temp4Layout = ViewBindings.findChildViewById(rootView, id);
      if (temp4Layout == null) {
        break missingId;
      }

      id = R.id.temp4_target;
      TextView temp4Target = ViewBindings.findChildViewById(rootView, id);
      if (temp4Target == null) {
        break missingId;
      }

      id = R.id.tv_device_nickname;
      TextView tvDeviceNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceNickname == null) {
        break missingId;
      }

      id = R.id.tv_model;
      TextView tvModel = ViewBindings.findChildViewById(rootView, id);
      if (tvModel == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type raises
      // ClassCastException here, even after every lookup succeeded.
      return new ActivitySettings2Binding((LinearLayout) rootView, changePasswordLayout,
          changePasswordText, deleteDeviceLayout, binding_iTitle, imei, imeiLayout, ip, ipLayout,
          llDeviceNickname, llPreheatSetting, rotate, rotateLayout, temp1Layout, temp1Target,
          temp2Layout, temp2Target, temp3Layout, temp3Target, temp4Layout, temp4Target,
          tvDeviceNickname, tvModel);
    }
    // getResourceName turns the numeric id into package:type/entry form; for example, if tv_model
    // is absent the message ends with ":id/tv_model".
    String missingId = rootView.getResources().getResourceName(id);
    // The absence is signalled as NullPointerException; the resource name in the message is the
    // only clue to which view was missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
