/*
 * Shows a blocking progress dialog through one shared instance kept in a static field. getInstance
 * reuses or replaces that instance and sets its title, and the setters chain by returning it. show
 * adds it under the fixed tag only if no tagged fragment is already added, and close and isShowing
 * look that fragment up through the instance's FragmentManager. An optional timeout message on the
 * main looper dismisses it and calls onTimeout, while back or the cancel button call onCanceled.
 */
package com.dorritro.creatbotmoblie.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dorritro.creatbotmoblie.R;
import com.dorritro.creatbotmoblie.databinding.DialogWaitBinding;

import java.lang.ref.WeakReference;

public class WaitDialog extends DialogFragment {
    private DialogWaitBinding binding;
    private TimeoutHandler timeoutHandler;
    private OnCanceledListener onCanceledListener;
    /**
     * Shared instance used by the static methods; close and onDestroy set it back to null.
     */
    private static WaitDialog dialog;
    private static final String TAG = "wait_dialog";
    private boolean showCancelButton = false;
    /**
     * Zero means unset; setText with 0 throws, so onViewCreated falls back to R.string.title.
     */
    private int titleResId;

    @NonNull
    public static WaitDialog getInstance(int titleResId) {
        // getDialog stays null until the dialog is first created. So two getInstance calls before
        // show make two instances, and the first one is dropped.
        if (null == dialog || dialog.isDetached() || dialog.getDialog() == null) {
            dialog = new WaitDialog();
        }
        dialog.setTitle(titleResId);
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
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogWaitBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // Inside try because an invalid or zero resource id throws rather than leaving the
            // title empty.
            binding.title.setText(titleResId);
        } catch (Exception e) {
            binding.title.setText(R.string.title);
        }
        // The cancel row is hidden unless setShowCancel or setOnCanceledListener turned it on
        // before the view was built.
        binding.cancelLayout.setVisibility(showCancelButton ? View.VISIBLE : View.GONE);
        // dismiss does not go through onCancel, so the listener is called once here. The pending
        // timeout is still cleared later by onDestroy.
        binding.cancel.setOnClickListener(v -> {
            dismiss();
            if (onCanceledListener != null) {
                onCanceledListener.onCanceled();
            }
        });
    }

    /**
     * Reached on back press, since outside touches are off. Removing the timeout here stops
     * onTimeout from following onCanceled.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (onCanceledListener != null) {
            onCanceledListener.onCanceled();
        }
        cancelTimeout();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets the settings so a reused instance does not keep the last title or cancel button.
        showCancelButton = false;
        titleResId = 0;
        binding = null;
    }

    public static void close() {
        if (dialog != null) {
            FragmentManager manager = dialog.getFragmentManager();
            if (manager != null) {
                WaitDialog fragment = (WaitDialog) manager.findFragmentByTag(TAG);
                if (fragment != null) {
                    // Allowing state loss lets close run even after the host has saved its state.
                    fragment.dismissAllowingStateLoss();
                }
            }
            // The static reference is cleared even when no tagged fragment is found, so the next
            // getInstance makes a fresh dialog.
            dialog = null;
        }
    }

    public static boolean isShowing() {
        if (null == dialog) {
            return false;
        }
        FragmentManager manager = dialog.getFragmentManager();
        if (null == manager) {
            return false;
        }
        WaitDialog fragment = (WaitDialog) manager.findFragmentByTag(TAG);
        return null != fragment && fragment.isAdded() && null != fragment.getDialog() && fragment.getDialog().isShowing();
    }

    public WaitDialog setShowCancel(boolean showCancel) {
        this.showCancelButton = showCancel;
        // Returns the shared instance, so a chained call goes to whatever the static field holds.
        return dialog;
    }

    public WaitDialog setTitle(int titleResId) {
        this.titleResId = titleResId;
        return dialog;
    }

    /**
     * Delay in milliseconds. A second call removes the earlier message, so setTimeOut(5000)
     * followed by setTimeOut(10000) fires once, 10 seconds after the second call.
     */
    public WaitDialog setTimeOut(int timeOut) {
        if (null == timeoutHandler) {
            timeoutHandler = new TimeoutHandler(this);
        } else {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        timeoutHandler.sendEmptyMessageDelayed(0, timeOut);
        return dialog;
    }

    private void cancelTimeout() {
        if (null != timeoutHandler) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
    }

    public WaitDialog setOnCanceledListener(OnCanceledListener listener) {
        this.onCanceledListener = listener;
        // Registering a listener always shows the cancel button too.
        setShowCancel(true);
        return dialog;
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            // The given tag is ignored and TAG is used, so close and isShowing can find the
            // fragment.
            if (dialog == null) {
                return;
            }
            WaitDialog waitDialog = (WaitDialog) manager.findFragmentByTag(TAG);
            if (null != waitDialog && waitDialog.isAdded()) {
                return;
            }
            // Stops re-adding this same instance while it is attached, leaving or detached.
            if (this.isAdded() || this.isRemoving() || this.isDetached()) {
                return;
            }
            if (isShowing()) {
                return;
            }
            super.show(manager, TAG);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelTimeout();
        onCanceledListener = null;
        if (dialog == this) {
            dialog = null;
        }
    }

    public interface OnCanceledListener {
        void onTimeout();

        void onCanceled();
    }

    /**
     * Holds the dialog weakly, so a pending delayed message does not keep a destroyed dialog in
     * memory; the main looper makes dismissal run on the UI thread.
     */
    private static class TimeoutHandler extends Handler {
        private final WeakReference<WaitDialog> dialogRef;

        TimeoutHandler(WaitDialog dialog) {
            super(Looper.getMainLooper());
            this.dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            WaitDialog dialog = dialogRef.get();
            // Dismisses allowing state loss, since the delay may end after the host has saved its
            // state, and then reports the timeout.
            if (null != dialog && !dialog.isDetached()) {
                dialog.dismissAllowingStateLoss();
                if (dialog.onCanceledListener != null) {
                    dialog.onCanceledListener.onTimeout();
                }
            }
        }
    }
}
