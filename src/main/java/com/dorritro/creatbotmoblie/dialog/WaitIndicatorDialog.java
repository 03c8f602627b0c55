/*
 * Shows a bare progress indicator through a lazily created shared instance kept in a static field.
 * show adds it only if that instance is not already added and no fragment is found under the given
 * tag, and it logs instead of throwing on failure. setTimeOut posts a delayed runnable that
 * dismisses the dialog, and a back-press cancel removes it. isShowing checks the shared
 * instance's Dialog window.
 */
package com.dorritro.creatbotmoblie.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dorritro.creatbotmoblie.databinding.DialogWaitIndicatorBinding;
import com.dorritro.creatbotmoblie.util.v2.LogUtils;

public class WaitIndicatorDialog extends DialogFragment {
    DialogWaitIndicatorBinding binding;
    private static WaitIndicatorDialog dialog;

    @NonNull
    public static WaitIndicatorDialog getInstance() {
        // The instance is reused for as long as the field is non-null; close or its view's destruction clears it.
        if (null == dialog) {
            dialog = new WaitIndicatorDialog();
        }
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        WaitIndicatorDialog.dialog = this;
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogWaitIndicatorBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The no-argument Handler binds to the looper of the creating thread, so the instance must be
     * built on a thread with a looper, normally the main one.
     */
    Handler handler = new Handler();

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Dismisses only while the shared instance is still added; any exception from dismiss
            // is logged instead of thrown.
            if (null != dialog && dialog.isAdded()) {
                try {
                    dismiss();
                } catch (Exception e) {
                    LogUtils.showGGQ("WaitDialog ERROR:" + e.getMessage());
                }
            }
        }
    };

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Removes the pending timeout so the runnable does not fire after a back-press cancel.
        handler.removeCallbacks(runnable);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dialog == this) {
            dialog = null;
        }
    }

    public static void close() {
        // Dismisses and clears the static field once the instance has been handed to a fragment
        // manager; otherwise the instance is kept and getInstance returns it again.
        if (dialog != null && dialog.getFragmentManager() != null) {
            dialog.dismissAllowingStateLoss();
            dialog = null;
        }
    }

    public static boolean isShowing() {
        if (dialog == null) {
            return false;
        }
        return dialog.getDialog() != null && dialog.getDialog().isShowing();
    }

    public WaitIndicatorDialog setTimeOut(int timeOut) {
        // Each call posts one more runnable and earlier ones stay queued, so repeated calls set up
        // several dismissals; only a back-press cancel removes them.
        handler.postDelayed(runnable, timeOut);
        return dialog;
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            // Returns early if the shared instance is already added, even when show is called on
            // another instance.
            if (null != dialog && dialog.isAdded()) {
                return;
            }
            // Also returns early when any fragment already sits under this tag, so a null tag only
            // matches fragments that have no tag.
            Fragment fragment = manager.findFragmentByTag(tag);
            if (null != fragment) {
                return;
            }
            super.show(manager, tag);
        } catch (Exception e) {
            LogUtils.showGGQ("====error==WaitDialog=");
        }
    }


    public interface OnCanceledListener {
        void onTimeout();

        void onCanceled();
    }

}
