/*
 * Binds main_bottom_sheet_dialog: three FrameLayout entries and a back button inside a
 * LinearLayout root that is also exposed as popupView. inflate builds the tree detached and adds
 * it to parent only when asked; bind then resolves each child by id. A caller therefore gets
 * either a fully populated binding or an exception. Code that inflates the sheet some other way
 * can pass its root straight to bind.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;

public final class MainBottomSheetDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout addLocalDevice;

  @NonNull
  public final FrameLayout addRemoteDevice;

  @NonNull
  public final AppCompatButton back;

  @NonNull
  public final FrameLayout netConfig;

  /**
   * Same instance as rootView, so getRoot and popupView return one view.
   */
  @NonNull
  public final LinearLayout popupView;

  private MainBottomSheetDialogBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout addLocalDevice, @NonNull FrameLayout addRemoteDevice,
      @NonNull AppCompatButton back, @NonNull FrameLayout netConfig,
      @NonNull LinearLayout popupView) {
    this.rootView = rootView;
    this.addLocalDevice = addLocalDevice;
    this.addRemoteDevice = addRemoteDevice;
    this.back = back;
    this.netConfig = netConfig;
    this.popupView = popupView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent set layout params without the view joining it.
    // attachToParent true then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.main_bottom_sheet_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainBottomSheetDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one exits with its id.
    int id;
    missingId: {
      // Checked in the order add_local_device, add_remote_device, back, net_config; the first
      // absent one in that order is the id reported.
      id = R.id.add_local_device;
      FrameLayout addLocalDevice = ViewBindings.findChildViewById(rootView, id);
      if (addLocalDevice == null) {
        break missingId;
      }

      id = R.id.add_remote_device;
      FrameLayout addRemoteDevice = ViewBindings.findChildViewById(rootView, id);
      if (addRemoteDevice == null) {
        break missingId;
      }

      id = R.id.back;
      AppCompatButton back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.net_config;
      FrameLayout netConfig = ViewBindings.findChildViewById(rootView, id);
      if (netConfig == null) {
        break missingId;
      }

      // The cast comes after all four lookups, so a wrong root type is reached only when every
      // child exists.
      LinearLayout popupView = (LinearLayout) rootView;

      return new MainBottomSheetDialogBinding((LinearLayout) rootView, addLocalDevice,
          addRemoteDevice, back, netConfig, popupView);
    }
    // id is the value set just before the failed lookup; getResourceName makes it readable in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
