/*
 * Asks for the current account password and the new one twice. Confirm trims the three fields and
 * checks them in order (old, new, repeat, then match), stopping at the first failure with its own
 * toast; when all pass it hands the old and new passwords to the listener and closes. Cancel only
 * dismisses.
 */
package com.dorritro.creatbotmoblie.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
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
 * The listener is a plain field read when confirm is clicked; when it is null, valid input still
 * closes the dialog without reporting anything.
 */
public class ChangeUserPasswordDialog extends DialogFragment {
    OnOkClickListener onOkClickListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // A transparent window background lets the layout's own shape show without the default
        // frame.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Touching outside cannot close the dialog; back still can, as cancelable is left at the
        // default.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_change_password, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The three fields are looked up once and captured by the confirm listener, which reads
        // them on each click.
        EditText etOld = view.findViewById(R.id.old_password);
        EditText etNew = view.findViewById(R.id.new_password);
        EditText etNew2 = view.findViewById(R.id.new_password2);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each field is trimmed before its empty check, so a field of spaces counts as
                // empty and the first empty field in the order old, new, repeat picks the toast.
                String oldPwd = etOld.getText().toString().trim();
                if (TextUtils.isEmpty(oldPwd)) {
                    MyUtils.showToast(requireContext(), R.string.input_old_password);
                    return;
                }
                String newPwd = etNew.getText().toString().trim();
                if (TextUtils.isEmpty(newPwd)) {
                    MyUtils.showToast(requireContext(), R.string.input_new_password);
                    return;
                }
                String newPwd2 = etNew2.getText().toString().trim();
                if (TextUtils.isEmpty(newPwd2)) {
                    MyUtils.showToast(requireContext(), R.string.input_new_password_2);
                    return;
                }
                // Only the two new entries are compared, after trimming; with new "abc" and repeat
                // "abd" the two_password_error toast is shown and the dialog stays open.
                if (!TextUtils.equals(newPwd, newPwd2)) {
                    MyUtils.showToast(requireContext(), R.string.two_password_error);
                    return;
                }
                if (onOkClickListener != null) {
                    // Only the first new entry is passed on, since at this point it equals the
                    // repeat.
                    onOkClickListener.onOk(oldPwd, newPwd);
                }
                // Runs whether or not a listener is set; the dialog closes only once all four
                // checks pass.
                dismiss();
            }
        });
    }

    /**
     * Must be set before the user confirms, because the click handler reads the field only at that
     * moment.
     */
    public void setOnOkClickListener(OnOkClickListener onOkClickListener) {
        this.onOkClickListener = onOkClickListener;
    }

    public interface OnOkClickListener {
        /**
         * Both arguments are trimmed and non-empty, and newPassword has already matched the repeat
         * entry.
         */
        void onOk(String oldPassword, String newPassword);
    }
}
