/*
 * Wraps one inflated G-code file list item so callers reach its button, images, layouts and text
 * views through typed fields instead of repeated id lookups. Either inflate overload builds the
 * view tree and hands it to bind. bind resolves every required child and fails on the first one
 * absent, and only then calls the private constructor. The fields are final and set once, so a
 * binding stays tied to the tree it was built from.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;

public final class ItemGcodeFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnPrint;

  @NonNull
  public final FrameLayout flImg;

  @NonNull
  public final ImageView ivImg;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final LinearLayout llFile;

  @NonNull
  public final LinearLayout llFileInfo;

  @NonNull
  public final TextView tvEstimatedTime;

  @NonNull
  public final TextView tvFilamentType;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSize;

  private ItemGcodeFileBinding(@NonNull LinearLayout rootView, @NonNull Button btnPrint,
      @NonNull FrameLayout flImg, @NonNull ImageView ivImg, @NonNull ImageView ivNext,
      @NonNull LinearLayout llFile, @NonNull LinearLayout llFileInfo,
      @NonNull TextView tvEstimatedTime, @NonNull TextView tvFilamentType, @NonNull TextView tvName,
      @NonNull TextView tvSize) {
    this.rootView = rootView;
    this.btnPrint = btnPrint;
    this.flImg = flImg;
    this.ivImg = ivImg;
    this.ivNext = ivNext;
    this.llFile = llFile;
    this.llFileInfo = llFileInfo;
    this.tvEstimatedTime = tvEstimatedTime;
    this.tvFilamentType = tvFilamentType;
    this.tvName = tvName;
    this.tvSize = tvSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGcodeFileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGcodeFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lets the inflater build layout params; attaching is done by hand below, so
    // parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_gcode_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGcodeFileBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id set.
    int id;
    // Lookups run in field order and each failure jumps past the return to the throw below; if
    // both iv_next and tv_name are absent, only iv_next is reported because the search stops
    // there.
    missingId: {
      id = R.id.btn_print;
      // findChildViewById is generic, so the cast happens at this assignment; a view with this id
      // but another type throws ClassCastException rather than counting as missing.
      Button btnPrint = ViewBindings.findChildViewById(rootView, id);
      if (btnPrint == null) {
        break missingId;
      }

      id = R.id.fl_img;
      FrameLayout flImg = ViewBindings.findChildViewById(rootView, id);
      if (flImg == null) {
        break missingId;
      }

      id = R.id.iv_img;
      ImageView ivImg = ViewBindings.findChildViewById(rootView, id);
      if (ivImg == null) {
        break missingId;
      }

      id = R.id.iv_next;
      ImageView ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      // The root itself serves as llFile, so it needs no lookup and is never the reported missing
      // view; the cast throws if the root is not a LinearLayout.
      LinearLayout llFile = (LinearLayout) rootView;

      id = R.id.ll_file_info;
      LinearLayout llFileInfo = ViewBindings.findChildViewById(rootView, id);
      if (llFileInfo == null) {
        break missingId;
      }

      id = R.id.tv_estimated_time;
      TextView tvEstimatedTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEstimatedTime == null) {
        break missingId;
      }

      id = R.id.tv_filament_type;
      TextView tvFilamentType = ViewBindings.findChildViewById(rootView, id);
      if (tvFilamentType == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      return new ItemGcodeFileBinding((LinearLayout) rootView, btnPrint, flImg, ivImg, ivNext,
          llFile, llFileInfo, tvEstimatedTime, tvFilamentType, tvName, tvSize);
    }
    // Turns the id left by the failed lookup into its full package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
