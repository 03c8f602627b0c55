/*
 * Supplies the color for an active temperature value from the temp_up resource.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.v3.utils.UIUtils

object ColorTempActiveProvider : () -> Int {
    override fun invoke(): Int = UIUtils.getColor(R.color.temp_up)
}
