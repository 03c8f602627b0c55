/*
 * Binds the fragment_control_coms layout, whose root is a FrameLayout, to eighteen typed fields:
 * ten Buttons, an EditText, an ImageButton, four LinearLayouts and two TextViews. inflate creates
 * the view tree and hands it to bind. bind checks that every child exists before the private
 * constructor stores them, so a caller gets either a binding with all fields set or an exception.
 * The fields are final, so a new binding is needed whenever the view tree is inflated again.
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

public final class FragmentControlComsBinding implements ViewBinding {
  /**
   * Unlike the LinearLayout roots of the other bindings here, this root is a FrameLayout, and
   * getRoot returns that narrower type.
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

  /**
   * Only bind calls this, after every lookup has returned non-null, so no argument checks are
   * repeated here.
   */
  private FragmentControlComsBinding(@NonNull FrameLayout rootView, @NonNull Button btnAxisO,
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
    return rootView;
  }

  @NonNull
  public static FragmentControlComsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root's layout_ attributes are not turned
    // into layout params because no container is available.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentControlComsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only to build layout params. Attaching is done separately
    // below, so the returned view is always the layout root.
    View root = inflater.inflate(R.layout.fragment_control_coms, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks the ids up in a fixed order, from btn_axis_o to tv_value, and reports only the first one
   * missing even if several are absent. For instance, a tree lacking both et_input and ll_pen
   * fails on et_input, because the block is left before ll_pen is searched.
   */
  @NonNull
  public static FragmentControlComsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btn_axis_o;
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

      // The FrameLayout cast throws ClassCastException if bind is handed a view of another type,
      // such as the root of a different layout.
      return new FragmentControlComsBinding((FrameLayout) rootView, btnAxisO, btnAxisO1, btnAxisR,
          btnAxisR1, btnCancel, btnConfirm, btnSpeed1, btnSpeed10, btnSpeed25, btnSpeed50, etInput,
          ibtnSpeed, llInfo, llInput, llPen, llPen1, tvScriptTip, tvValue);
    }
    // id still holds the last id assigned before the break, which is the missing one;
    // getResourceName renders it as package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers of bind must catch a NullPointerException, not a custom exception type, to detect an
    // incomplete layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
