/*
 * Binds the dialog_plus_head layout, whose root is a ConstraintLayout containing a LinearLayout
 * dialogItemLl, esc and submit Buttons and a title TextView. Callers inflate it with a
 * LayoutInflater or pass an existing root to bind. bind resolves the four children in a fixed
 * order and either builds an instance holding all of them or throws naming the first one it could
 * not find. getRoot returns the ConstraintLayout itself, narrowing the View type declared by
 * ViewBinding.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;

public final class DialogPlusHeadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout dialogItemLl;

  @NonNull
  public final Button dialogPlusItemEsc;

  @NonNull
  public final Button dialogPlusItemSubmit;

  @NonNull
  public final TextView dialogPlusItemTitle;

  private DialogPlusHeadBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout dialogItemLl, @NonNull Button dialogPlusItemEsc,
      @NonNull Button dialogPlusItemSubmit, @NonNull TextView dialogPlusItemTitle) {
    this.rootView = rootView;
    this.dialogItemLl = dialogItemLl;
    this.dialogPlusItemEsc = dialogPlusItemEsc;
    this.dialogPlusItemSubmit = dialogPlusItemSubmit;
    this.dialogPlusItemTitle = dialogPlusItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPlusHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPlusHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is fixed to false here, so the inflater returns the layout root rather than
    // parent. The explicit addView below is the only attach step.
    View root = inflater.inflate(R.layout.dialog_plus_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPlusHeadBinding bind(@NonNull View rootView) {
    int id;
    // A missing child sets id and breaks out of this block, skipping the constructor; the views
    // found so far are then dropped.
    missingId: {
      LinearLayout dialogItemLl = ViewBindings.findChildViewById(rootView, R.id.dialog_item_ll);
      if (dialogItemLl == null) {
        id = R.id.dialog_item_ll;
        break missingId;
      }
      Button dialogPlusItemEsc = ViewBindings.findChildViewById(rootView, R.id.dialog_plus_item_esc);
      if (dialogPlusItemEsc == null) {
        id = R.id.dialog_plus_item_esc;
        break missingId;
      }
      Button dialogPlusItemSubmit = ViewBindings.findChildViewById(rootView, R.id.dialog_plus_item_submit);
      if (dialogPlusItemSubmit == null) {
        id = R.id.dialog_plus_item_submit;
        break missingId;
      }
      TextView dialogPlusItemTitle = ViewBindings.findChildViewById(rootView, R.id.dialog_plus_item_title);
      if (dialogPlusItemTitle == null) {
        id = R.id.dialog_plus_item_title;
        break missingId;
      }
      // The root cast fails with ClassCastException if bind receives a view whose class is not
      // ConstraintLayout.
      return new DialogPlusHeadBinding((ConstraintLayout) rootView, dialogItemLl, dialogPlusItemEsc,
          dialogPlusItemSubmit, dialogPlusItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
