/*
 * Shows a bare loading spinner through one shared instance kept in a static field. getInstance
 * creates it when none is held, show adds it only when it is not already added and no fragment
 * holds the tag, and close dismisses it allowing state loss and clears the field. Touches outside and the back key do not
 * close it, so it stays until close is called.
 */
package com.dorritro.creatbotmoblie.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dorritro.creatbotmoblie.databinding.DialogLoaderBinding;
import com.dorritro.creatbotmoblie.util.v2.LogUtils;

public class LoaderDialog extends DialogFragment {
    DialogLoaderBinding binding;
    private static LoaderDialog dialog;

    @NonNull
    public static LoaderDialog getInstance() {
        if (null == dialog) {
            dialog = new LoaderDialog();
        }
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCanceledOnTouchOutside(false);
        setCancelable(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogLoaderBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    public static void close() {
        // Clears the field even when dismissing fails (a dialog never shown has no fragment
        // manager), so the next getInstance starts from a fresh instance.
        if (dialog != null) {
            try {
                dialog.dismissAllowingStateLoss();
            } catch (Exception e) {
                LogUtils.showGGQ("====close==LoaderDialog=" + e.getMessage());
            }
            dialog = null;
        }
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            if (this.isAdded() || manager.findFragmentByTag(tag) != null) {
                return;
            }
            super.show(manager, tag);
        } catch (Exception e) {
            LogUtils.showGGQ("====error==LoaderDialog=" + e.getMessage());
        }
    }
}
