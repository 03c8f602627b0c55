/*
 * Keeps the generic List<PreheatItem> type so that Gson can deserialize a JSON array into it.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.dorritro.creatbotmoblie.data.db.Entity.PreheatItem
import com.google.gson.reflect.TypeToken

internal class PreheatItemListType : TypeToken<List<PreheatItem>>()
