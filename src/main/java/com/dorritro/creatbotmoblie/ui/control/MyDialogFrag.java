/*
 * Dialog fragment that asks for a device password and shows the "msg" argument as the device name.
 * It cannot be dismissed with the back key or by a touch outside it, and it reports the entry
 * through inputListener. The caller must set inputListener before the positive button is pressed,
 * or a valid entry is dropped silently.
 */
package com.dorritro.creatbotmoblie.ui.control;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.dorritro.creatbotmoblie.R;
import com.dorritro.creatbotmoblie.customview.MyToast;
import com.google.android.material.textfield.TextInputEditText;

public class MyDialogFrag extends DialogFragment implements View.OnClickListener{


    public  InputListener inputListener;
    private TextInputEditText mPassword;

    public interface InputListener {
        void onInputComplete(String entity,String pwd);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // 使用内部设置监听物理按键监听器
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // 拦截返回键
                return keyCode == KeyEvent.KEYCODE_BACK ? true : false;
            }

        });

        dialog.setCanceledOnTouchOutside(false);
        //设置蒙层透明度
        dialog.getWindow().setDimAmount(0.5f);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.cell_view_background);
        // 加载布局文件
        View v = inflater.inflate(R.layout.mydialogfrag, container, false);
        //取消
        TextView dialogCancel = (TextView) v.findViewById(R.id.dialog_cancel);
        //确认
        TextView dialogPositive = (TextView) v.findViewById(R.id.dialog_positive);
        //名字
        TextView device_name = (TextView) v.findViewById(R.id.device_name);
        dialogCancel.setOnClickListener(this);
        dialogPositive.setOnClickListener(this);

        mPassword = (TextInputEditText) v.findViewById(R.id.dialog_edittext);
        mPassword.setHint(R.string.input_password);


        // Without arguments, the name view keeps whatever text the layout gives it.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String msg = bundle.getString("msg");
            device_name.setText(msg);
        }

        return v;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_cancel) {
            dismiss();
        } else if (id == R.id.dialog_positive) {
            // Accepts input of at least four characters: "1234" passes and "123" shows the
            // placeholder_pwd toast. Nothing here dismisses the dialog, so it stays open after a
            // valid entry unless the listener closes it.
            if (!mPassword.getText().toString().isEmpty() && mPassword.getText().toString().length() >= 4) {
                if (inputListener != null) {
                    // The same password text is passed as both arguments, entity and pwd.
                    inputListener.onInputComplete(mPassword.getText().toString(), mPassword.getText().toString());
                }
            } else {
                MyToast.makeText(getContext(), getString(R.string.placeholder_pwd), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
