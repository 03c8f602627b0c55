/*
 * Parses the preheat JSON stored on a PreheatKlipperItem into PreheatItem objects and appends them
 * to the activity's preheatList.
 */
package com.dorritro.creatbotmoblie.klipper.ui.activity

import com.dorritro.creatbotmoblie.data.db.Entity.PreheatItem
import com.dorritro.creatbotmoblie.data.db.Entity.PreheatKlipperItem
import com.google.gson.Gson

/**
 * Returns the addAll result, which is true only if preheatList changed.
 */
internal fun KlipperPrinterControlActivity.loadPreheatItems(preheatKlipperItem: PreheatKlipperItem): Boolean {
        // getType() keeps the full parameterized type, which erasure would lose with a plain class
        // literal.
        val type = PreheatItemListTypeToken().getType()
        // 解析预热项列表
        val preheatItems: List<PreheatItem> = Gson().fromJson(preheatKlipperItem.preheatJson, type)
        // 添加预热项
        return preheatList.addAll(preheatItems)
    }
