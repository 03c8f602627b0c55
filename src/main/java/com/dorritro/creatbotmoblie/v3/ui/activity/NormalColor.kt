/*
 * Looks up the gray colour resource on first access and reuses that value afterwards.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.v3.utils.UIUtils

internal val colorNormal: Int by lazy { UIUtils.getColor(R.color.gray) }
