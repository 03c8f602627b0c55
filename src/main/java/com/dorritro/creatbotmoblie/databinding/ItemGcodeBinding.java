/*
 * Binds the item_gcode layout, a LinearLayout root holding an icon and a text view, to a typed
 * holder in which the root also appears as llGcode. Both inflate overloads delegate to bind, which
 * finds the two children by id and passes them with the root to the private constructor.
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

public final class ItemGcodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout llGcode;

  @NonNull
  public final TextView tvGcode;

  private ItemGcodeBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon,
      @NonNull LinearLayout llGcode, @NonNull TextView tvGcode) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.llGcode = llGcode;
    this.tvGcode = tvGcode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout parameters; a true attachToParent with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_gcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGcodeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is set before each lookup so the exception names the first missing child; if iv_icon is
    // absent, tv_gcode is never searched.
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      // llGcode needs no lookup because it is the root; the cast runs only after iv_icon is found,
      // so a root that is not a LinearLayout fails here with ClassCastException.
      LinearLayout llGcode = (LinearLayout) rootView;

      id = R.id.tv_gcode;
      TextView tvGcode = ViewBindings.findChildViewById(rootView, id);
      if (tvGcode == null) {
        break missingId;
      }

      return new ItemGcodeBinding((LinearLayout) rootView, ivIcon, llGcode, tvGcode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
