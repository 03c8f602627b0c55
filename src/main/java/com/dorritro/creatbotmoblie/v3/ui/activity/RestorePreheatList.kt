/*
 * Parses the item's stored preheat JSON into PreheatItem entries, appends them to the caller's
 * list and hands that list to the keyboard dialog.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.dorritro.creatbotmoblie.data.db.Entity.PreheatItem
import com.dorritro.creatbotmoblie.data.db.Entity.PreheatKlipperItem
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.google.gson.Gson

import java.lang.reflect.Type

internal fun KlipperControlActivity.restorePreheatList(
    item: PreheatKlipperItem,
    preheatList: MutableList<PreheatItem>
) {
    // The subclass keeps the element type that erasure drops, so Gson builds PreheatItem objects,
    // not maps.
    val type: Type = PreheatItemListType().type
    val preheats: MutableList<PreheatItem> = Gson().fromJson(
        item.preheatJson,
        type
    )
    preheatList.addAll(preheats)
    LogUtils.logGGQ("预设温度===1=》" + item.preheatJson)
    keyboardDialog.setPreheatList(preheatList)
}
