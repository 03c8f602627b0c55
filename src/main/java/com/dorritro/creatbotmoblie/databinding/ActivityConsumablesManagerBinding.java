/*
 * Holds typed references to the views of the activity_consumables_manager layout, so callers do
 * not repeat id lookups. Construction always ends in bind. The one-argument inflate delegates to
 * the three-argument one, which inflates the layout and hands the root to bind. bind resolves
 * every required child in a fixed order before calling the private constructor. The included title
 * region is stored as its own NewTitleLayoutBinding rather than as a plain view. Every field is
 * final and set once, so a binding always reflects the single view tree it was built from.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;
import com.jaygoo.widget.RangeSeekBar;

public final class ActivityConsumablesManagerBinding implements ViewBinding {
  /**
   * Root of the inflated tree; bind casts the view it receives to LinearLayout, so the layout's
   * top element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDryingStart;

  @NonNull
  public final Button btnDryingStop;

  @NonNull
  public final EditText etDryingTemp;

  @NonNull
  public final EditText etDryingTime;

  /**
   * Holds the binding object for the included title layout, not the raw view, so the title's
   * children are reached through its fields.
   */
  @NonNull
  public final NewTitleLayoutBinding iTitle;

  @NonNull
  public final LinearLayout llDrySetting;

  @NonNull
  public final LinearLayout llDryingTime;

  @NonNull
  public final LinearLayout llNozzle1;

  @NonNull
  public final LinearLayout llNozzle2;

  @NonNull
  public final LinearLayout llTestSetting;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final RangeSeekBar seekbarDryingTemp;

  @NonNull
  public final RangeSeekBar seekbarDryingTime;

  @NonNull
  public final RangeSeekBar seekbarDryingTimeDisable;

  @NonNull
  public final SwitchCompat switchAutoOff;

  @NonNull
  public final SwitchCompat switchDrying;

  @NonNull
  public final SwitchCompat switchNozzle1;

  @NonNull
  public final SwitchCompat switchNozzle2;

  @NonNull
  public final TextView tvTempMax;

  /**
   * Private so that instances only come from bind, which passes every argument only after
   * confirming it is non-null.
   */
  private ActivityConsumablesManagerBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnDryingStart, @NonNull Button btnDryingStop, @NonNull EditText etDryingTemp,
      @NonNull EditText etDryingTime, @NonNull NewTitleLayoutBinding iTitle,
      @NonNull LinearLayout llDrySetting, @NonNull LinearLayout llDryingTime,
      @NonNull LinearLayout llNozzle1, @NonNull LinearLayout llNozzle2,
      @NonNull LinearLayout llTestSetting, @NonNull RecyclerView rvList,
      @NonNull RangeSeekBar seekbarDryingTemp, @NonNull RangeSeekBar seekbarDryingTime,
      @NonNull RangeSeekBar seekbarDryingTimeDisable, @NonNull SwitchCompat switchAutoOff,
      @NonNull SwitchCompat switchDrying, @NonNull SwitchCompat switchNozzle1,
      @NonNull SwitchCompat switchNozzle2, @NonNull TextView tvTempMax) {
    this.rootView = rootView;
    this.btnDryingStart = btnDryingStart;
    this.btnDryingStop = btnDryingStop;
    this.etDryingTemp = etDryingTemp;
    this.etDryingTime = etDryingTime;
    this.iTitle = iTitle;
    this.llDrySetting = llDrySetting;
    this.llDryingTime = llDryingTime;
    this.llNozzle1 = llNozzle1;
    this.llNozzle2 = llNozzle2;
    this.llTestSetting = llTestSetting;
    this.rvList = rvList;
    this.seekbarDryingTemp = seekbarDryingTemp;
    this.seekbarDryingTime = seekbarDryingTime;
    this.seekbarDryingTimeDisable = seekbarDryingTimeDisable;
    this.switchAutoOff = switchAutoOff;
    this.switchDrying = switchDrying;
    this.switchNozzle1 = switchNozzle1;
    this.switchNozzle2 = switchNozzle2;
    this.tvTempMax = tvTempMax;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConsumablesManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container; use the
    // three-argument form when a parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConsumablesManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater so that attaching happens explicitly below; the parent, when
    // given, is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.activity_consumables_manager, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing child throws while the root is already added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityConsumablesManagerBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in field order. For example, if btn_drying_start is found but btn_drying_stop
      // is not, id holds R.id.btn_drying_stop at the break, and the exception names that resource.
      id = R.id.btn_drying_start;
      Button btnDryingStart = ViewBindings.findChildViewById(rootView, id);
      if (btnDryingStart == null) {
        break missingId;
      }

      id = R.id.btn_drying_stop;
      Button btnDryingStop = ViewBindings.findChildViewById(rootView, id);
      if (btnDryingStop == null) {
        break missingId;
      }

      id = R.id.et_drying_temp;
      EditText etDryingTemp = ViewBindings.findChildViewById(rootView, id);
      if (etDryingTemp == null) {
        break missingId;
      }

      id = R.id.et_drying_time;
      EditText etDryingTime = ViewBindings.findChildViewById(rootView, id);
      if (etDryingTime == null) {
        break missingId;
      }

      id = R.id.i_title;
      View iTitle = ViewBindings.findChildViewById(rootView, id);
      if (iTitle == null) {
        break missingId;
      }
      // The title is first found as a plain View and only then wrapped, so a missing i_title is
      // reported by this method's own exception.
      NewTitleLayoutBinding binding_iTitle = NewTitleLayoutBinding.bind(iTitle);

      id = R.id.ll_dry_setting;
      LinearLayout llDrySetting = ViewBindings.findChildViewById(rootView, id);
      if (llDrySetting == null) {
        break missingId;
      }

      id = R.id.ll_drying_time;
      LinearLayout llDryingTime = ViewBindings.findChildViewById(rootView, id);
      if (llDryingTime == null) {
        break missingId;
      }

      id = R.id.ll_nozzle1;
      LinearLayout llNozzle1 = ViewBindings.findChildViewById(rootView, id);
      if (llNozzle1 == null) {
        break missingId;
      }

      id = R.id.ll_nozzle2;
      LinearLayout llNozzle2 = ViewBindings.findChildViewById(rootView, id);
      if (llNozzle2 == null) {
        break missingId;
      }

      id = R.id.ll_test_setting;
      LinearLayout llTestSetting = ViewBindings.findChildViewById(rootView, id);
      if (llTestSetting == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.seekbar_drying_temp;
      RangeSeekBar seekbarDryingTemp = ViewBindings.findChildViewById(rootView, id);
      if (seekbarDryingTemp == null) {
        break missingId;
      }

      id = R.id.seekbar_drying_time;
      RangeSeekBar seekbarDryingTime = ViewBindings.findChildViewById(rootView, id);
      if (seekbarDryingTime == null) {
        break missingId;
      }

      id = R.id.seekbar_drying_time_disable;
      RangeSeekBar seekbarDryingTimeDisable = ViewBindings.findChildViewById(rootView, id);
      if (seekbarDryingTimeDisable == null) {
        break missingId;
      }

      id = R.id.switch_auto_off;
      SwitchCompat switchAutoOff = ViewBindings.findChildViewById(rootView, id);
      if (switchAutoOff == null) {
        break missingId;
      }

      id = R.id.switch_drying;
      SwitchCompat switchDrying = ViewBindings.findChildViewById(rootView, id);
      if (switchDrying == null) {
        break missingId;
      }

      id = R.id.switch_nozzle1;
      SwitchCompat switchNozzle1 = ViewBindings.findChildViewById(rootView, id);
      if (switchNozzle1 == null) {
        break missingId;
      }

      id = R.id.switch_nozzle2;
      SwitchCompat switchNozzle2 = ViewBindings.findChildViewById(rootView, id);
      if (switchNozzle2 == null) {
        break missingId;
      }

      id = R.id.tv_temp_max;
      TextView tvTempMax = ViewBindings.findChildViewById(rootView, id);
      if (tvTempMax == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new ActivityConsumablesManagerBinding((LinearLayout) rootView, btnDryingStart,
          btnDryingStop, etDryingTemp, etDryingTime, binding_iTitle, llDrySetting, llDryingTime,
          llNozzle1, llNozzle2, llTestSetting, rvList, seekbarDryingTemp, seekbarDryingTime,
          seekbarDryingTimeDisable, switchAutoOff, switchDrying, switchNozzle1, switchNozzle2,
          tvTempMax);
    }
    // Reached only through a break, and each break follows an assignment to id, so id names the
    // missing view; its numeric value is turned into a resource name to make the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws instead of returning null, so callers never receive a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
