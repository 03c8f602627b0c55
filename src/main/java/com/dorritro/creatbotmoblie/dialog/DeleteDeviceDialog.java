/*
 * Asks whether to delete a printer, naming it in the dialog. Confirm hands the printer name to the
 * listener and leaves closing to it; cancel only dismisses.
 */
package com.dorritro.creatbotmoblie.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.dorritro.creatbotmoblie.R;

public class DeleteDeviceDialog extends DialogFragment {
    /**
     * Starts empty, and setPrintName maps null to empty, so the name view never receives null.
     * onViewCreated copies it into the view once, while confirm reads the field at click time, so
     * set it before showing.
     */
    private String printName = "";
    /**
     * With no listener, confirm does nothing and the dialog stays open, since only the listener
     * closes it. Neither this nor the name is kept in arguments or saved state, so a dialog
     * recreated by the system comes back with an empty name and no listener.
     */
    OnOkClickListener onOkClickListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame. Only touches outside are blocked; the back key still cancels, as
        // cancelable is left at its default.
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
        return inflater.inflate(R.layout.dialog_delete_device, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvPrintName = view.findViewById(R.id.print_name);
        tvPrintName.setText(printName);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callers dismiss the dialog themselves once they have started the delete.
                if (onOkClickListener != null) {
                    onOkClickListener.onOk(printName);
                }
            }
        });
    }

    public void setPrintName(String printName) {
        this.printName = printName == null ? "" : printName;
    }

    public void setOnOkClickListener(OnOkClickListener onOkClickListener) {
        this.onOkClickListener = onOkClickListener;
    }

    public interface OnOkClickListener {
        void onOk(String printName);
    }
}
