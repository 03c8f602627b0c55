/*
 * Base for bottom-sheet dialogs, defaulting to 96% of screen width (1080 px gives 1036),
 * wrap-content height and non-cancelable. It shows itself through a hook that subclasses can use
 * to make the view immersive.
 */
package com.dorritro.creatbotmoblie.v3.widget.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import com.blankj.utilcode.util.ScreenUtils

abstract class BaseBottomDialog(
    context: Context,
    width: Int = (ScreenUtils.getScreenWidth() * 0.96).toInt(),
    height: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    gravity: Int = 80,
    style: Int,
    isCancelable: Boolean = false
) : BaseDialog(context, width, height, gravity, style, isCancelable) {

    override fun show() {
        if (isShowing) {
            return
        }
        // The window stays non-focusable while it is added and fullScreenImmersive styles the
        // decor view. Focus is then restored below so the dialog still takes input.
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        )
        super.show()
        fullScreenImmersive(window?.decorView)
        window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }

    open fun fullScreenImmersive(view: View?) {
    }
}
