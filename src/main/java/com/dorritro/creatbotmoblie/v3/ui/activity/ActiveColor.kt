/*
 * Looks up the cold blue colour resource once, on first access, and caches it.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.v3.utils.UIUtils

internal val colorActive: Int by lazy { UIUtils.getColor(R.color.cold_blue) }
