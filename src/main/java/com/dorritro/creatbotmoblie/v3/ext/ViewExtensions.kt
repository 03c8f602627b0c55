/*
 * Shows or hides a view: toVisible makes it VISIBLE, toGone makes it GONE (it takes no space).
 */
package com.dorritro.creatbotmoblie.v3.ext

import android.view.View

fun View.toVisible() {
    visibility = View.VISIBLE
}

fun View.toGone() {
    visibility = View.GONE
}
