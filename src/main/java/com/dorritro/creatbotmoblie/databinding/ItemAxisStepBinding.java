/*
 * Binds the item_axis_step layout, a LinearLayout root holding one text view with id tv_step, to a
 * typed holder. inflate builds the view tree and hands it to bind, which fills the holder; the
 * root is exposed twice, through getRoot and as llStep.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;

public final class ItemAxisStepBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llStep;

  @NonNull
  public final TextView tvStep;

  private ItemAxisStepBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llStep,
      @NonNull TextView tvStep) {
    this.rootView = rootView;
    this.llStep = llStep;
    this.tvStep = tvStep;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAxisStepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAxisStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred so bind always receives the inflated layout root itself; a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_axis_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAxisStepBinding bind(@NonNull View rootView) {
    // llStep is the root itself, so it is taken by cast, not searched for among the children; a
    // root that is not a LinearLayout fails here with ClassCastException.
    LinearLayout llStep = (LinearLayout) rootView;

    TextView tvStep = ViewBindings.findChildViewById(rootView, R.id.tv_step);
    if (tvStep == null) {
      String missingId = rootView.getResources().getResourceName(R.id.tv_step);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ItemAxisStepBinding((LinearLayout) rootView, llStep, tvStep);
  }
}
