/*
 * Shows a modal dialog for one G-code macro, with the macro name as the title and one text field
 * per parameter. Each field writes its text back into the matching entry of gcodeMacro.params.
 * Confirm then passes that same edited object to the listener and closes the dialog. Touching
 * outside the dialog does not close it.
 */
package com.dorritro.creatbotmoblie.v3.widget.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment

import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.databinding.DialogGcodeMacroBinding
import com.dorritro.creatbotmoblie.v3.data.GcodeMacro
import com.dorritro.creatbotmoblie.v3.ext.afterTextChanged
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * @Description GCodeMacro 对话款
 * 执行用户自定义 GCode 宏
 */
class GcodeMacroDialog(
    val mContext: Context,
    val gcodeMacro: GcodeMacro,
    val listener: OnOkListener
) : DialogFragment() {

    /**
     * The binding is null until onCreateView inflates the layout.
     */
    private var binding: DialogGcodeMacroBinding? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window: Window? = dialog.window
        // A transparent window background lets the layout's own background shape show.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogGcodeMacroBinding.inflate(inflater)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.run {
            // Underscores become spaces, so "BED_MESH_CALIBRATE" shows as "BED MESH CALIBRATE".
            tvTitle.text = gcodeMacro.keyName.replace("_", " ")
            cancel.setOnClickListener {
                dismiss()
            }
            confirm.setOnClickListener {
                // The listener receives the macro whose params the text fields have already
                // changed.
                listener.onOk(gcodeMacro)
                dismiss()
            }

            gcodeMacro.params?.run {
                // If params is null or empty, the children defined in the llMacro layout are left
                // in place.
                if (this.isEmpty()) return@run
                llMacro.removeAllViews()
                for (item in entries) {
                    // The row is inflated against llMacro for layout params but not attached, and
                    // addView adds it below.
                    val viewItem = LayoutInflater.from(mContext).inflate(R.layout.item_gcode_macro, llMacro, false)
                    viewItem.findViewById<TextInputLayout>(R.id.til_name)?.hint = item.key
                    val input = viewItem.findViewById<TextInputEditText>(R.id.tie_input)
                    // Every text change writes into the map entry, so the map must be mutable.
                    input?.afterTextChanged {
                        item.setValue(it)
                    }

                    // A value whose string form is "0.0" leaves the field empty so its hint shows.
                    // Any other value is prefilled, and because the watcher is already attached,
                    // that text is also written back into the entry.
                    if (item.value.toString() != "0.0") {
                        input?.setText(item.value.toString())
                    }
                    llMacro.addView(viewItem)
                }
            }
        }
    }

    interface OnOkListener {
        fun onOk(gcodeMacro: GcodeMacro)
    }
}
