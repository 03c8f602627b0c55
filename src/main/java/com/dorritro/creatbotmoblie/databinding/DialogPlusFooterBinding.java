/*
 * Gives typed access to the dialog_plus_footer layout, a LinearLayout root with two Buttons,
 * dialogPlusItemEsc and dialogPlusItemSubmit. The one-argument inflate delegates to the
 * three-argument one with no parent. That overload inflates the layout, optionally attaches it,
 * and hands the tree to bind for lookup and checking.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;

public final class DialogPlusFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button dialogPlusItemEsc;

  @NonNull
  public final Button dialogPlusItemSubmit;

  /**
   * Private, so every instance first passes the non-null checks in bind.
   */
  private DialogPlusFooterBinding(@NonNull LinearLayout rootView, @NonNull Button dialogPlusItemEsc,
      @NonNull Button dialogPlusItemSubmit) {
    this.rootView = rootView;
    this.dialogPlusItemEsc = dialogPlusItemEsc;
    this.dialogPlusItemSubmit = dialogPlusItemSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPlusFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPlusFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_plus_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPlusFooterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The search covers the descendants of rootView, and the assignment casts the found view to
      // Button. So a view of another class under this id throws ClassCastException.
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
      return new DialogPlusFooterBinding((LinearLayout) rootView, dialogPlusItemEsc,
          dialogPlusItemSubmit);
    }
    // Reached only after a break, so id always holds one of the two button ids here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
