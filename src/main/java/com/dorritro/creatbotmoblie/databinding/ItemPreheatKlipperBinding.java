/*
 * Binds the Klipper preheat preset item, whose root is a ShadowLayout holding edit texts, an
 * expandable section, four image buttons, row layouts, labels and a plain dot view. The inflate
 * overloads create the tree and hand it to bind. bind resolves all twenty-one children by id in
 * field order, and only then does the private constructor store them in final fields. No child is
 * the root itself, so every field is a separate lookup and any of them can be the one reported
 * missing.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;
import com.dorritro.creatbotmoblie.v3.widget.expand.ExpandableLayout;
import com.lihang.ShadowLayout;

public final class ItemPreheatKlipperBinding implements ViewBinding {
  @NonNull
  private final ShadowLayout rootView;

  @NonNull
  public final EditText etHotBed;

  @NonNull
  public final EditText etHotWind;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etPent1;

  @NonNull
  public final EditText etPent2;

  /**
   * Its type comes from the app's own widget package; bind only requires that the view with id
   * expand_layout be assignable to it.
   */
  @NonNull
  public final ExpandableLayout expandLayout;

  @NonNull
  public final ImageButton ibtnClose;

  @NonNull
  public final ImageButton ibtnEdit;

  @NonNull
  public final ImageButton ibtnOk;

  @NonNull
  public final ImageButton ibtnRemove;

  @NonNull
  public final LinearLayout llHotBed;

  @NonNull
  public final LinearLayout llHotWind;

  @NonNull
  public final LinearLayout llPent2;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final TextView tvHotBed;

  @NonNull
  public final TextView tvHotWind;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPent1;

  @NonNull
  public final TextView tvPent2;

  @NonNull
  public final TextView tvTitle;

  /**
   * Declared as plain View, so any view type with id view_dot satisfies bind.
   */
  @NonNull
  public final View viewDot;

  private ItemPreheatKlipperBinding(@NonNull ShadowLayout rootView, @NonNull EditText etHotBed,
      @NonNull EditText etHotWind, @NonNull EditText etName, @NonNull EditText etPent1,
      @NonNull EditText etPent2, @NonNull ExpandableLayout expandLayout,
      @NonNull ImageButton ibtnClose, @NonNull ImageButton ibtnEdit, @NonNull ImageButton ibtnOk,
      @NonNull ImageButton ibtnRemove, @NonNull LinearLayout llHotBed,
      @NonNull LinearLayout llHotWind, @NonNull LinearLayout llPent2,
      @NonNull LinearLayout llTitle, @NonNull TextView tvHotBed, @NonNull TextView tvHotWind,
      @NonNull TextView tvName, @NonNull TextView tvPent1, @NonNull TextView tvPent2,
      @NonNull TextView tvTitle, @NonNull View viewDot) {
    // Only stores references; all presence checks happen in bind, so callers never get a partly
    // filled binding.
    this.rootView = rootView;
    this.etHotBed = etHotBed;
    this.etHotWind = etHotWind;
    this.etName = etName;
    this.etPent1 = etPent1;
    this.etPent2 = etPent2;
    this.expandLayout = expandLayout;
    this.ibtnClose = ibtnClose;
    this.ibtnEdit = ibtnEdit;
    this.ibtnOk = ibtnOk;
    this.ibtnRemove = ibtnRemove;
    this.llHotBed = llHotBed;
    this.llHotWind = llHotWind;
    this.llPent2 = llPent2;
    this.llTitle = llTitle;
    this.tvHotBed = tvHotBed;
    this.tvHotWind = tvHotWind;
    this.tvName = tvName;
    this.tvPent1 = tvPent1;
    this.tvPent2 = tvPent2;
    this.tvTitle = tvTitle;
    this.viewDot = viewDot;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPreheatKlipperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPreheatKlipperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attachToParent with a null parent throws when
    // addView is reached below.
    View root = inflater.inflate(R.layout.item_preheat_klipper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPreheatKlipperBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id set.
    int id;
    // Twenty-one lookups share one id variable; whichever fails first leaves its id there and
    // breaks out, so later children are not searched. A layout missing both ll_pent2 and tv_pent2
    // reports ll_pent2.
    missingId: {
      id = R.id.et_hot_bed;
      // findChildViewById is generic, so the cast to EditText happens at this assignment; a view
      // with this id but another type throws ClassCastException instead of being treated as
      // missing.
      EditText etHotBed = ViewBindings.findChildViewById(rootView, id);
      if (etHotBed == null) {
        break missingId;
      }

      id = R.id.et_hot_wind;
      EditText etHotWind = ViewBindings.findChildViewById(rootView, id);
      if (etHotWind == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.et_pent1;
      EditText etPent1 = ViewBindings.findChildViewById(rootView, id);
      if (etPent1 == null) {
        break missingId;
      }

      id = R.id.et_pent2;
      EditText etPent2 = ViewBindings.findChildViewById(rootView, id);
      if (etPent2 == null) {
        break missingId;
      }

      id = R.id.expand_layout;
      ExpandableLayout expandLayout = ViewBindings.findChildViewById(rootView, id);
      if (expandLayout == null) {
        break missingId;
      }

      id = R.id.ibtn_close;
      ImageButton ibtnClose = ViewBindings.findChildViewById(rootView, id);
      if (ibtnClose == null) {
        break missingId;
      }

      id = R.id.ibtn_edit;
      ImageButton ibtnEdit = ViewBindings.findChildViewById(rootView, id);
      if (ibtnEdit == null) {
        break missingId;
      }

      id = R.id.ibtn_ok;
      ImageButton ibtnOk = ViewBindings.findChildViewById(rootView, id);
      if (ibtnOk == null) {
        break missingId;
      }

      id = R.id.ibtn_remove;
      ImageButton ibtnRemove = ViewBindings.findChildViewById(rootView, id);
      if (ibtnRemove == null) {
        break missingId;
      }

      id = R.id.ll_hot_bed;
      LinearLayout llHotBed = ViewBindings.findChildViewById(rootView, id);
      if (llHotBed == null) {
        break missingId;
      }

      id = R.id.ll_hot_wind;
      LinearLayout llHotWind = ViewBindings.findChildViewById(rootView, id);
      if (llHotWind == null) {
        break missingId;
      }

      id = R.id.ll_pent2;
      LinearLayout llPent2 = ViewBindings.findChildViewById(rootView, id);
      if (llPent2 == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.tv_hot_bed;
      TextView tvHotBed = ViewBindings.findChildViewById(rootView, id);
      if (tvHotBed == null) {
        break missingId;
      }

      id = R.id.tv_hot_wind;
      TextView tvHotWind = ViewBindings.findChildViewById(rootView, id);
      if (tvHotWind == null) {
        break missingId;
      }

      // The lookup is scoped to this rootView, so a tv_name in another item's layout never
      // satisfies it.
      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_pent1;
      TextView tvPent1 = ViewBindings.findChildViewById(rootView, id);
      if (tvPent1 == null) {
        break missingId;
      }

      id = R.id.tv_pent2;
      TextView tvPent2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPent2 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_dot;
      View viewDot = ViewBindings.findChildViewById(rootView, id);
      if (viewDot == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups succeed, so a root that is not a
      // ShadowLayout but has every child present throws ClassCastException rather than the
      // missing-view exception.
      return new ItemPreheatKlipperBinding((ShadowLayout) rootView, etHotBed, etHotWind, etName,
          etPent1, etPent2, expandLayout, ibtnClose, ibtnEdit, ibtnOk, ibtnRemove, llHotBed,
          llHotWind, llPent2, llTitle, tvHotBed, tvHotWind, tvName, tvPent1, tvPent2, tvTitle,
          viewDot);
    }
    // Resolves the id left by the failed lookup to its package:id/entry name, so the message
    // names, say, id/tv_pent2 rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
