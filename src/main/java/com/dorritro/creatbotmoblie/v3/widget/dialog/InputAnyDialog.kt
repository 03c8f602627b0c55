/*
 * Shows a one-line text prompt that either renames the device or sets a new password, then checks
 * the trimmed text's length and passes it to a listener. The dialog comes from onCreateDialog,
 * onCreateView inflates the binding, and onViewCreated uses the type to set labels, input mode and
 * the confirm rule. Confirm calls the listener only when the length rule passes, and then
 * dismisses. Call setOnOkListener before the user confirms, or the accepted text goes nowhere.
 */
package com.dorritro.creatbotmoblie.v3.widget.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.databinding.DialogInputAnyBinding
import com.dorritro.creatbotmoblie.v3.utils.ToastUtils
import com.dorritro.creatbotmoblie.v3.utils.UIUtils

/**
 * type selects labels, keyboard mode and the length rule; content is used only for deviceName, as
 * the starting text.
 */
class InputAnyDialog(val type: InputType, val content: String?) :
    DialogFragment() {

    /**
     * When this is null, a valid confirm still closes the dialog but the text is dropped.
     */
    private var onOkListener: OnOkListener? = null
    private var binding: DialogInputAnyBinding? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window: Window? = dialog.window
        // A transparent window background leaves only the inflated layout's own drawing visible.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Touches outside are ignored, so the dialog closes through cancel, a valid confirm or the
        // back key.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogInputAnyBinding.inflate(inflater)

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            if (type == InputType.deviceName) {
                tvTitle.text = getString(R.string.device_name)
                etInput.inputType = android.text.InputType.TYPE_CLASS_TEXT
                etInput.hint = getString(R.string.device_name)
                tvTip.text = ""
                tvTip2.text = ""
                tvHint.text = context?.getString(R.string.max_device_name)

                // Null or empty content leaves the field blank so the hint shows.
                if (UIUtils.isNotEmpty(content)) {
                    etInput.setText(content)
                }
            } else if (type == InputType.password) {
                tvTitle.text = getString(R.string.change_password)
                // The password variation masks the typed characters.
                etInput.inputType =
                    android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD
                etInput.hint = getString(R.string.new_password)
                tvTip.text = getString(R.string.new_password)
                tvTip2.text = getString(R.string.new_password)
                tvHint.text = getString(R.string.input_password_5_8)
            }

            cancel.setOnClickListener {
                dismiss()
            }

            confirm.setOnClickListener {
                // Text is trimmed before checking, so "  abc  " counts as 3 characters and "abc"
                // is what the listener gets.
                val s: String = etInput.text.toString().trim()
                if (type == InputType.deviceName) {
                    // Names of 1 to 50 characters pass; 51 characters, or only spaces, show the
                    // limit toast and keep the dialog open.
                    if (TextUtils.isEmpty(s) || s.length > 50) {
                        ToastUtils.showToast(
                            requireContext(),
                            getString(R.string.max_device_name)
                        )
                    } else {
                        onOkListener?.onOk(s)
                        dismiss()
                    }
                } else if (type == InputType.password) {
                    // Passwords must be 5 to 8 characters inclusive: "1234" and "123456789" are
                    // rejected, "12345" passes.
                    if (TextUtils.isEmpty(s) || s.length < 5 || s.length > 8) {
                        ToastUtils.showToast(
                            requireContext(),
                            getString(R.string.input_password_5_8)
                        )
                    } else {
                        onOkListener?.onOk(s)
                        dismiss()
                    }
                }
            }
        }
    }

    /**
     * Replaces any earlier listener; pass null to stop receiving input.
     */
    fun setOnOkListener(onOkListener: OnOkListener?) {
        this.onOkListener = onOkListener
    }

    interface OnOkListener {
        fun onOk(input: String)
    }
}
