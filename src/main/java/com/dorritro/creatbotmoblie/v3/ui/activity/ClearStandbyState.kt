/*
 * Clears the standby-dialog flag and posts true to the device power LiveData, which may be done
 * from any thread.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

private fun KlipperControlActivity.clearStandbyState() {
    isStandbyDialog = false
    viewModel.devicePowerData.postValue(true)
}
