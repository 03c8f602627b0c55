/*
 * Implements the DTLS, MQTT and UDP service-ready callbacks with empty bodies, so each
 * notification is ignored.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.dorritro.creatbotmoblie.v3.base.BaseV3ServiceActivity

class OnResumeServiceOkListener : BaseV3ServiceActivity.OnServiceOkListener {

    override fun onDtlsOk() {

    }

    override fun onMqttOk() {

    }

    override fun onUdpOk() {

    }
}
