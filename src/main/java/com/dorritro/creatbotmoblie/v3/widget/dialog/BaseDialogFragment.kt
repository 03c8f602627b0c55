/*
 * DialogFragment base that inflates a subclass layout and hands the view to initFragment. In
 * onStart it applies the stored size, gravity, cancelability and a transparent background to the
 * dialog window. It is also a main-thread coroutine scope tied to the fragment, so coroutines
 * launched on it are cancelled in onDestroy.
 */
package com.dorritro.creatbotmoblie.v3.widget.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.blankj.utilcode.util.ScreenUtils
import com.dorritro.creatbotmoblie.v3.utils.LogUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * Width defaults to 90% of screen width, so 1080 px gives 972. mIsCancelable controls both
 * back-press cancel and cancel on touch outside.
 */
abstract class BaseDialogFragment(
    val mContext: Context,
    private val mIsCancelable: Boolean = false,
    private val mWidth: Int = (ScreenUtils.getScreenWidth() * 0.9f).toInt(),
    private val mHeight: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    private val mGravity: Int = Gravity.CENTER
) : DialogFragment(), CoroutineScope by MainScope() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The no-title feature must be requested before content is set, so it comes ahead of
        // inflation. The layout is inflated from mContext rather than from the supplied inflater.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return LayoutInflater.from(mContext).inflate(getLayoutId(), container, false)
    }

    abstract fun getLayoutId(): Int

    abstract fun initFragment(view: View, savedInstanceState: Bundle?)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initFragment(view, savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
    }

    /**
     * Size and gravity are applied here rather than at creation because the dialog window exists
     * by onStart. ColorDrawable(0) is a fully transparent colour.
     */
    override fun onStart() {
        super.onStart()
        val wm = dialog?.window?.attributes
        wm?.run {
            width = mWidth
            height = mHeight
            gravity = mGravity
        }
        dialog?.setCancelable(mIsCancelable)
        dialog?.setCanceledOnTouchOutside(mIsCancelable)
        dialog?.window?.run {
            // 设置window背景
            setBackgroundDrawable(ColorDrawable(0))
            setAttributes(wm)
        }
    }

    /**
     * Any exception thrown while showing is logged and swallowed, so the dialog just does not
     * appear and the caller is not told.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: Exception) {
            LogUtils.logGGQ("====catch==BaseDialogFragment=>>>${e.message}")
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onDestroy() {
        super.onDestroy()
        cancel()
    }
}
