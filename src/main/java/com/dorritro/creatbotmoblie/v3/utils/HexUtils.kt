/*
 * Converts between bytes and their lowercase hex text, two digits per byte.
 */
package com.dorritro.creatbotmoblie.v3.utils

object HexUtils {

    fun bytesToHexString(bytes: ByteArray?): String {
        if (bytes == null) return ""
        val sb = StringBuilder(bytes.size * 2)
        for (b in bytes) {
            sb.append(String.format("%02x", b.toInt() and 0xff))
        }
        return sb.toString()
    }

    /**
     * Null when the text is null, of odd length or holds a character that is not a hex digit.
     */
    fun hexStringToBytes(hex: String?): ByteArray? {
        if (hex == null || hex.length % 2 != 0) return null
        val out = ByteArray(hex.length / 2)
        for (i in out.indices) {
            val hi = Character.digit(hex[i * 2], 16)
            val lo = Character.digit(hex[i * 2 + 1], 16)
            if (hi < 0 || lo < 0) return null
            out[i] = ((hi shl 4) or lo).toByte()
        }
        return out
    }
}
