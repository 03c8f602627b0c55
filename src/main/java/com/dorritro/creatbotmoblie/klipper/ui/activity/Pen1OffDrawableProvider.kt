/*
 * Lambda that returns the ic_temp_pen1_off drawable resource id each time it is called.
 */
package com.dorritro.creatbotmoblie.klipper.ui.activity

import com.dorritro.creatbotmoblie.R

internal val Pen1OffDrawableProvider = { R.drawable.ic_temp_pen1_off }
