/*
 * Log lines by topic: GGQ for general app flow, Q for short traces, WebRTC and RTC for the remote
 * connection. They go to the platform log, so they work before and after XLog is set up.
 */
package com.dorritro.creatbotmoblie.v3.utils

import android.util.Log

class LogUtils {
    companion object {
        @JvmStatic
        fun logGGQ(msg: String?) {
            Log.d("===GGQ===>>>>", msg ?: "null")
        }

        @JvmStatic
        fun logQ(msg: String?) {
            Log.d("===Q===>>>>", msg ?: "null")
        }

        @JvmStatic
        fun logWebRTC(msg: String?) {
            Log.d("===WebRTC===>>>>", msg ?: "null")
        }

        @JvmStatic
        fun logRTC(msg: String?) {
            Log.d("===RTC===>>>>", msg ?: "null")
        }
    }
}
