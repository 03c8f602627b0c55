/*
 * Applies temperature targets from the keyboard dialog: each target is sent through the activity
 * as a G-code command under the "script" key, and the matching target label and current-reading
 * colour are updated at once. Tags 1–4 select hotend T0, hotend T1, the bed and the chamber. A
 * preheat preset sets all four targets together, and the preset named "cooling" turns every heater
 * off.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.alibaba.fastjson2.JSONObject
import com.dorritro.creatbotmoblie.data.db.Entity.PreheatItem
import com.dorritro.creatbotmoblie.v3.widget.dialog.TempKeyboardDialog

internal class KeyboardItemClickListener(
    private val activity: KlipperControlActivity
) : TempKeyboardDialog.OnItemClickListener {

    /**
     * A tag outside 1–4 matches no branch, so nothing is sent or shown; for example, tag 2 with
     * 210 sends "M104 T1 S210" and shows "210°c".
     */
    override fun onOKClick(tag: Int, temp: Int) {
        with(activity) {
            when (tag) {
                1 -> {
                    // M104 sets the target of the hotend named by T, M140 sets the bed and M141
                    // the chamber; the active colour is applied here whatever temp is.
                    sendGcode(JSONObject().apply { put("script", "M104 T0 S$temp") })
                    binding?.temp1Target?.text = "$temp°c"
                    binding?.temp1Current?.setTextColor(colorTempActive)
                }

                2 -> {
                    sendGcode(JSONObject().apply { put("script", "M104 T1 S$temp") })
                    binding?.temp2Target?.text = "$temp°c"
                    binding?.temp2Current?.setTextColor(colorTempActive)
                }

                3 -> {
                    sendGcode(JSONObject().apply { put("script", "M140 S$temp") })
                    binding?.temp3Target?.text = "$temp°c"
                    binding?.temp3Current?.setTextColor(colorTempActive)
                }

                4 -> {
                    sendGcode(JSONObject().apply { put("script", "M141 S$temp") })
                    binding?.temp4Target?.text = "$temp°c"
                    binding?.temp4Current?.setTextColor(colorTempActive)
                }
            }
        }
    }

    override fun onPreheatClick(item: PreheatItem) {
        with(activity) {
            // The exact name "cooling" is reserved: all four heaters are zeroed and their colours
            // reset, and the preset's own values are ignored.
            if (item.name == "cooling") {
                sendGcode(JSONObject().apply { put("script", "M104 T0 S0") })
                sendGcode(JSONObject().apply { put("script", "M104 T1 S0") })
                sendGcode(JSONObject().apply { put("script", "M140 S0") })
                sendGcode(JSONObject().apply { put("script", "M141 S0") })
                binding?.temp1Target?.text = "0°c"
                binding?.temp2Target?.text = "0°c"
                binding?.temp3Target?.text = "0°c"
                binding?.temp4Target?.text = "0°c"
                binding?.temp1Current?.setTextColor(colorTempNormal)
                binding?.temp2Current?.setTextColor(colorTempNormal)
                binding?.temp3Current?.setTextColor(colorTempNormal)
                binding?.temp4Current?.setTextColor(colorTempNormal)
            } else {
                // prePent1 maps to T0, prePent2 to T1, preHotBed to the bed and preHotWind to the
                // chamber, in the same order as the tag numbers.
                sendGcode(JSONObject().apply { put("script", "M104 T0 S${item.prePent1}") })
                sendGcode(JSONObject().apply { put("script", "M104 T1 S${item.prePent2}") })
                sendGcode(JSONObject().apply { put("script", "M140 S${item.preHotBed}") })
                sendGcode(JSONObject().apply { put("script", "M141 S${item.preHotWind}") })
                binding?.temp1Target?.text = "${item.prePent1}°c"
                binding?.temp2Target?.text = "${item.prePent2}°c"
                binding?.temp3Target?.text = "${item.preHotBed}°c"
                binding?.temp4Target?.text = "${item.preHotWind}°c"
                // A reading turns active only for a target above zero, so a preset with preHotBed
                // 0 keeps the bed in the normal colour.
                if (item.prePent1 > 0) binding?.temp1Current?.setTextColor(colorTempActive)
                else binding?.temp1Current?.setTextColor(colorTempNormal)
                if (item.prePent2 > 0) binding?.temp2Current?.setTextColor(colorTempActive)
                else binding?.temp2Current?.setTextColor(colorTempNormal)
                if (item.preHotBed > 0) binding?.temp3Current?.setTextColor(colorTempActive)
                else binding?.temp3Current?.setTextColor(colorTempNormal)
                if (item.preHotWind > 0) binding?.temp4Current?.setTextColor(colorTempActive)
                else binding?.temp4Current?.setTextColor(colorTempNormal)
            }
        }
    }
}
