/*
 * Logs the item's preheat JSON and hands the list it is given to the keyboard dialog, without
 * parsing that JSON.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.dorritro.creatbotmoblie.data.db.Entity.PreheatItem
import com.dorritro.creatbotmoblie.data.db.Entity.PreheatKlipperItem
import com.dorritro.creatbotmoblie.v3.utils.LogUtils

internal fun KlipperControlActivity.updatePreheatDialog(
    t: PreheatKlipperItem,
    preheatList: MutableList<PreheatItem>
) {
    LogUtils.logGGQ("预设温度===2=》" + t.preheatJson)
    keyboardDialog.setPreheatList(preheatList)
}
