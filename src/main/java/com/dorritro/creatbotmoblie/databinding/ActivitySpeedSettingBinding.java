/*
 * Binds the activity_speed_setting layout, a LinearLayout root with eight EditText fields, five
 * SeekBars, six ImageButtons, two ExpandableLayout containers, a NestedScrollView, an inner
 * LinearLayout and two TextViews. It also holds the included title view, wrapped through
 * NewFitsTitleLayoutBinding. Both inflate overloads end in bind. bind resolves all 26 ids in a
 * fixed order, then hands the results to the private constructor. If any id is absent, no object
 * is built and an exception names that id. The instance holds only final references set once, so
 * it never changes after bind returns.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;
import com.dorritro.creatbotmoblie.v3.widget.expand.ExpandableLayout;

public final class ActivitySpeedSettingBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; it is the exact view bind was called with, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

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
   * ExpandableLayout is the project's own widget class; bind only requires that the view under
   * R.id.expand_layout_printer be of this type.
   */
  @NonNull
  public final ExpandableLayout expandLayoutPrinter;

  @NonNull
  public final ExpandableLayout expandLayoutZoom;

  /**
   * Unlike the plain title bindings used by the other two screens, this one is a
   * NewFitsTitleLayoutBinding, built by passing the included view to that class's bind.
   */
  @NonNull
  public final NewFitsTitleLayoutBinding iTitle;

  @NonNull
  public final ImageButton ibtnPrinterClose;

  @NonNull
  public final ImageButton ibtnPrinterEdit;

  @NonNull
  public final ImageButton ibtnPrinterOk;

  @NonNull
  public final ImageButton ibtnZoomClose;

  @NonNull
  public final ImageButton ibtnZoomEdit;

  @NonNull
  public final ImageButton ibtnZoomOk;

  @NonNull
  public final LinearLayout llContent;

  /**
   * Its id is R.id.scrollView in camel case, unlike the snake_case ids of the other views, so any
   * rename in the layout must keep that exact spelling for bind to find it.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SeekBar seekbarAcceleration;

  @NonNull
  public final SeekBar seekbarExtrusionFlow;

  @NonNull
  public final SeekBar seekbarMinimumCruiseRatio;

  @NonNull
  public final SeekBar seekbarPrinterSpeed;

  @NonNull
  public final SeekBar seekbarZoomSpeed;

  @NonNull
  public final TextView tvPrinterTitle;

  @NonNull
  public final TextView tvZoomTitle;

  /**
   * Private: instances come only from bind, which passes the root plus 26 non-null values in
   * declaration order.
   */
  private ActivitySpeedSettingBinding(@NonNull LinearLayout rootView, @NonNull EditText etAcceleration,
      @NonNull EditText etAngularVelocity, @NonNull EditText etExtrusionFlow,
      @NonNull EditText etMinimumCruiseRatio, @NonNull EditText etPressureCompensation,
      @NonNull EditText etPrinterSpeed, @NonNull EditText etSmoothingTime,
      @NonNull EditText etZoomSpeed, @NonNull ExpandableLayout expandLayoutPrinter,
      @NonNull ExpandableLayout expandLayoutZoom, @NonNull NewFitsTitleLayoutBinding iTitle,
      @NonNull ImageButton ibtnPrinterClose, @NonNull ImageButton ibtnPrinterEdit,
      @NonNull ImageButton ibtnPrinterOk, @NonNull ImageButton ibtnZoomClose,
      @NonNull ImageButton ibtnZoomEdit, @NonNull ImageButton ibtnZoomOk,
      @NonNull LinearLayout llContent, @NonNull NestedScrollView scrollView,
      @NonNull SeekBar seekbarAcceleration, @NonNull SeekBar seekbarExtrusionFlow,
      @NonNull SeekBar seekbarMinimumCruiseRatio, @NonNull SeekBar seekbarPrinterSpeed,
      @NonNull SeekBar seekbarZoomSpeed, @NonNull TextView tvPrinterTitle,
      @NonNull TextView tvZoomTitle) {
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
    this.ibtnPrinterEdit = ibtnPrinterEdit;
    this.ibtnPrinterOk = ibtnPrinterOk;
    this.ibtnZoomClose = ibtnZoomClose;
    this.ibtnZoomEdit = ibtnZoomEdit;
    this.ibtnZoomOk = ibtnZoomOk;
    this.llContent = llContent;
    this.scrollView = scrollView;
    this.seekbarAcceleration = seekbarAcceleration;
    this.seekbarExtrusionFlow = seekbarExtrusionFlow;
    this.seekbarMinimumCruiseRatio = seekbarMinimumCruiseRatio;
    this.seekbarPrinterSpeed = seekbarPrinterSpeed;
    this.seekbarZoomSpeed = seekbarZoomSpeed;
    this.tvPrinterTitle = tvPrinterTitle;
    this.tvZoomTitle = tvZoomTitle;
  }

  /**
   * Returns the root LinearLayout, the one view a caller needs in order to display the whole
   * screen.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySpeedSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment; the returned root is left detached for the
    // caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySpeedSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater. With true it would return parent instead of
    // the layout root, and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.activity_speed_setting, parent, false);
    // A true flag with a null parent fails at addView, so callers asking for attachment must
    // supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens last, after any attachment, so an exception here leaves root already added
    // to parent.
    return bind(root);
  }

  @NonNull
  public static ActivitySpeedSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Labeled block: each null check below jumps past the return to the throw, and id keeps the
    // value set just before the failed lookup. For example, if et_zoom_speed is absent, the seven
    // EditText lookups before it succeed and the throw reports et_zoom_speed; the views listed
    // after it are never searched.
    missingId: {
      id = R.id.et_acceleration;
      // The lookup is generic, so the found view is cast to EditText on assignment; a view of
      // another type under this id raises ClassCastException instead of reaching the null check.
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
      // Fetched as a plain View because it is not stored directly; only the nested binding built
      // from it is kept.
      View iTitle = ViewBindings.findChildViewById(rootView, id);
      if (iTitle == null) {
        break missingId;
      }
      // Any failure inside the nested bind is not caught here and propagates to the caller.
      NewFitsTitleLayoutBinding binding_iTitle = NewFitsTitleLayoutBinding.bind(iTitle);

      id = R.id.ibtn_printer_close;
      ImageButton ibtnPrinterClose = ViewBindings.findChildViewById(rootView, id);
      if (ibtnPrinterClose == null) {
        break missingId;
      }

      id = R.id.ibtn_printer_edit;
      ImageButton ibtnPrinterEdit = ViewBindings.findChildViewById(rootView, id);
      if (ibtnPrinterEdit == null) {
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

      id = R.id.ibtn_zoom_edit;
      ImageButton ibtnZoomEdit = ViewBindings.findChildViewById(rootView, id);
      if (ibtnZoomEdit == null) {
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

      id = R.id.scrollView;
      // The lookup covers every level below rootView, so views inside this scroll container, such
      // as the EditTexts, are found by the same call.
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.seekbar_acceleration;
      SeekBar seekbarAcceleration = ViewBindings.findChildViewById(rootView, id);
      if (seekbarAcceleration == null) {
        break missingId;
      }

      id = R.id.seekbar_extrusion_flow;
      SeekBar seekbarExtrusionFlow = ViewBindings.findChildViewById(rootView, id);
      if (seekbarExtrusionFlow == null) {
        break missingId;
      }

      id = R.id.seekbar_minimum_cruise_ratio;
      SeekBar seekbarMinimumCruiseRatio = ViewBindings.findChildViewById(rootView, id);
      if (seekbarMinimumCruiseRatio == null) {
        break missingId;
      }

      id = R.id.seekbar_printer_speed;
      SeekBar seekbarPrinterSpeed = ViewBindings.findChildViewById(rootView, id);
      if (seekbarPrinterSpeed == null) {
        break missingId;
      }

      id = R.id.seekbar_zoom_speed;
      SeekBar seekbarZoomSpeed = ViewBindings.findChildViewById(rootView, id);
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

      // Reached only when all 26 lookups returned non-null. The cast then requires the layout root
      // to be a LinearLayout, otherwise ClassCastException is raised here.
      return new ActivitySpeedSettingBinding((LinearLayout) rootView, etAcceleration,
          etAngularVelocity, etExtrusionFlow, etMinimumCruiseRatio, etPressureCompensation,
          etPrinterSpeed, etSmoothingTime, etZoomSpeed, expandLayoutPrinter, expandLayoutZoom,
          binding_iTitle, ibtnPrinterClose, ibtnPrinterEdit, ibtnPrinterOk, ibtnZoomClose,
          ibtnZoomEdit, ibtnZoomOk, llContent, scrollView, seekbarAcceleration,
          seekbarExtrusionFlow, seekbarMinimumCruiseRatio, seekbarPrinterSpeed, seekbarZoomSpeed,
          tvPrinterTitle, tvZoomTitle);
    }
    // Reached only through a break. id holds the failed id, and getResourceName renders it as
    // package:type/entry, e.g. ending in ":id/seekbar_zoom_speed" if that SeekBar was absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Signalled as NullPointerException carrying the resource name, so the message alone
    // identifies which view the layout lacked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
