/*
 * Vertical list layout for the preset column of the temperature keyboards (the presets followed by
 * the cooling entry), laid out top to bottom.
 */
package com.dorritro.creatbotmoblie.v3.ui.adapter

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class LastLayoutManager(context: Context) : LinearLayoutManager(context, RecyclerView.VERTICAL, false)
