/*
 * Wraps the device-setting layout, which binds no child views; the only field is the root
 * ConstraintLayout itself. inflate builds the tree, and bind wraps its root without any ID
 * lookups.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorritro.creatbotmoblie.R;

public final class ActivityDeviceSettingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The same object as rootView, because bind passes the one root view for both parameters.
     */
    @NonNull
    public final ConstraintLayout main;

    private ActivityDeviceSettingBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout main) {
        this.rootView = rootView;
        this.main = main;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDeviceSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDeviceSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_device_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDeviceSettingBinding bind(@NonNull View rootView) {
        // With no child lookups there is no missing-ID path, so this check is the only null guard.
        // A root that is not a ConstraintLayout fails at the cast below with ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        ConstraintLayout main = (ConstraintLayout) rootView;

        return new ActivityDeviceSettingBinding((ConstraintLayout) rootView, main);
    }
}
