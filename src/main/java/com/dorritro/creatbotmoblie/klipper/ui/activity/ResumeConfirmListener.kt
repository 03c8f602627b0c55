/*
 * Answers the resume TipsDialog. Cancel only runs the default handler, while confirm posts
 * SendAction.resume through the activity's view model.
 */
package com.dorritro.creatbotmoblie.klipper.ui.activity

import com.dorritro.creatbotmoblie.klipper.dialog.TipsDialog
import com.dorritro.creatbotmoblie.v3.data.SendAction

class ResumeConfirmListener(private val activity: KlipperPrinterControlActivity) : TipsDialog.OnClickListener {

    override fun onCancel() {
        super.onCancel()
    }

    override fun onConfirm() {
        super.onConfirm()
        // 处理继续打印逻辑
        activity.viewModel.postAction(SendAction.resume)
    }
}
