/*
 * Stores the preheat item and mirrors its rotate flag on the switch, using false when the flag is
 * absent.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.dorritro.creatbotmoblie.data.db.Entity.PreheatKlipperItem

private fun KlipperSettingActivity.applyPreheatItem(preheat: PreheatKlipperItem) {
    preheatKlipperItem = preheat
    binding?.rotate?.isChecked = preheatKlipperItem?.rotate?:false
}
