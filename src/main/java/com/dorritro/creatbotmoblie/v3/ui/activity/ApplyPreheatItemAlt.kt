/*
 * Like applyPreheatItem, it saves the preheat item and then sets the rotate switch from it,
 * defaulting to false.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.dorritro.creatbotmoblie.data.db.Entity.PreheatKlipperItem

private fun KlipperSettingActivity.applyPreheatItemAlt(preheat: PreheatKlipperItem) {
    preheatKlipperItem = preheat
    binding?.rotate?.isChecked = preheatKlipperItem?.rotate?:false
}
