/*
 * Lambda that returns the ic_temp_pen2 drawable resource id each time it is called.
 */
package com.dorritro.creatbotmoblie.klipper.ui.activity

import com.dorritro.creatbotmoblie.R

internal val Pen2DrawableProvider = { R.drawable.ic_temp_pen2 }
