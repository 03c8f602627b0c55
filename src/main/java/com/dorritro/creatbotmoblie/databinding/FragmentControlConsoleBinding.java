/*
 * Exposes the LinearLayout root of the fragment_control_console layout as typed fields, along with
 * a Button, an EditText, a ListView, a RecyclerView and a TextView. inflate produces the view
 * tree, bind checks that all five children exist, and the private constructor stores them once.
 * There is no setter, so the fields always match the tree passed to bind.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;

public final class FragmentControlConsoleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSend;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final ListView lvList;

  @NonNull
  public final RecyclerView rvGcode;

  @NonNull
  public final TextView tvNoGcode;

  /**
   * Callable only from bind; the arguments arrive in lookup order.
   */
  private FragmentControlConsoleBinding(@NonNull LinearLayout rootView, @NonNull Button btnSend,
      @NonNull EditText etInput, @NonNull ListView lvList, @NonNull RecyclerView rvGcode,
      @NonNull TextView tvNoGcode) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.etInput = etInput;
    this.lvList = lvList;
    this.rvGcode = rvGcode;
    this.tvNoGcode = tvNoGcode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentControlConsoleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentControlConsoleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root; parent only contributes
    // layout params.
    View root = inflater.inflate(R.layout.fragment_control_console, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each findChildViewById call searches the descendants of rootView. With five required ids, the
   * exception reports whichever is first absent in the order btn_send, et_input, lv_list,
   * rv_gcode, tv_no_gcode.
   */
  @NonNull
  public static FragmentControlConsoleBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btn_send;
      Button btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.et_input;
      EditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.lv_list;
      ListView lvList = ViewBindings.findChildViewById(rootView, id);
      if (lvList == null) {
        break missingId;
      }

      id = R.id.rv_gcode;
      RecyclerView rvGcode = ViewBindings.findChildViewById(rootView, id);
      if (rvGcode == null) {
        break missingId;
      }

      id = R.id.tv_no_gcode;
      TextView tvNoGcode = ViewBindings.findChildViewById(rootView, id);
      if (tvNoGcode == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if rootView has another type.
      return new FragmentControlConsoleBinding((LinearLayout) rootView, btnSend, etInput, lvList,
          rvGcode, tvNoGcode);
    }
    // Builds the message from the resource name of the missing id; an id unknown to these
    // resources throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
