/*
 * Rewrites a URI's scheme for websocket or HTTP use while carrying over user info, host, path,
 * query and fragment. Both public functions share one private builder that differs only in its
 * scheme map.
 */
package com.dorritro.creatbotmoblie.v3.ext

import java.net.URI
import java.net.URISyntaxException

fun URI.toWebsocketUri() = toURIWithSchemeAndPort(
    schemeMap = mapOf(
        "http" to "ws",
        "ws" to "ws",
        "https" to "wss",
        "wss" to "wss"
    ),
    defaultProtocol = "ws",
    defaultPort = -1
)

/**
 * Mirrors the websocket mapping: ws maps to http and wss to https.
 */
fun URI.toHttpUri() = toURIWithSchemeAndPort(
    schemeMap = mapOf(
        "http" to "http",
        "ws" to "http",
        "https" to "https",
        "wss" to "https"
    ),
    defaultProtocol = "http",
    defaultPort = -1
)

// Ports 80 and 443 are replaced by defaultPort; any other port is kept
private fun URI.toURIWithSchemeAndPort(schemeMap: Map<String, String>, defaultProtocol: String, defaultPort: Int) =
    try {
        // The current scheme is the lookup key, so any scheme missing from the map takes
        // defaultProtocol.
        URI(schemeMap.getOrElse(this.scheme) { defaultProtocol }, this.userInfo, this.host, if ((this.port == 80 || this.port == 443)) defaultPort
            else this.port, this.path, this.query, this.fragment
        )
    } catch (ex : URISyntaxException) {
        throw ex
    }
