/*
 * Base for centred dialogs, defaulting to 82% of screen width (1080 px gives 885), wrap-content
 * height, dialogStyle theme and non-cancelable.
 */
package com.dorritro.creatbotmoblie.v3.widget.dialog

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup

import com.blankj.utilcode.util.ScreenUtils
import com.dorritro.creatbotmoblie.R

abstract class BaseCenterDialog(
    context: Context,
    width: Int = (ScreenUtils.getScreenWidth() * 0.82).toInt(),
    height: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    gravity: Int = Gravity.CENTER,
    style: Int = R.style.dialogStyle,
    isCancelable: Boolean = false
) : BaseDialog(context, width, height, gravity, style, isCancelable) {

}
