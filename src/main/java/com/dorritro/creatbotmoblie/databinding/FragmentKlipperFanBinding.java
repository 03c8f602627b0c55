/*
 * Gives the fan screen typed access to its root LinearLayout and ten children: two pairs of add
 * and sub ImageButtons, two LinearLayout containers, two SwitchCompat toggles and two value
 * TextViews, one of each for the fan group and one for the wind group. inflate builds the tree and
 * passes it to bind. bind checks all ten children in a fixed order before building the object. A
 * binding is therefore either complete, with every field non-null, or never created at all.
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

public final class FragmentKlipperFanBinding implements ViewBinding {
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
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private FragmentKlipperFanBinding(@NonNull LinearLayout rootView,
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
  public static FragmentKlipperFanBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attach false, giving an unattached tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKlipperFanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so it returns the layout root that bind
    // needs; the parent, if any, only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_klipper_fan, parent, false);
    if (attachToParent) {
      // Attaches by hand, so a non-null parent is needed when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKlipperFanBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and is reported by id.
    int id;
    missingId: {
      id = R.id.btn_fan_add;
      // Lookups run in this order, and the first one that returns null stops the rest; if both
      // btn_fan_add and tv_wind_value were absent, only btn_fan_add would be reported.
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
      // findChildViewById returns a generic type, so a view with this id that is not a
      // SwitchCompat fails at this assignment with ClassCastException instead of being reported as
      // missing.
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

      // The cast requires the layout root to be a LinearLayout.
      return new FragmentKlipperFanBinding((LinearLayout) rootView, btnFanAdd, btnFanSub,
          btnWindAdd, btnWindSub, llFanControl, llWindControl, switchFan, switchWind, tvFanValue,
          tvWindValue);
    }
    // getResourceName turns the failed id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
