/*
 * Asks for a password in a centered dialog built from dialog_input_password. initData looks up the
 * views once and stores them in fields that the eye toggle reuses later. Confirm calls onCancel
 * and then hands the trimmed text to the listener; cancel only reports the cancel.
 */
package com.dorritro.creatbotmoblie.klipper.dialog

import android.content.Context
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton

import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.v3.widget.dialog.BaseCenterDialog

class InputPasswordDialog(
    context: Context,
    val listener: OnClickListener,
    isCancelable: Boolean = false,
) : BaseCenterDialog(context, isCancelable = isCancelable) {
    private var etPassword: EditText? = null
    private var btnCancel: Button? = null
    private var btnConfirm: Button? = null
    private var ibtnEye: ImageButton? = null  // 显示/隐藏密码按钮

    override fun initData(savedInstanceState: Bundle?) {
        etPassword = findViewById(R.id.password)
        btnCancel = findViewById(R.id.cancel)
        btnConfirm = findViewById(R.id.confirm)
        ibtnEye = findViewById(R.id.ibtn_eye)  // 初始化 eye 按钮

        ibtnEye?.setOnClickListener {
            togglePasswordVisibility()
        }

        btnCancel?.setOnClickListener {
            onCancel()
            listener.onCancel()
        }
        btnConfirm?.setOnClickListener {
            // Surrounding spaces are dropped, so "  abc " arrives as "abc"; the value is null only
            // if the field view was not found.
            val password = etPassword?.text?.toString()?.trim()
            onCancel()
            listener.onConfirm(password)
        }
    }

    /**
     * 切换密码可见性
     */
    private fun togglePasswordVisibility() {
        // Does nothing unless both the text field and the eye button were found.
        etPassword?.let { editText ->
            ibtnEye?.let { eyeButton ->
                if (editText.transformationMethod == null) {
                    // 当前是明文，切换到密文
                    editText.transformationMethod = PasswordTransformationMethod()
                    // The eye button's selected state tracks visibility: selected means the plain
                    // text is shown.
                    eyeButton.isSelected = false
                } else {
                    // 当前是密文，切换到明文
                    editText.transformationMethod = null
                    eyeButton.isSelected = true
                }
                // 保持光标在文本末尾
                editText.setSelection(editText.text?.length ?: 0)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_input_password
    }

    interface OnClickListener {
        fun onCancel() {}
        fun onConfirm(input: String?) {}
    }
}
