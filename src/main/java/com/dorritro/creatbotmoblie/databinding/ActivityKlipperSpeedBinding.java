/*
 * Gives typed access to the views of the activity_klipper_speed layout: text fields, RangeSeekBar
 * sliders, two ExpandableLayout sections with ok and close ImageButtons, a SmartRefreshLayout, a
 * NestedScrollView and a nested title binding. inflate builds the view tree and passes its root to
 * bind. bind resolves each id in alphabetical order of id name and passes the results to the
 * private constructor. If any id is absent, the whole bind fails with a NullPointerException
 * naming it, so no partly filled instance can exist. The object keeps no state beyond these final
 * references.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;
import com.dorritro.creatbotmoblie.v3.widget.expand.ExpandableLayout;
import com.jaygoo.widget.RangeSeekBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * The private constructor leaves bind as the only way to get an instance; every public field is
 * final and set exactly once.
 */
public final class ActivityKlipperSpeedBinding implements ViewBinding {
  /**
   * Top LinearLayout of the layout; bind casts the incoming view to this type only at the very
   * end, after all child lookups have passed.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The EditText fields hold the views themselves; this class never reads or writes their text.
   */
  @NonNull
  public final EditText etAcceleration;

  @NonNull
  public final EditText etAngularVelocity;

  @NonNull
  public final EditText etExtrusionFlow;

  @NonNull
  public final EditText etMinimumCruiseRatio;

  @NonNull
  public final EditText etPressureCompensation;

  @NonNull
  public final EditText etPrinterSpeed;

  @NonNull
  public final EditText etSmoothingTime;

  @NonNull
  public final EditText etZoomSpeed;

  /**
   * ExpandableLayout comes from the app's own widget package; this class only stores the reference
   * and calls none of its methods.
   */
  @NonNull
  public final ExpandableLayout expandLayoutPrinter;

  @NonNull
  public final ExpandableLayout expandLayoutZoom;

  /**
   * Unlike the settings screen, which wraps its title in NewTitleLayoutBinding, this screen uses
   * NewFitsTitleLayoutBinding; title children are reached through that object.
   */
  @NonNull
  public final NewFitsTitleLayoutBinding iTitle;

  @NonNull
  public final ImageButton ibtnPrinterClose;

  @NonNull
  public final ImageButton ibtnPrinterOk;

  @NonNull
  public final ImageButton ibtnZoomClose;

  @NonNull
  public final ImageButton ibtnZoomOk;

  @NonNull
  public final LinearLayout llContent;

  /**
   * SmartRefreshLayout and NestedScrollView are stored like any other child; bind does not check
   * how they are nested within each other.
   */
  @NonNull
  public final SmartRefreshLayout refresh;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * The RangeSeekBar fields are stored exactly as found; no range, step or value is set on them
   * here.
   */
  @NonNull
  public final RangeSeekBar seekbarAcceleration;

  @NonNull
  public final RangeSeekBar seekbarExtrusionFlow;

  @NonNull
  public final RangeSeekBar seekbarMinimumCruiseRatio;

  @NonNull
  public final RangeSeekBar seekbarPrinterSpeed;

  @NonNull
  public final RangeSeekBar seekbarZoomSpeed;

  @NonNull
  public final TextView tvPrinterTitle;

  @NonNull
  public final TextView tvZoomTitle;

