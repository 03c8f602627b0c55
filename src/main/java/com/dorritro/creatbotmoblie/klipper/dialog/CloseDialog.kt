/*
 * Shows a centered message dialog with an icon, a text and a confirm button, built from the
 * dialog_close layout. initData fills in the views and wires both buttons. Each button first calls
 * onCancel and then reports to the listener, whose methods do nothing by default.
 */
package com.dorritro.creatbotmoblie.klipper.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.v3.utils.UIUtils
import com.dorritro.creatbotmoblie.v3.widget.dialog.BaseCenterDialog

class CloseDialog(
    context: Context,
    val content: String,
    val icon: CloseIcon = CloseIcon.Error,
    val confirmText: String = UIUtils.getString(R.string.confirm),
    val listener: OnClickListener,
    isCancelable: Boolean = false,
) : BaseCenterDialog(context, isCancelable = isCancelable) {
    override fun initData(savedInstanceState: Bundle?) {
        // An empty content leaves the layout's own title text in place.
        if (!TextUtils.isEmpty(content)) {
            val tv = findViewById<TextView>(R.id.text_title)
            tv?.text = content
        }

        val iv = findViewById<ImageView>(R.id.iv_icon)
        iv?.let {
            // Any value other than Error, which here means Warn, gets the ic_tip_exc drawable.
            if (icon == CloseIcon.Error) {
                it.background = UIUtils.getDrawable(R.drawable.ic_tip_error)
            } else {
                it.background = UIUtils.getDrawable(R.drawable.ic_tip_exc)
            }
        }

        val btnCancel = findViewById<ImageButton>(R.id.cancel)
        btnCancel?.setOnClickListener {
            onCancel()
            listener.onCancel()
        }

        // 点击确认按钮关闭弹窗并触发 onConfirm
        val btnConfirm = findViewById<Button>(R.id.confirm)
        btnConfirm?.let {
            // An empty confirmText keeps the button label that the layout sets.
            if (!TextUtils.isEmpty(confirmText)) {
                it.text = confirmText
            }
            it.setOnClickListener {
                onCancel()
                listener.onConfirm()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_close
    }

    interface OnClickListener {
        fun onCancel() {}
        fun onConfirm() {}
    }
}
