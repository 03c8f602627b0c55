/*
 * Captures the generic List<PreheatItem> type so that Gson can deserialize a JSON array into that
 * list.
 */
package com.dorritro.creatbotmoblie.klipper.ui.activity

import com.dorritro.creatbotmoblie.data.db.Entity.PreheatItem
import com.google.gson.reflect.TypeToken

internal class PreheatItemListTypeToken : TypeToken<List<PreheatItem>>()
