/*
 * Holds typed references to the views of the fragment_klipper_coms layout, whose root must be a
 * FrameLayout. Either inflate method inflates that layout and passes its root to bind, and bind
 * can also be called directly on a root inflated elsewhere. bind looks up eighteen ids in a fixed
 * order and builds the object only when all are present, so the public fields are never null.
 * Otherwise it throws a NullPointerException naming the first id it could not find.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;

public final class FragmentKlipperComsBinding implements ViewBinding {
  /**
   * The layout root, private and exposed through getRoot as a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnAxisO;

  @NonNull
  public final Button btnAxisO1;

  @NonNull
  public final Button btnAxisR;

  @NonNull
  public final Button btnAxisR1;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final Button btnSpeed1;

  @NonNull
  public final Button btnSpeed10;

  @NonNull
  public final Button btnSpeed25;

  @NonNull
  public final Button btnSpeed50;

  /**
   * Typed as EditText, so a plain TextView carrying the et_input id would fail the cast in bind
   * even though it is a TextView.
   */
  @NonNull
  public final EditText etInput;

  @NonNull
  public final ImageButton ibtnSpeed;

  @NonNull
  public final LinearLayout llInfo;

  @NonNull
  public final LinearLayout llInput;

  @NonNull
  public final LinearLayout llPen;

  @NonNull
  public final LinearLayout llPen1;

  @NonNull
  public final TextView tvScriptTip;

  @NonNull
  public final TextView tvValue;

  private FragmentKlipperComsBinding(@NonNull FrameLayout rootView, @NonNull Button btnAxisO,
      @NonNull Button btnAxisO1, @NonNull Button btnAxisR, @NonNull Button btnAxisR1,
      @NonNull Button btnCancel, @NonNull Button btnConfirm, @NonNull Button btnSpeed1,
      @NonNull Button btnSpeed10, @NonNull Button btnSpeed25, @NonNull Button btnSpeed50,
      @NonNull EditText etInput, @NonNull ImageButton ibtnSpeed, @NonNull LinearLayout llInfo,
      @NonNull LinearLayout llInput, @NonNull LinearLayout llPen, @NonNull LinearLayout llPen1,
      @NonNull TextView tvScriptTip, @NonNull TextView tvValue) {
    this.rootView = rootView;
    this.btnAxisO = btnAxisO;
    this.btnAxisO1 = btnAxisO1;
    this.btnAxisR = btnAxisR;
    this.btnAxisR1 = btnAxisR1;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.btnSpeed1 = btnSpeed1;
    this.btnSpeed10 = btnSpeed10;
    this.btnSpeed25 = btnSpeed25;
    this.btnSpeed50 = btnSpeed50;
    this.etInput = etInput;
    this.ibtnSpeed = ibtnSpeed;
    this.llInfo = llInfo;
    this.llInput = llInput;
    this.llPen = llPen;
    this.llPen1 = llPen1;
    this.tvScriptTip = tvScriptTip;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same view passed to bind, already typed as FrameLayout.
    return rootView;
  }

  @NonNull
  public static FragmentKlipperComsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root has no container layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKlipperComsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the root itself while still taking layout params
    // from parent. The root is then added by hand only when asked. Passing attachToParent true
    // with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_klipper_coms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKlipperComsBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first view that is missing.
    int id;
    // Labeled block: a failed lookup breaks out with id holding that view's id. Completing the
    // block returns the finished binding.
    missingId: {
      id = R.id.btn_axis_o;
      // Lookups search below rootView. A view with this id but of another class throws
      // ClassCastException at the typed assignment.
      Button btnAxisO = ViewBindings.findChildViewById(rootView, id);
      if (btnAxisO == null) {
        break missingId;
      }

      id = R.id.btn_axis_o1;
      Button btnAxisO1 = ViewBindings.findChildViewById(rootView, id);
      if (btnAxisO1 == null) {
        break missingId;
      }

      id = R.id.btn_axis_r;
      Button btnAxisR = ViewBindings.findChildViewById(rootView, id);
      if (btnAxisR == null) {
        break missingId;
      }

      id = R.id.btn_axis_r1;
      Button btnAxisR1 = ViewBindings.findChildViewById(rootView, id);
      if (btnAxisR1 == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      // Ids are checked in the order written. With btn_speed_10 and btn_speed_50 both absent, the
      // exception names btn_speed_10 and the later ids are never looked up.
      id = R.id.btn_speed_1;
      Button btnSpeed1 = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeed1 == null) {
        break missingId;
      }

      id = R.id.btn_speed_10;
      Button btnSpeed10 = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeed10 == null) {
        break missingId;
      }

      id = R.id.btn_speed_25;
      Button btnSpeed25 = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeed25 == null) {
        break missingId;
      }

      id = R.id.btn_speed_50;
      Button btnSpeed50 = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeed50 == null) {
        break missingId;
      }

      id = R.id.et_input;
      EditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.ibtn_speed;
      ImageButton ibtnSpeed = ViewBindings.findChildViewById(rootView, id);
      if (ibtnSpeed == null) {
        break missingId;
      }

      id = R.id.ll_info;
      LinearLayout llInfo = ViewBindings.findChildViewById(rootView, id);
      if (llInfo == null) {
        break missingId;
      }

      id = R.id.ll_input;
      LinearLayout llInput = ViewBindings.findChildViewById(rootView, id);
      if (llInput == null) {
        break missingId;
      }

      id = R.id.ll_pen;
      LinearLayout llPen = ViewBindings.findChildViewById(rootView, id);
      if (llPen == null) {
        break missingId;
      }

      id = R.id.ll_pen1;
      LinearLayout llPen1 = ViewBindings.findChildViewById(rootView, id);
      if (llPen1 == null) {
        break missingId;
      }

      id = R.id.tv_script_tip;
      TextView tvScriptTip = ViewBindings.findChildViewById(rootView, id);
      if (tvScriptTip == null) {
        break missingId;
      }

      id = R.id.tv_value;
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      // The root is cast only after all lookups, so a root that is not a FrameLayout passes every
      // lookup and then fails here with ClassCastException.
      return new FragmentKlipperComsBinding((FrameLayout) rootView, btnAxisO, btnAxisO1, btnAxisR,
          btnAxisR1, btnCancel, btnConfirm, btnSpeed1, btnSpeed10, btnSpeed25, btnSpeed50, etInput,
          ibtnSpeed, llInfo, llInput, llPen, llPen1, tvScriptTip, tvValue);
    }
    // getResourceName gives the "package:type/entry" form of the id that broke the block, which
    // the message then carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
