/*
 * Shows a centred confirmation message with cancel and confirm buttons from dialog_tip_alert.
 * initData fills the message and wires both buttons to close the dialog before forwarding to the
 * listener.
 */
package com.dorritro.creatbotmoblie.dialog

import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.v3.widget.dialog.BaseCenterDialog

class AlertTipDialog(
    context: Context,
    val msg: String,
    val listener: AlertTipDialogListener,
    isCancelable: Boolean = false,
) : BaseCenterDialog(context, isCancelable = isCancelable) {

    /**
     * onCancel defaults to doing nothing, so callers may override only onConfirm.
     */
    interface AlertTipDialogListener {
        fun onConfirm()
        fun onCancel() {}
    }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.text_content)?.text = msg

        findViewById<Button>(R.id.cancel)?.setOnClickListener {
            onCancel()
            listener.onCancel()
        }

        findViewById<Button>(R.id.confirm)?.setOnClickListener {
            onCancel()
            listener.onConfirm()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_tip_alert
    }
}
