/*
 * Shows the view model's dialog, hides the power view and shows the loading view instead.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.dorritro.creatbotmoblie.v3.ext.toGone
import com.dorritro.creatbotmoblie.v3.ext.toVisible

private fun KlipperControlActivity.showPowerStandbyUi(){
    viewModel.defUI.onShowDialog()
    binding?.power?.toGone()
    binding?.loading?.toVisible()
}
