/*
 * Turns raw strings from printers and network discovery into values the app stores or shows: hex
 * and text conversions, "Key: Value" header and "::"-separated USN parsing, a presentationURL
 * lookup in XML, imei duplicate checks, per-material preheat presets, and display formatting of
 * sizes, durations, clock times and model names. Every method is stateless and independent, so
 * they can be called in any order. The one exception to read-only behaviour is replacePreheatItem,
 * which changes the items of the list it is given. Empty or unparsable input mostly yields "",
 * null or an empty list instead of an exception, except in hexStr2Bytes and
 * getPresentationURLFromXml.
 */
package com.dorritro.creatbotmoblie.v3.utils

import android.text.TextUtils
import android.util.Xml
import com.alibaba.fastjson2.JSONArray
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.data.db.Entity.PreheatItem
import com.dorritro.creatbotmoblie.data.db.Entity.WrapperDevice
import java.io.IOException
import java.io.StringReader
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * Holds no instance state. Every member lives in the companion object, so callers use
 * ConvertUtils.member directly.
 */
class ConvertUtils {
    companion object {
        // 16进制字符串转换成对应的字节数组
        fun hexStr2Bytes(string: String): ByteArray {
            // Only spaces are removed, so "0A 1B" and "0A1B" give the same two bytes. Other
            // separators such as ':' stay in the string and end up inside a digit pair.
            val hexStr = string.trim().replace(" ", "")
            // Integer division drops an odd trailing character, so "ABC" yields the single byte
            // 0xAB.
            val bytes = ByteArray(hexStr.length / 2)
            for (i in 0 until hexStr.length / 2) {
                val piece1 = hexStr.substring(i * 2, i * 2 + 1)
                val piece2 = hexStr.substring(i * 2 + 1, i * 2 + 2)
                try {
                    // Byte.decode accepts only -128..127, so a pair such as "FF" (255) fails. The
                    // fallback decodes it as an Int and keeps the low 8 bits, giving -1.
                    bytes[i] = java.lang.Byte.decode("0x$piece1$piece2")
                } catch (e: Exception) {
                    bytes[i] = Integer.decode("0x$piece1$piece2").toByte()
                }
            }
            return bytes
        }

        /**
         * Each char code is written in hex with no padding or separator, so "A" gives "41" but
         * "\n" gives just "a". Null or empty input gives "".
         */
        fun stringToHexString(string: String?): String {
            val hexString = StringBuilder()
            if (!TextUtils.isEmpty(string)) {
                // The !! holds because TextUtils.isEmpty returned false, which means string is
                // non-null here.
                for (c in string!!.toCharArray()) {
                    hexString.append(Integer.toHexString(c.code))
                }
            }
            return hexString.toString()
        }

        fun hexString2Bytes(string: String?): ByteArray {
            return com.blankj.utilcode.util.ConvertUtils.hexString2Bytes(string)
        }

        const val RETRY_COUNT = 30

        fun extractValidJson(rawData: String): String {
            // 找到最后一个有效的JSON结构
            val lastJsonEnd = rawData.lastIndexOf('}')
            // Input with no closing brace gives "" rather than the raw data.
            if (lastJsonEnd == -1) return ""

            val validJson = rawData.substring(0, lastJsonEnd + 1)
            return validJson
        }

        /**
         * Lines are split on "\n", and trim removes a leftover "\r" from CRLF endings. A line
         * counts only if it contains colon-space, so "Host:a" is skipped. limit = 2 keeps later
         * colons in the value, so "Host: a:80" maps "Host" to "a:80". A repeated key keeps the
         * last value.
         */
        fun parseNotifyMessage(message: String): Map<String, String> {
            val headerMap = mutableMapOf<String, String>()
            val lines = message.split("\n")

            for (line in lines) {
                val trimmedLine = line.trim()
                if (trimmedLine.isNotEmpty()) {
                    val parts = trimmedLine.split(": ", limit = 2)
                    if (parts.size == 2) {
                        headerMap[parts[0].trim()] = parts[1].trim()
                    }
                }
            }
            return headerMap
        }

        /**
         * Splits on "::" and then on the first ':' of each piece. For example, "uuid:abc::urn:x:1"
         * gives "uuid"→"abc" and "urn"→"x:1". Keys are lower-cased, pieces without a colon are
         * dropped, and repeated keys overwrite earlier ones.
         */
        fun parseUSN(usn: String): Map<String, String> {
            val usnMap = mutableMapOf<String, String>()
            val parts = usn.split("::")

            for (part in parts) {
                val keyValue = part.split(":", limit = 2)
                if (keyValue.size == 2) {
                    usnMap[keyValue[0].trim().lowercase()] = keyValue[1].trim()
                }
            }
            return usnMap
        }

        fun filterPrinterObjects(json: JSONArray): List<String> {
            val objectsPrinter = mutableListOf<String>()
            if (!json.isEmpty()) {
                // Elements are stringified with Kotlin's toString, so a null element becomes the
                // text "null" and nested objects become their JSON text.
                for (i in json) {
                    objectsPrinter.add(i.toString())
                }
            }

            return objectsPrinter
        }

        /**
         * Copies into a new mutable list, so callers can change the result without touching the
         * source. Null gives an empty list.
         */
        fun filterPrinterObjects(objectsList: List<String>?): List<String> {
            val objectsPrinter = mutableListOf<String>()
            if (objectsList != null && objectsList.isNotEmpty()) {
                objectsList.forEach {
                     objectsPrinter.add(it)
                }
            }

            return objectsPrinter
        }

        // 判断是否存在相同设备
        fun isExistDevice(device: DeviceItem, deviceList: List<DeviceItem>): Boolean {
            var flag = false
            if (deviceList.isNotEmpty()) {
                for (nd in deviceList) {
                    if (TextUtils.equals(device.imei, nd.imei)) {
                        flag = true
                        break
                    }
                }
            }
            return flag
        }

        /**
         * Same imei rule as isExistDevice, applied to WrapperDevice.
         */
        fun isExistWrapperDevice(device: WrapperDevice, deviceList: List<WrapperDevice>): Boolean {
            var flag = false
            if (deviceList.isNotEmpty()) {
                for (nd in deviceList) {
                    if (TextUtils.equals(device.imei, nd.imei)) {
                        flag = true
                        break
                    }
                }
            }
            return flag
        }

        /**
         * Plain string membership with TextUtils.equals, so a null-safe equality check decides
         * each element.
         */
        fun isExistImei(imei: String, imeiList:List<String>): Boolean {
            var flag = false
            if (imeiList.isNotEmpty()) {
                for (nd in imeiList) {
                    if (TextUtils.equals(imei, nd)) {
                        flag = true
                        break
                    }
                }
            }
            return flag
        }

        fun getDefaultPreheatItem(name: String, position: Int): PreheatItem {
            // Names are compared ignoring case, but the caller's spelling is kept in the item, so
            // "pla" gets the PLA values and stays named "pla".
            return when {
                "PLA".equals(name, ignoreCase = true) -> getPLAPreheatItem(name, position)
                "PC".equals(name, ignoreCase = true) -> getPCPreheatItem(name, position)
                "ABS".equals(name, ignoreCase = true) -> getABSPreheatItem(name, position)
                "PA".equals(name, ignoreCase = true) -> getPAPreheatItem(name, position)
                "PETG".equals(name, ignoreCase = true) -> getPETGPreheatItem(name, position)
                "PA-CF".equals(name, ignoreCase = true) -> getPA_CFPreheatItem(name, position)
                else -> PreheatItem().apply {
                    // This fallback for unknown names uses the same values as the PLA preset but
                    // leaves isSaved at PreheatItem's default, whereas every named preset sets it
                    // to true.
                    this.name = name
                    this.position = position
                    this.prePent1 = 210
                    this.prePent2 = 0
                    this.preHotBed = 50
                    this.preHotWind = 0
                }
            }
        }

        /**
         * A fresh preset always starts at position 0 with the PLA values and isSaved set to true.
         */
        fun getNewPreheatItem(): PreheatItem {
            val item = PreheatItem()
            item.name = "New Preset"
            item.position = 0
            item.prePent1 = 210
            item.prePent2 = 0
            item.preHotBed = 50
            item.preHotWind = 0
            item.isSaved = true

            return item
        }

        /**
         * The preset builders differ only in prePent1 and preHotBed: PLA 210/50, PC 250/100, ABS
         * 250/90, PA 260/80, PETG 240/70 and PA-CF 290/80. prePent2 and preHotWind are always 0.
         */
        private fun getPLAPreheatItem(name: String, position: Int): PreheatItem {
            val item = PreheatItem()
            item.name = name
            item.position = position
            item.prePent1 = 210
            item.prePent2 = 0
            item.preHotBed = 50
            item.preHotWind = 0
            item.isSaved = true

            return item
        }

        private fun getPCPreheatItem(name: String, position: Int): PreheatItem {
            val item = PreheatItem()
            item.name = name
            item.position = position
            item.prePent1 = 250
            item.prePent2 = 0
            item.preHotBed = 100
            item.preHotWind = 0
            item.isSaved = true

            return item
        }

        private fun getABSPreheatItem(name: String, position: Int): PreheatItem {
            val item = PreheatItem()
            item.name = name
            item.position = position
            item.prePent1 = 250
            item.prePent2 = 0
            item.preHotBed = 90
            item.preHotWind = 0
            item.isSaved = true

            return item
        }

        private fun getPAPreheatItem(name: String, position: Int): PreheatItem {
            val item = PreheatItem()
            item.name = name
            item.position = position
            item.prePent1 = 260
            item.prePent2 = 0
            item.preHotBed = 80
            item.preHotWind = 0
            item.isSaved = true

            return item
        }

        private fun getPETGPreheatItem(name: String, position: Int): PreheatItem {
            val item = PreheatItem()
            item.name = name
            item.position = position
            item.prePent1 = 240
            item.prePent2 = 0
            item.preHotBed = 70
            item.preHotWind = 0
            item.isSaved = true

            return item
        }

        private fun getPA_CFPreheatItem(name: String, position: Int): PreheatItem {
            val item = PreheatItem()
            item.name = name
            item.position = position
            item.prePent1 = 290
            item.prePent2 = 0
            item.preHotBed = 80
            item.preHotWind = 0
            item.isSaved = true

            return item
        }

        /**
         * Updates matching items in place and returns the same list instance, not a copy. name is
         * the key and is never changed, and isSaved is left untouched. Every item with that name
         * is updated, not just the first.
         */
        fun replacePreheatItem(item: PreheatItem, list: List<PreheatItem>): List<PreheatItem> {
            list.forEach {
                if (item.name == it.name) {
                    it.position = item.position
                    it.prePent1 = item.prePent1
                    it.prePent2 = item.prePent2
                    it.preHotBed = item.preHotBed
                    it.preHotWind = item.preHotWind
                }
            }

            return list
        }

        fun formatFileSize(size: String?): String {
            if (size == null || TextUtils.isEmpty(size)) {
                return ""
            }

            // Only whole numbers parse, so "1.5" or "abc" gives "". The steps are powers of 1024.
            // For example, "1536" gives "1.50 KB", while "1048575" gives "1024.00 KB" because it
            // sits just below the MB threshold and rounds up. String.format uses the default
            // locale, so the decimal mark may be a comma.
            return size.toLongOrNull()?.let { bytes ->
                when {
                    bytes >= 1024 * 1024 * 1024 -> {
                        // GB
                        String.format("%.2f GB", bytes.toDouble() / (1024 * 1024 * 1024))
                    }

                    bytes >= 1024 * 1024 -> {
                        // MB
                        String.format("%.2f MB", (bytes.toDouble() / (1024 * 1024)))
                    }

                    bytes >= 1024 -> {
                        // KB
                        String.format("%.2f KB", (bytes.toDouble() / (1024)))
                    }

                    else -> {
                        "$bytes bytes"
                    }
                }
            } ?: ""
        }

        fun formatDecimal(value: String?): String? {
            if (value == null || TextUtils.isEmpty(value)) {
                return null
            }

            // Unlike its sibling formatters, this returns null, not "", for empty or unparsable
            // input. "3" gives "3.00".
            return value.toDoubleOrNull()?.let { String.format("%.2f", it) }
        }

        fun formatFileWeight(weight: String?): String {
            if (weight == null || TextUtils.isEmpty(weight)) {
                return ""
            }

            // The text is appended as-is with no numeric check, so "12.5" gives "12.5 g".
            return "$weight g"
        }

        fun formatTime(time: String?): String {
            if (time == null || TextUtils.isEmpty(time)) {
                return ""
            }

            // Whole seconds only. "90061" gives "1d 1h 1m 1s", and 3605 gives "1h 0m 5s" because
            // zero middle units are still printed once a larger unit is shown.
            return time.toLongOrNull()?.let { seconds ->
                val days = seconds / (24 * 3600)
                val hours = (seconds % (24 * 3600)) / 3600
                val minutes = (seconds % 3600) / 60
                val remainingSeconds = seconds % 60

                when {
                    days > 0 -> "${days}d ${hours}h ${minutes}m ${remainingSeconds}s"
                    hours > 0 -> "${hours}h ${minutes}m ${remainingSeconds}s"
                    minutes > 0 -> "${minutes}m ${remainingSeconds}s"
                    else -> "${remainingSeconds}s"
                }
            } ?: ""
        }

        @Throws(IOException::class, XmlPullParserException::class)
        fun getPresentationURLFromXml(xmlString: String): String? {
            // Despite its name, factory is the parser itself. Malformed XML surfaces as the
            // declared exceptions.
            val factory = Xml.newPullParser()

            factory.setInput(StringReader(xmlString))
            var presentationURL: String? = null

            var eventType = factory.eventType
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // The loop keeps scanning after a match, so if several presentationURL elements
                // exist, the last one's text is returned. The result is null if none exists.
                if (eventType == XmlPullParser.START_TAG && factory.name == "presentationURL") {
                    presentationURL = factory.nextText()
                }
                // nextText leaves the parser on the END_TAG, so next() moves on without skipping
                // another start tag.
                eventType = factory.next()
            }

            return presentationURL
        }


