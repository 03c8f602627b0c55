/*
 * Fetches the ic_coms_pen2 drawable through UIUtils.getDrawable on every call, returning a
 * Drawable object rather than an id.
 */
package com.dorritro.creatbotmoblie.klipper.ui.activity

import android.graphics.drawable.Drawable

import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.v3.utils.UIUtils

internal object Pen2IconLazy : () -> Drawable {
    override fun invoke(): Drawable {
        return UIUtils.getDrawable(R.drawable.ic_coms_pen2)
    }
}
