/*
 * Gives typed access to the fragment_control_fan layout: a LinearLayout root holding four
 * ImageButtons, two nested LinearLayouts, two SwitchCompat toggles and two TextViews. Creation
 * runs inflate then bind, or bind alone on an existing tree. bind checks the ten children in
 * order, and the private constructor stores them in final fields. A failed lookup stops with an
 * exception naming the first missing id, so a partly filled binding is never returned.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;

public final class FragmentControlFanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnFanAdd;

  @NonNull
  public final ImageButton btnFanSub;

  @NonNull
  public final ImageButton btnWindAdd;

  @NonNull
  public final ImageButton btnWindSub;

  @NonNull
  public final LinearLayout llFanControl;

  @NonNull
  public final LinearLayout llWindControl;

  @NonNull
  public final SwitchCompat switchFan;

  @NonNull
  public final SwitchCompat switchWind;

  @NonNull
  public final TextView tvFanValue;

  @NonNull
  public final TextView tvWindValue;

  /**
   * Private; bind supplies every argument after its null checks.
   */
  private FragmentControlFanBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnFanAdd, @NonNull ImageButton btnFanSub,
      @NonNull ImageButton btnWindAdd, @NonNull ImageButton btnWindSub,
      @NonNull LinearLayout llFanControl, @NonNull LinearLayout llWindControl,
      @NonNull SwitchCompat switchFan, @NonNull SwitchCompat switchWind,
      @NonNull TextView tvFanValue, @NonNull TextView tvWindValue) {
    this.rootView = rootView;
    this.btnFanAdd = btnFanAdd;
    this.btnFanSub = btnFanSub;
    this.btnWindAdd = btnWindAdd;
    this.btnWindSub = btnWindSub;
    this.llFanControl = llFanControl;
    this.llWindControl = llWindControl;
    this.switchFan = switchFan;
    this.switchWind = switchWind;
    this.tvFanValue = tvFanValue;
    this.tvWindValue = tvWindValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentControlFanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentControlFanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value as the layout root even when parent is non-null.
    View root = inflater.inflate(R.layout.fragment_control_fan, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Walks the ids from btn_fan_add to tv_wind_value. For example, if only tv_wind_value is
   * missing, nine lookups succeed, the tenth breaks out, and the message names tv_wind_value.
   */
  @NonNull
  public static FragmentControlFanBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btn_fan_add;
      ImageButton btnFanAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnFanAdd == null) {
        break missingId;
      }

      id = R.id.btn_fan_sub;
      ImageButton btnFanSub = ViewBindings.findChildViewById(rootView, id);
      if (btnFanSub == null) {
        break missingId;
      }

      id = R.id.btn_wind_add;
      ImageButton btnWindAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnWindAdd == null) {
        break missingId;
      }

      id = R.id.btn_wind_sub;
      ImageButton btnWindSub = ViewBindings.findChildViewById(rootView, id);
      if (btnWindSub == null) {
        break missingId;
      }

      id = R.id.ll_fan_control;
      LinearLayout llFanControl = ViewBindings.findChildViewById(rootView, id);
      if (llFanControl == null) {
        break missingId;
      }

      id = R.id.ll_wind_control;
      LinearLayout llWindControl = ViewBindings.findChildViewById(rootView, id);
      if (llWindControl == null) {
        break missingId;
      }

      id = R.id.switch_fan;
      // The generic lookup casts to SwitchCompat on assignment. A view with this id of another
      // class throws ClassCastException here rather than the missing-view exception.
      SwitchCompat switchFan = ViewBindings.findChildViewById(rootView, id);
      if (switchFan == null) {
        break missingId;
      }

      id = R.id.switch_wind;
      SwitchCompat switchWind = ViewBindings.findChildViewById(rootView, id);
      if (switchWind == null) {
        break missingId;
      }

      id = R.id.tv_fan_value;
      TextView tvFanValue = ViewBindings.findChildViewById(rootView, id);
      if (tvFanValue == null) {
        break missingId;
      }

      id = R.id.tv_wind_value;
      TextView tvWindValue = ViewBindings.findChildViewById(rootView, id);
      if (tvWindValue == null) {
        break missingId;
      }

      // All ten lookups passed; the root is cast to LinearLayout, which throws ClassCastException
      // for a different root type.
      return new FragmentControlFanBinding((LinearLayout) rootView, btnFanAdd, btnFanSub,
          btnWindAdd, btnWindSub, llFanControl, llWindControl, switchFan, switchWind, tvFanValue,
          tvWindValue);
    }
    // id holds the value assigned just before the failing lookup; getResourceName gives its
    // package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
