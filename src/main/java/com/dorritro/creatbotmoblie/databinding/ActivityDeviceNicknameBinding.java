/*
 * Wraps the device-nickname layout: an EditText for the name and a title bar bound through
 * NewTitleLayoutBinding. inflate builds the tree and passes its root to bind. bind checks et_name
 * before i_title, then either returns a complete binding or throws naming the first missing ID.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;

public final class ActivityDeviceNicknameBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText etName;

    @NonNull
    public final NewTitleLayoutBinding iTitle;

    /**
     * Private, and called only by bind after both lookups succeed. Neither field is ever null, and
     * the root is always a LinearLayout.
     */
    private ActivityDeviceNicknameBinding(@NonNull LinearLayout rootView, @NonNull EditText etName,
            @NonNull NewTitleLayoutBinding iTitle) {
        this.rootView = rootView;
        this.etName = etName;
        this.iTitle = iTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDeviceNicknameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDeviceNicknameBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout parameters only. Attaching happens below and needs a non-null
        // parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_device_nickname, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDeviceNicknameBinding bind(@NonNull View rootView) {
        int id;
        // Order decides the message: with both views absent, the error names et_name because it is
        // searched first.
        missingId: {
            id = R.id.et_name;
            EditText etName = ViewBindings.findChildViewById(rootView, id);
            if (etName == null) {
                break missingId;
            }

            id = R.id.i_title;
            View iTitle = ViewBindings.findChildViewById(rootView, id);
            if (iTitle == null) {
                break missingId;
            }
            NewTitleLayoutBinding binditTitle = NewTitleLayoutBinding.bind(iTitle);

            return new ActivityDeviceNicknameBinding((LinearLayout) rootView, etName, binditTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
