/*
 * Lambda that returns the ic_temp_pen1 drawable resource id each time it is called.
 */
package com.dorritro.creatbotmoblie.klipper.ui.activity

import com.dorritro.creatbotmoblie.R

internal val Pen1DrawableProvider = { R.drawable.ic_temp_pen1 }
