/*
 * Shows a message with cancel and confirm buttons, which can be reduced to confirm only. Callers
 * set the text, button labels, single-button mode and listener before showing, and onViewCreated
 * copies them into the binding. show drops any exception from the fragment transaction. isShowing
 * combines fragment lifecycle with window state, and safeDismiss skips dismissal when the fragment
 * is not attached.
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

import com.blankj.utilcode.util.ResourceUtils;
import com.dorritro.creatbotmoblie.R;
import com.dorritro.creatbotmoblie.databinding.DialogTipBinding;

public class TipDialog extends DialogFragment {
    /**
     * Starts empty, so the layout's title text is replaced by an empty string unless setTip
     * supplies one; passing null keeps the layout text instead.
     */
    private String tip = "";
    OnOkClickListener onOkClickListener;
    DialogTipBinding binding;
    private String cancel;
    private String confirm;
    private boolean isSingleButton;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogTipBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        if (tip != null) {
            binding.textTitle.setText(tip);
        }
        if (cancel != null) {
            binding.cancel.setText(cancel);
        }
        if (confirm != null) {
            binding.confirm.setText(confirm);
        }
        // Single-button mode hides cancel and its divider, then gives confirm the bg_confirm
        // background so it stands alone.
        if (isSingleButton) {
            binding.cancel.setVisibility(View.GONE);
            binding.viewLine.setVisibility(View.GONE);
            binding.confirm.setBackground(ResourceUtils.getDrawable(R.drawable.bg_confirm));
        }
        binding.confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm closes the dialog only when a listener is set; with none it stays open.
                if (onOkClickListener != null) {
                    onOkClickListener.onOk();
                    dismiss();
                }
            }
        });
    }


    public void setTip(String name) {
        this.tip = name;
    }

    public void setCancel(String s) {
        this.cancel = s;
    }

    public void setConfirm(String s) {
        this.confirm = s;
    }

    public void setSingleButton(boolean b) {
        this.isSingleButton = b;
    }

    public void setOnOkClickListener(OnOkClickListener onOkClickListener) {
        this.onOkClickListener = onOkClickListener;
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Any exception while showing, such as an IllegalStateException after the host saved its
        // state, is swallowed, so the dialog may silently not appear.
        try {
            super.show(manager, tag);
        } catch (Exception ignored) {

        }
    }

    public boolean isShowing() {
        // Both parts must hold: the fragment is added, not being removed and resumed, and its
        // Dialog window is actually visible.
        boolean show1 = isAdded() && !isRemoving() && isResumed();
        boolean show2 = getDialog() != null && getDialog().isShowing();
        return show1 && show2;
    }

    public void safeDismiss() {
        // Returns early when the fragment is not in a FragmentManager or is already on its way
        // out, so dismiss is not called a second time.
        if (!isAdded() || isRemoving()) {
            return;
        }
        dismiss();
    }

    public interface OnOkClickListener {
        void onOk();
    }
}
