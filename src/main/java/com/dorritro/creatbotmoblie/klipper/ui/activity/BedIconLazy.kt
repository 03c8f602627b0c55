/*
 * Returns the heated-bed icon drawable resource id each time it is invoked.
 */
package com.dorritro.creatbotmoblie.klipper.ui.activity

import com.dorritro.creatbotmoblie.R

internal object BedIconLazy : () -> Int {
    override fun invoke(): Int {
        return R.drawable.ic_temp_bed
    }
}
