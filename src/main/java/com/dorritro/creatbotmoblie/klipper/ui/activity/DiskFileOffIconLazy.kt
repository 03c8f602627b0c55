/*
 * Returns the disk-file-off icon drawable resource id each time it is invoked.
 */
package com.dorritro.creatbotmoblie.klipper.ui.activity

import com.dorritro.creatbotmoblie.R

internal object DiskFileOffIconLazy : () -> Int {
    override fun invoke(): Int {
        return R.drawable.ic_disk_file_off
    }
}