        fun convertModelName(model: String?): String {
            if (model != null && !TextUtils.isEmpty(model)) {
                // 在每个大写字母前插入下划线
                val regex1 = "([a-z])([A-Z])".toRegex()
                val regex2 = "(?<!_)([A-Z])".toRegex()
                val result = regex1.replace(model, "$1_$2")
                // Every capital not already after an underscore gets one before lowercasing. For example,
                // "D600HS" becomes "_d600_h_s"; the prefix is then removed, and the "h_s" suffix
                // becomes "hs", giving "d600_hs".
                val finalResult = regex2.replace(result, "_$1").lowercase()

                return finalResult.removePrefix("_").let { name ->
                    if (name.endsWith("h_s")) name.dropLast(3) + "hs" else name
                }
            }

            return ""
        }

        fun getGcodeThumbnailPath(path: String?): String {
            // The !! relies on the preceding UIUtils.isNotEmpty check having passed.
            if (UIUtils.isNotEmpty(path) && path!!.contains("/")) {
                // 找到 .gcode 的位置
                val gcodeIndex = path.lastIndexOf(".gcode")
                if (gcodeIndex != -1) {
                    // 向前查找最近的斜杠
                    val lastSlashIndex = path.lastIndexOf('/', gcodeIndex)
                    if (lastSlashIndex != -1) {
                        // 截取路径直到斜杠
                        return path.substring(0, lastSlashIndex)
                    }
                }
                return path
            }

            return ""
        }

