/*
 * Shows the "data" string of a JSON message as a toast.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import org.json.JSONObject

/** 收到 MQTT Toast 消息，显示其 data 内容。 */
internal suspend fun KlipperControlActivity.showMqttToast(jsonObject: JSONObject) {
    showToast(jsonObject.getString("data"))
}
