/*
 * Adds a layoutInflater property to any Context; each access calls LayoutInflater.from.
 */
package com.dorritro.creatbotmoblie.v3.ext

import android.content.Context
import android.view.LayoutInflater

val Context.layoutInflater: LayoutInflater
    get() = LayoutInflater.from(this)
