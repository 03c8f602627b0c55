/*
 * Returns the color value that UIUtils.getColor gives for the black_666 resource, recomputed on
 * every call.
 */
package com.dorritro.creatbotmoblie.klipper.ui.activity

import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.v3.utils.UIUtils

internal object DefaultColorLazy : () -> Int {
    override fun invoke(): Int {
        return UIUtils.getColor(R.color.black_666)
    }
}
