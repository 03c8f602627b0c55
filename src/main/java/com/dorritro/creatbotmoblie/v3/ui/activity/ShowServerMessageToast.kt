/*
 * Shows the server's "msg" field from a parsed response as a toast.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.alibaba.fastjson.JSONObject

internal suspend fun AddDeviceScanActivity.showServerMessageToast(result: JSONObject) {
    showToast(result.getString("msg"))
}
