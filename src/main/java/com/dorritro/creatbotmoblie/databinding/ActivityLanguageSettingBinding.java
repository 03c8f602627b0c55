/*
 * Gives typed access to the views of the activity_language_setting layout so callers need no id
 * lookups of their own. inflate builds the view tree and hands its root to bind, which finds each
 * required child by id, wraps the i_title child in a NewTitleLayoutBinding and passes everything
 * to the private constructor. Every field is final and set once, so an instance only comes from
 * bind, either on an already inflated view or through inflate. A missing child makes bind throw
 * rather than return a partial binding.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;

public final class ActivityLanguageSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding rather than a plain view: bind wraps the child with id i_title through
   * NewTitleLayoutBinding.bind, so the title's own views are reached through this object.
   */
  @NonNull
  public final NewTitleLayoutBinding iTitle;

  @NonNull
  public final ImageView ivCnIcon;

  @NonNull
  public final ImageView ivEnIcon;

  @NonNull
  public final ImageView ivSysIcon;

  @NonNull
  public final LinearLayout llCn;

  @NonNull
  public final LinearLayout llEn;

  @NonNull
  public final LinearLayout llSys;

  @NonNull
  public final TextView tvCnName;

  @NonNull
  public final TextView tvEnName;

  @NonNull
  public final TextView tvSysName;

  /**
   * Only bind calls this, and only after every lookup has returned a non-null view, so no field is
   * ever null.
   */
  private ActivityLanguageSettingBinding(@NonNull LinearLayout rootView,
      @NonNull NewTitleLayoutBinding iTitle, @NonNull ImageView ivCnIcon,
      @NonNull ImageView ivEnIcon, @NonNull ImageView ivSysIcon, @NonNull LinearLayout llCn,
      @NonNull LinearLayout llEn, @NonNull LinearLayout llSys, @NonNull TextView tvCnName,
      @NonNull TextView tvEnName, @NonNull TextView tvSysName) {
    this.rootView = rootView;
    this.iTitle = iTitle;
    this.ivCnIcon = ivCnIcon;
    this.ivEnIcon = ivEnIcon;
    this.ivSysIcon = ivSysIcon;
    this.llCn = llCn;
    this.llEn = llEn;
    this.llSys = llSys;
    this.tvCnName = tvCnName;
    this.tvEnName = tvEnName;
    this.tvSysName = tvSysName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLanguageSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller must put getRoot() on screen itself,
    // for example with setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLanguageSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout's own root, which
    // bind needs; with true, LayoutInflater would return the parent instead.
    View root = inflater.inflate(R.layout.activity_language_setting, parent, false);
    if (attachToParent) {
      // The parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLanguageSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Because id is set before each lookup, a break leaves the failing id in it; if iv_en_icon is
    // absent, id ends as R.id.iv_en_icon and the seven later lookups never run.
    missingId: {
      id = R.id.i_title;
      View iTitle = ViewBindings.findChildViewById(rootView, id);
      if (iTitle == null) {
        break missingId;
      }
      NewTitleLayoutBinding binding_iTitle = NewTitleLayoutBinding.bind(iTitle);

      id = R.id.iv_cn_icon;
      ImageView ivCnIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCnIcon == null) {
        break missingId;
      }

      id = R.id.iv_en_icon;
      ImageView ivEnIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivEnIcon == null) {
        break missingId;
      }

      id = R.id.iv_sys_icon;
      ImageView ivSysIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSysIcon == null) {
        break missingId;
      }

      id = R.id.ll_cn;
      LinearLayout llCn = ViewBindings.findChildViewById(rootView, id);
      if (llCn == null) {
        break missingId;
      }

      id = R.id.ll_en;
      LinearLayout llEn = ViewBindings.findChildViewById(rootView, id);
      if (llEn == null) {
        break missingId;
      }

      id = R.id.ll_sys;
      LinearLayout llSys = ViewBindings.findChildViewById(rootView, id);
      if (llSys == null) {
        break missingId;
      }

      id = R.id.tv_cn_name;
      TextView tvCnName = ViewBindings.findChildViewById(rootView, id);
      if (tvCnName == null) {
        break missingId;
      }

      id = R.id.tv_en_name;
      TextView tvEnName = ViewBindings.findChildViewById(rootView, id);
      if (tvEnName == null) {
        break missingId;
      }

      id = R.id.tv_sys_name;
      TextView tvSysName = ViewBindings.findChildViewById(rootView, id);
      if (tvSysName == null) {
        break missingId;
      }

      // The root itself is never looked up by id; the cast requires the layout's top view to be a
      // LinearLayout, else ClassCastException.
      return new ActivityLanguageSettingBinding((LinearLayout) rootView, binding_iTitle, ivCnIcon,
          ivEnIcon, ivSysIcon, llCn, llEn, llSys, tvCnName, tvEnName, tvSysName);
    }
    // getResourceName turns the numeric id into its full package:type/name form so the message
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