        fun convertGcodeStoreTime(time: String?): String {
            if (UIUtils.isNotEmpty(time) && time?.toDoubleOrNull() != null) {
                // The text is epoch seconds and may carry a fraction.
                val epochSeconds = time?.toDoubleOrNull()

                return epochSeconds?.let {
                    // The fraction becomes nanoseconds, so 90.5 turns into 90 seconds plus
                    // 500000000 nanoseconds. The time is shown in the device's zone as a 24-hour
                    // "HH:mm", so the date is dropped.
                    Instant.ofEpochSecond(it.toLong(), ((it % 1) * 1_000_000_000).toLong())
                        .atZone(ZoneId.systemDefault())
                        .format(DateTimeFormatter.ofPattern("HH:mm"))
                }.orEmpty()
            }

            return ""
        }

        fun convertKlipperModel(model: String?): String {
            if (model != null && !TextUtils.isEmpty(model)) {
                var result = StringBuilder()
                // Each capital after the first becomes "_" plus its lowercase form. For example,
                // "D600Pro2" becomes "d600_pro2", and the "pro2" rule below then makes it
                // "d600_pro_2".
                for (i in model.indices) {
                    val char = model[i]
                    if (char.isUpperCase()) {
                        if (i > 0) result.append('_')
                        result.append(char.lowercase())
                    } else {
                        result.append(char)
                    }
                }

                var finalResult = result.toString()

                if (result.toString().contains("pro2")) {
                    finalResult = result.toString().replace("pro2", "pro_2")
                }

                if (result.toString().contains("n_x")) {
                    finalResult = finalResult.replace("n_x", "nx")
                }

                return if (result.toString().endsWith("h_s")) finalResult.replace("h_s", "hs") else finalResult
            }

            return ""
        }

