/*
 * Handles the error TipsDialog buttons. Cancel only runs the default handler, while confirm clears
 * the view model's data and then finishes the activity.
 */
package com.dorritro.creatbotmoblie.klipper.ui.activity

import com.dorritro.creatbotmoblie.klipper.dialog.TipsDialog

class ErrorDialogOnClickListener(private val activity: KlipperPrinterControlActivity) : TipsDialog.OnClickListener {

    override fun onCancel() {
        super.onCancel()
    }

    override fun onConfirm() {
        super.onConfirm()
        // 清除数据并关闭页面
        activity.viewModel.clearData()
        activity.onFinish()
    }
}
