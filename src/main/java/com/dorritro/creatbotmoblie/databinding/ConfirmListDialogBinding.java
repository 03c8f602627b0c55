/*
 * Binds the confirm_list_dialog layout: an included header and footer, a divider text view, and a
 * MaxListView list. inflate builds the tree and passes its root to bind. bind resolves the footer,
 * header, line and list in that order, wrapping each included layout in its own binding. It
 * returns a holder only when every part is found, and otherwise throws an exception that names the
 * first missing ID.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.Form.dialog.MaxListView;
import com.dorritro.creatbotmoblie.R;

public final class ConfirmListDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The footer and header are nested bindings, so their children are reached through
   * dialogPlusFooter's and dialogPlusHeader's own fields.
   */
  @NonNull
  public final DialogPlusFooterBinding dialogPlusFooter;

  @NonNull
  public final DialogPlusHeaderBinding dialogPlusHeader;

  @NonNull
  public final TextView dialogPlusLine;

  @NonNull
  public final MaxListView dialogPlusList;

  private ConfirmListDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull DialogPlusFooterBinding dialogPlusFooter,
      @NonNull DialogPlusHeaderBinding dialogPlusHeader, @NonNull TextView dialogPlusLine,
      @NonNull MaxListView dialogPlusList) {
    this.rootView = rootView;
    this.dialogPlusFooter = dialogPlusFooter;
    this.dialogPlusHeader = dialogPlusHeader;
    this.dialogPlusLine = dialogPlusLine;
    this.dialogPlusList = dialogPlusList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmListDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, so the root returned is the dialog layout.
    // addView does the attaching only when asked, and it requires a non-null parent.
    View root = inflater.inflate(R.layout.confirm_list_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmListDialogBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this labelled block early is the only path to the exception below, and id then
    // identifies the view that was not found.
    missingId: {
      id = R.id.dialog_plus_footer;
      View dialogPlusFooter = ViewBindings.findChildViewById(rootView, id);
      if (dialogPlusFooter == null) {
        break missingId;
      }
      // The footer include is bound at once, so a footer missing its own children is reported
      // through DialogPlusFooterBinding.bind before the header is even looked up.
      DialogPlusFooterBinding binddterBinding = DialogPlusFooterBinding.bind(dialogPlusFooter);

      id = R.id.dialog_plus_header;
      View dialogPlusHeader = ViewBindings.findChildViewById(rootView, id);
      if (dialogPlusHeader == null) {
        break missingId;
      }
      DialogPlusHeaderBinding binddrBinding = DialogPlusHeaderBinding.bind(dialogPlusHeader);

      id = R.id.dialog_plus_line;
      TextView dialogPlusLine = ViewBindings.findChildViewById(rootView, id);
      if (dialogPlusLine == null) {
        break missingId;
      }

      id = R.id.dialog_plus_list;
      MaxListView dialogPlusList = ViewBindings.findChildViewById(rootView, id);
      if (dialogPlusList == null) {
        break missingId;
      }

      // The arguments follow the constructor's order: footer before header. Swapping the two
      // nested bindings would not compile, because their types differ.
      return new ConfirmListDialogBinding((RelativeLayout) rootView, binddterBinding, binddrBinding,
          dialogPlusLine, dialogPlusList);
    }
    // The int ID is mapped back to its resource name, so the message shows which layout element
    // was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
