/*
 * Shows a single-button error dialog with the given tip. Confirming it calls the activity's
 * onFinish.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.dialog.ErrorDialog

private suspend fun showErrorDialog(tip: String, activity: KlipperControlActivity) {

    ErrorDialog().apply {
        setTip(tip)
        setConfirm(activity.getResString(R.string.confirm))
        setOnOkClickListener {
            activity.onFinish()
        }
    }.show(activity.supportFragmentManager, "show_error_dialog")
}
