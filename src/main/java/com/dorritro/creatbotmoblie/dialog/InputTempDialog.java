/*
 * Shows a modal dialog that asks for a whole-number value. Callers set the title, hint, optional
 * upper bound and listener before showing, and onViewCreated copies them into the inflated
 * binding. Confirm trims the text and rejects empty input, non-integers and values above the bound
 * with a toast. Otherwise it passes the trimmed string to the listener and closes; cancel only
 * dismisses.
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

import com.dorritro.creatbotmoblie.R;
import com.dorritro.creatbotmoblie.databinding.DialogInputTempBinding;
import com.dorritro.creatbotmoblie.util.v2.MyUtils;

public class InputTempDialog extends DialogFragment {
    private String title;
    private String hint;
    OnOkListener onOkListener;
    DialogInputTempBinding binding;
    /**
     * Upper bound for accepted input; zero or negative turns the check off, so the default of 0
     * leaves input unbounded.
     */
    private int max;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Touches outside do not close the dialog, so it can only be left through the two buttons
        // or the back key.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogInputTempBinding.inflate(inflater);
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
        // These fields are read only here, so the setters must run before the view is created;
        // later calls do not change what is shown.
        if (title != null) {
            binding.tvTitle.setText(title);
        }
        if (hint != null) {
            binding.etInput.setHint(hint);
        }
        binding.confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means input of only spaces counts as empty and gets the invalid_number
                // toast.
                String s = binding.etInput.getText().toString().trim();
                if (s.isEmpty()) {
                    if (getContext() != null) {
                        MyUtils.showToast(getContext(), R.string.invalid_number);
                    }
                    return;
                }

                try {
                    // Parsing only validates: the listener still gets the string s, not temp. Text
                    // outside int range such as "3000000000" throws and is reported as invalid.
                    // With max 300, an input of 350 shows the max_value toast and keeps the dialog
                    // open.
                    int temp = Integer.parseInt(s);
                    if (max > 0 && temp > max) {
                        if (getContext() != null) {
                            MyUtils.showToast(getContext(), getString(R.string.max_value, max));
                        }
                        return;
                    }
                } catch (Exception e) {
                    if (getContext() != null) {
                        MyUtils.showToast(getContext(), R.string.invalid_number);
                    }
                    return;
                }
                // Without a listener, confirm does nothing and the dialog stays open.
                if (onOkListener != null) {
                    onOkListener.onOk(s);
                    dismiss();
                }
            }
        });
    }


    public void setTitle(String name) {
        this.title = name;
    }

    public void setHint(String name) {
        this.hint = name;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setOnOkListener(OnOkListener onOkListener) {
        this.onOkListener = onOkListener;
    }

    public interface OnOkListener {
        void onOk(String s);
    }
}
