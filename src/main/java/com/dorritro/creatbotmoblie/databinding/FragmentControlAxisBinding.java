/*
 * Holds typed references to every required view of the fragment_control_axis layout: sixteen
 * children under a LinearLayout root, including a RecyclerView, ImageViews, TextViews and two
 * nested LinearLayouts. Callers get an instance through inflate or bind and then read the public
 * final fields. Nothing is reassigned after construction, so one instance stays tied to one
 * inflated view tree. bind is the single place that checks presence, so the constructor can assume
 * every argument is non-null.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;

public final class FragmentControlAxisBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView allBtn;

  @NonNull
  public final LinearLayout disableLayout;

  @NonNull
  public final TextView ibXAdd;

  @NonNull
  public final TextView ibXM;

  @NonNull
  public final TextView ibYAdd;

  @NonNull
  public final TextView ibYM;

  @NonNull
  public final RecyclerView rvStep;

  @NonNull
  public final TextView tvXValue;

  @NonNull
  public final TextView tvYValue;

  @NonNull
  public final TextView tvZValue;

  @NonNull
  public final ImageView xxBtn;

  @NonNull
  public final LinearLayout xyzLayout;

  @NonNull
  public final ImageView yyBtn;

  @NonNull
  public final TextView zsBtn;

  @NonNull
  public final TextView zxBtn;

  @NonNull
  public final ImageView zzBtn;

  /**
   * Private, so bind is the only path that creates an instance; the parameters follow the same
   * order in which bind looks the views up.
   */
  private FragmentControlAxisBinding(@NonNull LinearLayout rootView, @NonNull ImageView allBtn,
      @NonNull LinearLayout disableLayout, @NonNull TextView ibXAdd, @NonNull TextView ibXM,
      @NonNull TextView ibYAdd, @NonNull TextView ibYM, @NonNull RecyclerView rvStep,
      @NonNull TextView tvXValue, @NonNull TextView tvYValue, @NonNull TextView tvZValue,
      @NonNull ImageView xxBtn, @NonNull LinearLayout xyzLayout, @NonNull ImageView yyBtn,
      @NonNull TextView zsBtn, @NonNull TextView zxBtn, @NonNull ImageView zzBtn) {
    this.rootView = rootView;
    this.allBtn = allBtn;
    this.disableLayout = disableLayout;
    this.ibXAdd = ibXAdd;
    this.ibXM = ibXM;
    this.ibYAdd = ibYAdd;
    this.ibYM = ibYM;
    this.rvStep = rvStep;
    this.tvXValue = tvXValue;
    this.tvYValue = tvYValue;
    this.tvZValue = tvZValue;
    this.xxBtn = xxBtn;
    this.xyzLayout = xyzLayout;
    this.yyBtn = yyBtn;
    this.zsBtn = zsBtn;
    this.zxBtn = zxBtn;
    this.zzBtn = zzBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentControlAxisBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflated root gets no layout params from a container and stays
    // detached; the caller must add getRoot() somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentControlAxisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout root itself rather than
    // the parent, and bind needs that root as its search root.
    View root = inflater.inflate(R.layout.fragment_control_axis, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches rootView's descendants for each id in turn, in alphabetical order of id name, and
   * stops at the first one that is absent. For example, if the first six are found but rv_step is
   * not, id still holds R.id.rv_step when the block is left, and the exception names that
   * resource.
   */
  @NonNull
  public static FragmentControlAxisBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.allBtn;
      ImageView allBtn = ViewBindings.findChildViewById(rootView, id);
      if (allBtn == null) {
        break missingId;
      }

      id = R.id.disable_layout;
      LinearLayout disableLayout = ViewBindings.findChildViewById(rootView, id);
      if (disableLayout == null) {
        break missingId;
      }

      id = R.id.ib_x_add;
      TextView ibXAdd = ViewBindings.findChildViewById(rootView, id);
      if (ibXAdd == null) {
        break missingId;
      }

      id = R.id.ib_x_m;
      TextView ibXM = ViewBindings.findChildViewById(rootView, id);
      if (ibXM == null) {
        break missingId;
      }

      id = R.id.ib_y_add;
      TextView ibYAdd = ViewBindings.findChildViewById(rootView, id);
      if (ibYAdd == null) {
        break missingId;
      }

      id = R.id.ib_y_m;
      TextView ibYM = ViewBindings.findChildViewById(rootView, id);
      if (ibYM == null) {
        break missingId;
      }

      id = R.id.rv_step;
      RecyclerView rvStep = ViewBindings.findChildViewById(rootView, id);
      if (rvStep == null) {
        break missingId;
      }

      id = R.id.tv_x_value;
      TextView tvXValue = ViewBindings.findChildViewById(rootView, id);
      if (tvXValue == null) {
        break missingId;
      }

      id = R.id.tv_y_value;
      TextView tvYValue = ViewBindings.findChildViewById(rootView, id);
      if (tvYValue == null) {
        break missingId;
      }

      id = R.id.tv_z_value;
      TextView tvZValue = ViewBindings.findChildViewById(rootView, id);
      if (tvZValue == null) {
        break missingId;
      }

      id = R.id.xxBtn;
      ImageView xxBtn = ViewBindings.findChildViewById(rootView, id);
      if (xxBtn == null) {
        break missingId;
      }

      id = R.id.xyz_layout;
      LinearLayout xyzLayout = ViewBindings.findChildViewById(rootView, id);
      if (xyzLayout == null) {
        break missingId;
      }

      id = R.id.yyBtn;
      ImageView yyBtn = ViewBindings.findChildViewById(rootView, id);
      if (yyBtn == null) {
        break missingId;
      }

      id = R.id.zsBtn;
      TextView zsBtn = ViewBindings.findChildViewById(rootView, id);
      if (zsBtn == null) {
        break missingId;
      }

      id = R.id.zxBtn;
      TextView zxBtn = ViewBindings.findChildViewById(rootView, id);
      if (zxBtn == null) {
        break missingId;
      }

      id = R.id.zzBtn;
      ImageView zzBtn = ViewBindings.findChildViewById(rootView, id);
      if (zzBtn == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded; the cast fails with ClassCastException if
      // rootView is not a LinearLayout.
      return new FragmentControlAxisBinding((LinearLayout) rootView, allBtn, disableLayout,
          ibXAdd, ibXM, ibYAdd, ibYM, rvStep, tvXValue, tvYValue, tvZValue, xxBtn, xyzLayout, yyBtn,
          zsBtn, zxBtn, zzBtn);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message. It
    // throws Resources.NotFoundException itself if the id is unknown to rootView's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
