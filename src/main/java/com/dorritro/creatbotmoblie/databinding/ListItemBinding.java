/*
 * Binds list_item, a row with name, connection and printing status texts, a progress bar, several
 * icons and nested containers, and keeps each one as a final field. Both inflate methods end in
 * bind, which also serves callers that already hold a row's root: ListItemViewBinding binds an
 * included copy of this layout that way. bind resolves eleven children under the root in a fixed
 * order and stops at the first one absent, so a partly filled binding is never returned. getRoot
 * returns the same LinearLayout that hebing holds.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;

public final class ListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cellView;

  @NonNull
  public final TextView connectStatus;

  @NonNull
  public final CardView cvItemView;

  @NonNull
  public final ImageView detBtn;

  /**
   * Same object as rootView; bind fills it by casting the root, not by an id lookup.
   */
  @NonNull
  public final LinearLayout hebing;

  @NonNull
  public final ImageView imgtou;

  @NonNull
  public final ImageView link;

  @NonNull
  public final LinearLayout llUpkey;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView printingSchedule;

  @NonNull
  public final TextView printingStatus;

  @NonNull
  public final ProgressBar progress;

  private ListItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout cellView,
      @NonNull TextView connectStatus, @NonNull CardView cvItemView, @NonNull ImageView detBtn,
      @NonNull LinearLayout hebing, @NonNull ImageView imgtou, @NonNull ImageView link,
      @NonNull LinearLayout llUpkey, @NonNull TextView name, @NonNull TextView printingSchedule,
      @NonNull TextView printingStatus, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.cellView = cellView;
    this.connectStatus = connectStatus;
    this.cvItemView = cvItemView;
    this.detBtn = detBtn;
    this.hebing = hebing;
    this.imgtou = imgtou;
    this.link = link;
    this.llUpkey = llUpkey;
    this.name = name;
    this.printingSchedule = printingSchedule;
    this.printingStatus = printingStatus;
    this.progress = progress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent only lends layout params because attachToRoot is false. Adding happens below, and it
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one exits with its id.
    int id;
    missingId: {
      // The lookup order decides which id the exception names. If cellView and progress are both
      // absent, the message names cellView.
      id = R.id.cellView;
      LinearLayout cellView = ViewBindings.findChildViewById(rootView, id);
      if (cellView == null) {
        break missingId;
      }

      id = R.id.connectStatus;
      TextView connectStatus = ViewBindings.findChildViewById(rootView, id);
      if (connectStatus == null) {
        break missingId;
      }

      id = R.id.cv_item_view;
      CardView cvItemView = ViewBindings.findChildViewById(rootView, id);
      if (cvItemView == null) {
        break missingId;
      }

      id = R.id.detBtn;
      ImageView detBtn = ViewBindings.findChildViewById(rootView, id);
      if (detBtn == null) {
        break missingId;
      }

      // This cast sits between the detBtn and imgtou lookups. A root that is not a LinearLayout
      // throws ClassCastException only after the first four children have been found; an absent
      // child earlier in the order is reported first.
      LinearLayout hebing = (LinearLayout) rootView;

      id = R.id.imgtou;
      ImageView imgtou = ViewBindings.findChildViewById(rootView, id);
      if (imgtou == null) {
        break missingId;
      }

      id = R.id.link;
      ImageView link = ViewBindings.findChildViewById(rootView, id);
      if (link == null) {
        break missingId;
      }

      id = R.id.ll_upkey;
      LinearLayout llUpkey = ViewBindings.findChildViewById(rootView, id);
      if (llUpkey == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.printingSchedule;
      TextView printingSchedule = ViewBindings.findChildViewById(rootView, id);
      if (printingSchedule == null) {
        break missingId;
      }

      id = R.id.printingStatus;
      TextView printingStatus = ViewBindings.findChildViewById(rootView, id);
      if (printingStatus == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      return new ListItemBinding((LinearLayout) rootView, cellView, connectStatus, cvItemView,
          detBtn, hebing, imgtou, link, llUpkey, name, printingSchedule, printingStatus, progress);
    }
    // id still holds the lookup that failed, so the message names exactly one missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
