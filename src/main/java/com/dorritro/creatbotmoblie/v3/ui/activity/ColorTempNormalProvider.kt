/*
 * Supplies the default color for a temperature value from the black_666 resource.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.v3.utils.UIUtils

object ColorTempNormalProvider : () -> Int {
    override fun invoke(): Int = UIUtils.getColor(R.color.black_666)
}