        fun getShowModel(model: String?): String {
            if (model != null && !TextUtils.isEmpty(model)) {
                // 每项都在原始 model 上检查和替换，后匹配的覆盖先匹配的
                var result = model
                // Each check tests the original model and replaces from it, as the note above
                // says.
                if (model.contains("pro_2_hs")) {
                    result = model.replace("pro_2_hs", "pro2 hs")
                }
                if (model.contains("pro_2")) {
                    result = model.replace("pro_2", "pro2")
                }
                if (model.contains("pro_3_hs")) {
                    result = model.replace("pro_3_hs", "pro3 hs")
                }
                if (model.contains("pro_3")) {
                    result = model.replace("pro_3", "pro3")
                }
                if (model.contains("pro_hs")) {
                    result = model.replace("pro_hs", "pro hs")
                }

                // Traced: "d600_pro_2" becomes "d600_pro2", then "D600_PRO2", then "D600 PRO2",
                // and finally "D600 Pro2".
                result = result.uppercase()

                if (result.contains("_")) {
                    result = result.replace('_', ' ')
                }

                if (result.contains("PRO")) {
                    // Every "PRO" in the uppercased text is recased, not only a standalone word.
                    result = result.replace("PRO", "Pro")
                }

                if (result.contains("PLUS")) {
                    result = result.replace("PLUS", "Plus")
                }

                return result
            }

            return ""
        }

        fun getShowMoonrakerModel(model: String?): String {
            // The raw value, null included, is passed to LogUtils.logGGQ before the null check.
            LogUtils.logGGQ("=======getShowMoonrakerModel=======>>$model")
            if (model != null && !TextUtils.isEmpty(model)) {
                // Unlike getShowModel, there is no Pro or Plus recasing, so "d600_pro" becomes
                // "D600 PRO".
                return model.replace("_", " ").uppercase()
            }

            return ""
        }

        /**
         * Uses the same line rules as parseNotifyMessage. Keys keep the sender's case, so
         * "Location" and "LOCATION" are separate entries and lookups must match case exactly.
         */
        fun parseSSDPMessage(message: String): Map<String, String> {
            val result = mutableMapOf<String, String>()
            val lines = message.split("\n")

            for (line in lines) {
                val trimmedLine = line.trim()
                if (trimmedLine.isNotEmpty()) {
                    val parts = trimmedLine.split(": ", limit = 2)
                    if (parts.size == 2) {
                        result[parts[0].trim()] = parts[1].trim()
                    }
                }
            }

            return result
        }
    }
}
