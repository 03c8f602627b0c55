/*
 * Shows a centered wrap-content loading dialog from dialog_cancel_loading with dialogStyle, whose
 * cancel button closes it.
 */
package com.dorritro.creatbotmoblie.util.loading

import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import android.widget.Button

import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.v3.widget.dialog.BaseCenterDialog

class LoadingDialog (context: Context) : BaseCenterDialog(context,WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT, style = R.style.dialogStyle) {


    override fun getLayoutId(): Int = R.layout.dialog_cancel_loading



    override fun initData(savedInstanceState: Bundle?) {
        val btCancel = findViewById<Button>(R.id.cancel)
        // The safe call attaches the listener only if the layout has a cancel view.
        btCancel?.setOnClickListener {
          dismiss()
        }
    }

}
