/*
 * Holds shared constants: one integer result code and three float version numbers.
 */
package com.dorritro.creatbotmoblie.service

class ClientConst {
    companion object {
        const val RESULT_CONNECT_ALREADY = 9
        const val VER_1F = 1.0f
        const val VER_2_1F = 2.1f
        const val VER_3F = 3.0f

    }

}
