/*
 * Holds typed references to the views of the fragment_klipper_axis layout, whose root must be a
 * LinearLayout. Both inflate methods end in bind, and bind also accepts a root inflated elsewhere.
 * bind looks up sixteen ids under the root in a fixed order and builds the object only after all
 * of them are found, so every public field is non-null. Otherwise it throws a NullPointerException
 * naming the first id it could not find.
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

public final class FragmentKlipperAxisBinding implements ViewBinding {
  /**
   * The layout root, private and returned only through getRoot, typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView allBtn;

  @NonNull
  public final LinearLayout disableLayout;

  /**
   * Declared as TextView, so the view with id ib_x_add may be a TextView or any subclass of it.
   * Something like an ImageButton there would fail the cast in bind.
   */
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
   * Private and reached only from bind, after all sixteen lookups have succeeded.
   */
  private FragmentKlipperAxisBinding(@NonNull LinearLayout rootView, @NonNull ImageView allBtn,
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
  public static FragmentKlipperAxisBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root has no layout params from a container and stays detached until the
    // caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKlipperAxisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root rather than the parent, while
    // parent still supplies layout params. Attaching is then done by hand, and a null parent with
    // attachToParent true throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_klipper_axis, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKlipperAxisBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first view that is missing.
    int id;
    // Labeled block: a null lookup breaks out with id naming the failing view. Falling through to
    // the return means all sixteen views exist.
    missingId: {
      id = R.id.allBtn;
      // Lookups search below rootView. A view found under this id but of another class throws
      // ClassCastException at the assignment rather than breaking out.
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
      // Only located here. Nothing in this class sets an adapter or layout manager on it, so that
      // is left to the caller.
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

      // The root is cast only here, after every lookup. A root of another class therefore passes
      // all lookups and then fails with ClassCastException.
      return new FragmentKlipperAxisBinding((LinearLayout) rootView, allBtn, disableLayout,
          ibXAdd, ibXM, ibYAdd, ibYM, rvStep, tvXValue, tvYValue, tvZValue, xxBtn, xyzLayout, yyBtn,
          zsBtn, zxBtn, zzBtn);
    }
    // The message uses the resource name, not the number. If both ib_x_m and zzBtn were absent,
    // the message names ib_x_m, because it is checked earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
