/*
 * Shows a centred message dialog with a cancel button and a confirm button. The button labels
 * default to localized strings and are replaced only by non-empty values. initData fills the views
 * of the layout given by getLayoutId and wires both buttons to call onCancel() before forwarding
 * to the listener.
 */
package com.dorritro.creatbotmoblie.klipper.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.TextView
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.v3.utils.UIUtils
import com.dorritro.creatbotmoblie.v3.widget.dialog.BaseCenterDialog

class TipsDialog(
    context: Context,
    val content: String,
    val confirmText: String? = UIUtils.getString(R.string.confirm),
    val cancelText: String? = UIUtils.getString(R.string.cancel),
    val listener: OnClickListener,
    isCancelable: Boolean = false,
) : BaseCenterDialog(context, isCancelable = isCancelable) {

    /**
     * Both callbacks default to doing nothing, so callers override only the ones they need.
     */
    interface OnClickListener {
        fun onCancel() {}
        fun onConfirm() {}
    }

    override fun initData(savedInstanceState: Bundle?) {
        if (!TextUtils.isEmpty(content))
            findViewById<TextView>(R.id.text_content)?.text = "$content"

        // Each button first runs onCancel() and then the listener, so both paths take the same
        // step before their callback.
        findViewById<Button>(R.id.cancel)?.let {
            if (!TextUtils.isEmpty(cancelText)) it.text = cancelText
            it.setOnClickListener {
                onCancel()
                listener.onCancel()
            }
        }

        findViewById<Button>(R.id.confirm)?.let {
            if (!TextUtils.isEmpty(confirmText)) it.text = confirmText
            it.setOnClickListener {
                onCancel()
                listener.onConfirm()
            }
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_tips
    }
}
