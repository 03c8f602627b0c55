/*
 * ICE server list as the TURN credential service returns it and as the offer carries it to the
 * printer: {"iceServers":[{"urls":[...],"username":...,"credential":...}]}. Every field is a var
 * with a default, so an empty instance can be built and filled in place.
 */
package com.dorritro.creatbotmoblie.v3.data

data class IceServers(
    var iceServers: List<IceServer>? = null
) {
    data class IceServer(
        var urls: List<String>? = null,
        var username: String? = null,
        var credential: String? = null
    )
}
