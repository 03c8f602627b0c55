/*
 * Gives the console screen typed access to its root LinearLayout and five child views, so callers
 * never look them up by id. inflate builds the view tree and hands it to bind, and bind can also
 * be called on a tree that already exists. Every child is resolved before the object is built, so
 * a returned binding never holds a null field; a missing child ends in an exception instead.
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

public final class FragmentKlipperConsoleBinding implements ViewBinding {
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

  private FragmentKlipperConsoleBinding(@NonNull LinearLayout rootView, @NonNull Button btnSend,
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
  public static FragmentKlipperConsoleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKlipperConsoleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so it returns the layout's own root for bind, and
    // attaching happens below. The parent, when given, still lets the root's layout params be
    // resolved against it.
    View root = inflater.inflate(R.layout.fragment_klipper_console, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKlipperConsoleBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and is reported by id.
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

      // The cast requires the layout's root to be a LinearLayout; any other root fails with
      // ClassCastException.
      return new FragmentKlipperConsoleBinding((LinearLayout) rootView, btnSend, etInput, lvList,
          rvGcode, tvNoGcode);
    }
    // id holds the last lookup tried, so if et_input is absent the message names et_input rather
    // than btn_send.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
