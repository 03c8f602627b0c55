/*
 * Transport kinds passed to SocketListener.onDiscoverDevice: UDP or DTLS.
 */
package com.dorritro.creatbotmoblie.v3.widget.asocket

enum class SocketType {

    UDP,
    DTLS
}
