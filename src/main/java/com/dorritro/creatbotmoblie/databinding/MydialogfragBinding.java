/*
 * Binds a dialog layout whose LinearLayout root holds a device name label, an editable text input,
 * a message line, and cancel and positive actions. Both inflate methods end in bind, which looks
 * up each child by id in order, stops at the first missing one, and otherwise hands all of them to
 * the private constructor. The root is exposed twice, as getRoot's result and as
 * experienceConfirmDialogContainer, and both are the same object.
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
import com.google.android.material.textfield.TextInputEditText;

/**
 * ViewBinding for mydialogfrag.xml.
 */
public final class MydialogfragBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView deviceName;

    @NonNull
    public final TextView dialogCancel;

    @NonNull
    public final TextInputEditText dialogEdittext;

    @NonNull
    public final TextView dialogPositive;

    /**
     * Same instance as rootView. bind assigns it from the root, not by a lookup.
     */
    @NonNull
    public final LinearLayout experienceConfirmDialogContainer;

    @NonNull
    public final TextView experienceConfirmDialogMsg1;

    private MydialogfragBinding(@NonNull LinearLayout rootView,
            @NonNull TextView deviceName,
            @NonNull TextView dialogCancel,
            @NonNull TextInputEditText dialogEdittext,
            @NonNull TextView dialogPositive,
            @NonNull LinearLayout experienceConfirmDialogContainer,
            @NonNull TextView experienceConfirmDialogMsg1) {
        this.rootView = rootView;
        this.deviceName = deviceName;
        this.dialogCancel = dialogCancel;
        this.dialogEdittext = dialogEdittext;
        this.dialogPositive = dialogPositive;
        this.experienceConfirmDialogContainer = experienceConfirmDialogContainer;
        this.experienceConfirmDialogMsg1 = experienceConfirmDialogMsg1;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MydialogfragBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MydialogfragBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false and adds the view manually, so a true attachToParent
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.mydialogfrag, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MydialogfragBinding bind(@NonNull View rootView) {
        // Holds the id last searched for. After a break it still names the missing view, which the
        // message after the block reports.
        int id;
        missingId:
        {
            id = R.id.device_name;
            TextView deviceName = ViewBindings.findChildViewById(rootView, id);
            if (deviceName == null) {
                break missingId;
            }

            id = R.id.dialog_cancel;
            TextView dialogCancel = ViewBindings.findChildViewById(rootView, id);
            if (dialogCancel == null) {
                break missingId;
            }

            id = R.id.dialog_edittext;
            // The target type is inferred from this variable. A view under dialog_edittext that is
            // not a TextInputEditText throws ClassCastException here instead of returning null.
            TextInputEditText dialogEdittext = ViewBindings.findChildViewById(rootView, id);
            if (dialogEdittext == null) {
                break missingId;
            }

            id = R.id.dialog_positive;
            TextView dialogPositive = ViewBindings.findChildViewById(rootView, id);
            if (dialogPositive == null) {
                break missingId;
            }

            // The container is the root itself, so this step cannot fail a lookup, and id keeps
            // the dialog_positive value until the next step. A root that is not a LinearLayout
            // throws ClassCastException at this cast.
            LinearLayout experienceConfirmDialogContainer = (LinearLayout) rootView;

            id = R.id.experience_confirm_dialog_msg1;
            TextView experienceConfirmDialogMsg1 = ViewBindings.findChildViewById(rootView, id);
            if (experienceConfirmDialogMsg1 == null) {
                break missingId;
            }

            return new MydialogfragBinding((LinearLayout) rootView, deviceName, dialogCancel,
                    dialogEdittext, dialogPositive, experienceConfirmDialogContainer,
                    experienceConfirmDialogMsg1);
        }
        // Reached only by a break. For example, when every view is present except
        // experience_confirm_dialog_msg1, the message names that id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
