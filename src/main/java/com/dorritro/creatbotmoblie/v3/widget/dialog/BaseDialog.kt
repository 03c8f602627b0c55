/*
 * Base for plain Dialogs: the constructor sizes and places the window, onCreate inflates the
 * subclass layout and calls initData, and the show/cancel/dismiss wrappers act only when the
 * showing state makes them meaningful.
 */
package com.dorritro.creatbotmoblie.v3.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup

/**
 * 基本弹窗
 */
abstract class BaseDialog(
    context: Context,
    width: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    height: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    gravity: Int,
    style: Int,
    isCancelable: Boolean = false
) : Dialog(context, style) {

    init {
        setCancelable(isCancelable)
        // The transparent background and zero decor padding let the layout's own size and
        // background show. The attributes are written back with setAttributes so the width and
        // height take effect.
        window?.run {
            setGravity(gravity)
            // 设置window背景：透明
            setBackgroundDrawableResource(android.R.color.transparent)
            // 去掉Dialog默认的padding
            decorView.setPadding(0, 0, 0, 0)
            val wl = attributes
            wl?.width = width
            wl?.height = height
            setAttributes(wl)
        }
    }

    open fun onCancel() {
        if (isShowing) {
            cancel()
        }
    }

    open fun onDismiss() {
        if (isShowing) {
            dismiss()
        }
    }

    abstract fun getLayoutId(): Int

    abstract fun initData(savedInstanceState: Bundle?)

    /**
     * A layout id of 0 skips both setContentView and initData, leaving the dialog empty.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getLayoutId()
            .takeIf { it != 0 }
            ?.let {
                setContentView(it)
                initData(savedInstanceState)
            }
    }

    override fun show() {
        if (!isShowing) {
            super.show()
        }
    }
}