  /**
   * Pure assignment in declared order; it relies on bind having already rejected every null.
   */
  private ActivityKlipperSpeedBinding(@NonNull LinearLayout rootView, @NonNull EditText etAcceleration,
      @NonNull EditText etAngularVelocity, @NonNull EditText etExtrusionFlow,
      @NonNull EditText etMinimumCruiseRatio, @NonNull EditText etPressureCompensation,
      @NonNull EditText etPrinterSpeed, @NonNull EditText etSmoothingTime,
      @NonNull EditText etZoomSpeed, @NonNull ExpandableLayout expandLayoutPrinter,
      @NonNull ExpandableLayout expandLayoutZoom, @NonNull NewFitsTitleLayoutBinding iTitle,
      @NonNull ImageButton ibtnPrinterClose, @NonNull ImageButton ibtnPrinterOk,
      @NonNull ImageButton ibtnZoomClose, @NonNull ImageButton ibtnZoomOk,
      @NonNull LinearLayout llContent, @NonNull SmartRefreshLayout refresh,
      @NonNull NestedScrollView scrollView, @NonNull RangeSeekBar seekbarAcceleration,
      @NonNull RangeSeekBar seekbarExtrusionFlow, @NonNull RangeSeekBar seekbarMinimumCruiseRatio,
      @NonNull RangeSeekBar seekbarPrinterSpeed, @NonNull RangeSeekBar seekbarZoomSpeed,
      @NonNull TextView tvPrinterTitle, @NonNull TextView tvZoomTitle) {
    this.rootView = rootView;
    this.etAcceleration = etAcceleration;
    this.etAngularVelocity = etAngularVelocity;
    this.etExtrusionFlow = etExtrusionFlow;
    this.etMinimumCruiseRatio = etMinimumCruiseRatio;
    this.etPressureCompensation = etPressureCompensation;
    this.etPrinterSpeed = etPrinterSpeed;
    this.etSmoothingTime = etSmoothingTime;
    this.etZoomSpeed = etZoomSpeed;
    this.expandLayoutPrinter = expandLayoutPrinter;
    this.expandLayoutZoom = expandLayoutZoom;
    this.iTitle = iTitle;
    this.ibtnPrinterClose = ibtnPrinterClose;
    this.ibtnPrinterOk = ibtnPrinterOk;
    this.ibtnZoomClose = ibtnZoomClose;
    this.ibtnZoomOk = ibtnZoomOk;
    this.llContent = llContent;
    this.refresh = refresh;
    this.scrollView = scrollView;
    this.seekbarAcceleration = seekbarAcceleration;
    this.seekbarExtrusionFlow = seekbarExtrusionFlow;
    this.seekbarMinimumCruiseRatio = seekbarMinimumCruiseRatio;
    this.seekbarPrinterSpeed = seekbarPrinterSpeed;
    this.seekbarZoomSpeed = seekbarZoomSpeed;
    this.tvPrinterTitle = tvPrinterTitle;
    this.tvZoomTitle = tvZoomTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root passed to bind, which is the inflated layout's top view, never a parent it
    // was added to.
    return rootView;
  }

