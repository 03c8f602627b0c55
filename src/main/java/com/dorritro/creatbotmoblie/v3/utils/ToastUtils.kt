/*
 * Shows a message through MyToast, skipping null or empty text so callers can pass values without
 * checking them first.
 */
package com.dorritro.creatbotmoblie.v3.utils

import android.content.Context
import android.text.TextUtils

import com.dorritro.creatbotmoblie.customview.MyToast

import kotlin.jvm.JvmStatic

class ToastUtils {
    companion object
    {
        @JvmStatic fun showToast(context: Context,msg:String?)
        {
            if (!TextUtils.isEmpty(msg))
            {
                MyToast.makeText(context,msg,0).show()
            }

        }
    }



}
