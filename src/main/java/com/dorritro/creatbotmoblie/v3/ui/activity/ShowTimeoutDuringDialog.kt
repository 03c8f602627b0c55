/*
 * Shows an error dialog with the given message and a confirm button under a fixed fragment tag;
 * confirming runs no extra action.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.dialog.ErrorDialog

private fun KlipperControlActivity.showTimeoutDuringDialog(msg:String) {
    ErrorDialog().apply {
        tip=msg
        confirm=getResString(R.string.confirm)
        setOnOkClickListener {
        }
    }.show(supportFragmentManager,"timeout_during_dialog")
}
