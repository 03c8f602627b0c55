/*
 * Hides the power view when the status is on, and shows it when the status is off, hiding loading
 * then; any other status changes nothing.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.dorritro.creatbotmoblie.v3.data.NotifyPowerChanged
import com.dorritro.creatbotmoblie.v3.ext.toGone
import com.dorritro.creatbotmoblie.v3.ext.toVisible

internal fun KlipperControlActivity.updatePowerVisibility(it: NotifyPowerChanged) {
    if ("on" == it.status) {
        binding?.power?.toGone()
    } else if ("off" == it.status) {
        binding?.power?.toVisible()
        binding?.loading?.toGone()
    }
}
