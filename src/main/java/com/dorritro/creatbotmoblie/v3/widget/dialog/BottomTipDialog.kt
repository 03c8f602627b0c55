/*
 * Bottom dialog that shows a tip text with cancel and confirm buttons.
 */
package com.dorritro.creatbotmoblie.v3.widget.dialog

import android.content.Context
import android.os.Bundle
import android.widget.TextView

import com.dorritro.creatbotmoblie.R

class BottomTipDialog(
    val mContext: Context,
    val tip: String,
    val listener: OnClickListener
) : BaseBottomDialog(mContext, style = R.style.dialogBottomSheetStyle) {

    interface OnClickListener {

        fun onConfirm()
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_bottom_tip
    }

    /**
     * Both buttons dismiss first, and confirm then calls listener.onConfirm, so the callback runs
     * after the dialog has closed. Views missing from the layout are skipped by the safe calls.
     */
    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_tip)?.text = tip
        findViewById<TextView>(R.id.btn_cancel)?.setOnClickListener {
            onDismiss()
        }
        findViewById<TextView>(R.id.btn_confirm)?.setOnClickListener {
            onDismiss()
            listener.onConfirm()
        }
    }
}