  /**
   * Inflates with a null parent and no attach, so the caller decides later where the root goes.
   */
  @NonNull
  public static ActivityKlipperSpeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing false to the inflater keeps its return value the inflated root; attaching is done
   * below with addView instead, so bind always receives the layout's own root and the cast to
   * LinearLayout holds.
   */
  @NonNull
  public static ActivityKlipperSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_klipper_speed, parent, false);
    // parent may be null only when attachToParent is false; with true and a null parent, addView
    // throws NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves all twenty-five child views under rootView and stops at the first absent id; ids
   * after it are never looked up.
   */
  @NonNull
  public static ActivityKlipperSpeedBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id kept for the error message.
    int id;
    // The block's first statement assigns id, which satisfies Java's definite-assignment rule for
    // the code after the block; because id is rewritten before each lookup, a break always leaves
    // it naming the failing view.
    missingId: {
      id = R.id.et_acceleration;
      // findChildViewById returns null for an absent id; its result is cast to EditText on
      // assignment, so a view of another class under this id throws ClassCastException instead.
      EditText etAcceleration = ViewBindings.findChildViewById(rootView, id);
      if (etAcceleration == null) {
        break missingId;
      }

      id = R.id.et_angular_velocity;
      EditText etAngularVelocity = ViewBindings.findChildViewById(rootView, id);
      if (etAngularVelocity == null) {
        break missingId;
      }

      id = R.id.et_extrusion_flow;
      EditText etExtrusionFlow = ViewBindings.findChildViewById(rootView, id);
      if (etExtrusionFlow == null) {
        break missingId;
      }

      id = R.id.et_minimum_cruise_ratio;
      EditText etMinimumCruiseRatio = ViewBindings.findChildViewById(rootView, id);
      if (etMinimumCruiseRatio == null) {
        break missingId;
      }

      id = R.id.et_pressure_compensation;
      EditText etPressureCompensation = ViewBindings.findChildViewById(rootView, id);
      if (etPressureCompensation == null) {
        break missingId;
      }

      id = R.id.et_printer_speed;
      EditText etPrinterSpeed = ViewBindings.findChildViewById(rootView, id);
      if (etPrinterSpeed == null) {
        break missingId;
      }

      id = R.id.et_smoothing_time;
      EditText etSmoothingTime = ViewBindings.findChildViewById(rootView, id);
      if (etSmoothingTime == null) {
        break missingId;
      }

      id = R.id.et_zoom_speed;
      EditText etZoomSpeed = ViewBindings.findChildViewById(rootView, id);
      if (etZoomSpeed == null) {
        break missingId;
      }

      id = R.id.expand_layout_printer;
      ExpandableLayout expandLayoutPrinter = ViewBindings.findChildViewById(rootView, id);
      if (expandLayoutPrinter == null) {
        break missingId;
      }

      id = R.id.expand_layout_zoom;
      ExpandableLayout expandLayoutZoom = ViewBindings.findChildViewById(rootView, id);
      if (expandLayoutZoom == null) {
        break missingId;
      }

      id = R.id.i_title;
      // Looked up as a plain View because it is the root of an include; only after the null check
      // is it turned into its nested binding.
      View iTitle = ViewBindings.findChildViewById(rootView, id);
      if (iTitle == null) {
        break missingId;
      }
      // This nested bind runs partway through the lookups, so any exception it throws stops this
      // method before the later ids are checked.
      NewFitsTitleLayoutBinding binding_iTitle = NewFitsTitleLayoutBinding.bind(iTitle);

      id = R.id.ibtn_printer_close;
      ImageButton ibtnPrinterClose = ViewBindings.findChildViewById(rootView, id);
      if (ibtnPrinterClose == null) {
        break missingId;
      }

      id = R.id.ibtn_printer_ok;
      ImageButton ibtnPrinterOk = ViewBindings.findChildViewById(rootView, id);
      if (ibtnPrinterOk == null) {
        break missingId;
      }

      id = R.id.ibtn_zoom_close;
      ImageButton ibtnZoomClose = ViewBindings.findChildViewById(rootView, id);
      if (ibtnZoomClose == null) {
        break missingId;
      }

      id = R.id.ibtn_zoom_ok;
      ImageButton ibtnZoomOk = ViewBindings.findChildViewById(rootView, id);
      if (ibtnZoomOk == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      // Worked case: with every view present except refresh, lookups one to sixteen succeed, this
      // seventeenth one breaks with id equal to R.id.refresh, and the message ends in id/refresh;
      // scrollView and later ids are never checked.
      id = R.id.refresh;
      SmartRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.seekbar_acceleration;
      RangeSeekBar seekbarAcceleration = ViewBindings.findChildViewById(rootView, id);
      if (seekbarAcceleration == null) {
        break missingId;
      }

      id = R.id.seekbar_extrusion_flow;
      RangeSeekBar seekbarExtrusionFlow = ViewBindings.findChildViewById(rootView, id);
      if (seekbarExtrusionFlow == null) {
        break missingId;
      }

      id = R.id.seekbar_minimum_cruise_ratio;
      RangeSeekBar seekbarMinimumCruiseRatio = ViewBindings.findChildViewById(rootView, id);
      if (seekbarMinimumCruiseRatio == null) {
        break missingId;
      }

      id = R.id.seekbar_printer_speed;
      RangeSeekBar seekbarPrinterSpeed = ViewBindings.findChildViewById(rootView, id);
      if (seekbarPrinterSpeed == null) {
        break missingId;
      }

      id = R.id.seekbar_zoom_speed;
      RangeSeekBar seekbarZoomSpeed = ViewBindings.findChildViewById(rootView, id);
      if (seekbarZoomSpeed == null) {
        break missingId;
      }

      id = R.id.tv_printer_title;
      TextView tvPrinterTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPrinterTitle == null) {
        break missingId;
      }

      id = R.id.tv_zoom_title;
      TextView tvZoomTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvZoomTitle == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, not a grouping by type: binding_iTitle sits
      // between the ExpandableLayouts and the ImageButtons, and the five RangeSeekBars in a row
      // would accept a swap without any compile error.
      return new ActivityKlipperSpeedBinding((LinearLayout) rootView, etAcceleration,
          etAngularVelocity, etExtrusionFlow, etMinimumCruiseRatio, etPressureCompensation,
          etPrinterSpeed, etSmoothingTime, etZoomSpeed, expandLayoutPrinter, expandLayoutZoom,
          binding_iTitle, ibtnPrinterClose, ibtnPrinterOk, ibtnZoomClose, ibtnZoomOk, llContent,
          refresh, scrollView, seekbarAcceleration, seekbarExtrusionFlow, seekbarMinimumCruiseRatio,
          seekbarPrinterSpeed, seekbarZoomSpeed, tvPrinterTitle, tvZoomTitle);
    }
    // Reached only through a break; it converts the stored id to its resource name, for example
    // one ending in id/tv_zoom_title, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so neither bind nor inflate declares it; inflate passes it on unchanged to its
    // caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
