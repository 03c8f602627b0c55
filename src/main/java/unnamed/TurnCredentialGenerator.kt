/*
 * Time-limited TURN credentials in the TURN REST style shared with the TURN server: the username
 * is "<expiry unix seconds>:<userId>" and the password is the Base64 of HMAC-SHA1 over that
 * username, keyed with the shared secret. The server recomputes the same value to check it.
 */
package unnamed

import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object TurnCredentialGenerator {

    /**
     * Credentials stay valid for one day, the same lifetime as the Cloudflare ICE TTL.
     */
    private const val TTL_SECONDS = 24 * 60 * 60L

    /**
     * Returns (username, password). Example: userId "device123" at unix time 1700000000 gives the
     * username "1700086400:device123".
     */
    @JvmStatic
    fun generateTurnCredentials(secret: String, userId: String): Pair<String, String> {
        val expiry = System.currentTimeMillis() / 1000 + TTL_SECONDS
        val username = "$expiry:$userId"
        val mac = Mac.getInstance("HmacSHA1")
        mac.init(SecretKeySpec(secret.toByteArray(Charsets.UTF_8), "HmacSHA1"))
        val password = Base64.getEncoder().encodeToString(mac.doFinal(username.toByteArray(Charsets.UTF_8)))
        return Pair(username, password)
    }
}
