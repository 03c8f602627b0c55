/*
 * Binds list_item_view, an outer row that wraps an included list_item and adds a password action,
 * a delete control, two labels and a lock icon. bind resolves the outer children, then passes the
 * included row's root to ListItemBinding.bind, so callers reach the inner views through listItem1
 * rather than through a raw View. A missing view anywhere in that chain throws
 * NullPointerException naming its id, whether the view belongs to the outer or the included
 * layout.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;

public final class ListItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView changePwd;

  @NonNull
  public final CardView cvItemView;

  @NonNull
  public final TextView delBtn;

  @NonNull
  public final TextView imeiLab;

  @NonNull
  public final TextView ipLab;

  @NonNull
  public final AppCompatImageView ivLock;

  /**
   * Binding for the included row; listItem1.getRoot() is the view found under R.id.list_item1, and
   * its other fields reach views inside that row.
   */
  @NonNull
  public final ListItemBinding listItem1;

  @NonNull
  public final LinearLayout zhankai;

  private ListItemViewBinding(@NonNull LinearLayout rootView, @NonNull TextView changePwd,
      @NonNull CardView cvItemView, @NonNull TextView delBtn, @NonNull TextView imeiLab,
      @NonNull TextView ipLab, @NonNull AppCompatImageView ivLock,
      @NonNull ListItemBinding listItem1, @NonNull LinearLayout zhankai) {
    this.rootView = rootView;
    this.changePwd = changePwd;
    this.cvItemView = cvItemView;
    this.delBtn = delBtn;
    this.imeiLab = imeiLab;
    this.ipLab = ipLab;
    this.ivLock = ivLock;
    this.listItem1 = listItem1;
    this.zhankai = zhankai;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one exits with its id.
    int id;
    missingId: {
      id = R.id.changePwd;
      TextView changePwd = ViewBindings.findChildViewById(rootView, id);
      if (changePwd == null) {
        break missingId;
      }

      id = R.id.cv_item_view;
      CardView cvItemView = ViewBindings.findChildViewById(rootView, id);
      if (cvItemView == null) {
        break missingId;
      }

      id = R.id.delBtn;
      TextView delBtn = ViewBindings.findChildViewById(rootView, id);
      if (delBtn == null) {
        break missingId;
      }

      id = R.id.imeiLab;
      TextView imeiLab = ViewBindings.findChildViewById(rootView, id);
      if (imeiLab == null) {
        break missingId;
      }

      id = R.id.ipLab;
      TextView ipLab = ViewBindings.findChildViewById(rootView, id);
      if (ipLab == null) {
        break missingId;
      }

      id = R.id.iv_lock;
      AppCompatImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.list_item1;
      // Fetched as a plain View because it is only used as the root handed to
      // ListItemBinding.bind.
      View listItem1 = ViewBindings.findChildViewById(rootView, id);
      if (listItem1 == null) {
        break missingId;
      }
      // Can throw on its own: a missing child inside the include is named by ListItemBinding.bind,
      // and an include root that is not a LinearLayout fails that method's cast.
      ListItemBinding binding_listItem1 = ListItemBinding.bind(listItem1);

      // zhankai and rootView end up as the same object. The cast follows all the lookups, so a
      // missing child is reported before a wrong root type.
      LinearLayout zhankai = (LinearLayout) rootView;

      return new ListItemViewBinding((LinearLayout) rootView, changePwd, cvItemView, delBtn,
          imeiLab, ipLab, ivLock, binding_listItem1, zhankai);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
