/*
 * Asks for the account password before the account is deleted. Confirm trims the text and rejects
 * an empty entry with a toast; otherwise it hands the password to the listener and closes. Cancel
 * only dismisses.
 */
package com.dorritro.creatbotmoblie.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.dorritro.creatbotmoblie.R;
import com.dorritro.creatbotmoblie.util.v2.MyUtils;

/**
 * The listener is held only in a field, so when none has been set before confirm, a valid entry
 * still closes the dialog without reporting the password.
 */
public class CancelAccountDialog extends DialogFragment {
    OnOkClickListener onOkClickListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The window background is made transparent so only the layout's own background shows, not
        // the default dialog frame.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Touches outside the dialog no longer close it; back can still cancel it, since
        // setCancelable is left at its default.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_cancel_account, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Found once here and captured by the confirm listener, which reads its text at click
        // time.
        EditText etPassword = view.findViewById(R.id.password);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding spaces are removed before checking, so "  " counts as empty and "
                // abc " is handed on as "abc".
                String password = etPassword.getText().toString().trim();
                if (password.isEmpty()) {
                    MyUtils.showToast(requireContext(), R.string.input_password);
                    return;
                }
                if (onOkClickListener != null) {
                    onOkClickListener.onOk(password);
                }
                // Reached after the listener runs or when no listener is set, so a non-empty entry
                // always closes the dialog.
                dismiss();
            }
        });
    }

    /**
     * Must be called before the user confirms; the dialog reads this field only when confirm is
     * clicked.
     */
    public void setOnOkClickListener(OnOkClickListener onOkClickListener) {
        this.onOkClickListener = onOkClickListener;
    }

    /**
     * onOk receives only the trimmed, non-empty password.
     */
    public interface OnOkClickListener {
        void onOk(String password);
    }
}
