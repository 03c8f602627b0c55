/*
 * Answers the pause TipsDialog. Cancel only runs the default handler, while confirm posts
 * SendAction.pause through the activity's view model.
 */
package com.dorritro.creatbotmoblie.klipper.ui.activity

import com.dorritro.creatbotmoblie.klipper.dialog.TipsDialog
import com.dorritro.creatbotmoblie.v3.data.SendAction

class PauseConfirmListener(private val activity: KlipperPrinterControlActivity) : TipsDialog.OnClickListener {

    override fun onCancel() {
        super.onCancel()
    }

    override fun onConfirm() {
        super.onConfirm()
        // 处理暂停逻辑
        activity.viewModel.postAction(SendAction.pause)
    }
}
