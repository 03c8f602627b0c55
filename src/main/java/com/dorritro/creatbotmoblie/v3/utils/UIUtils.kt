/*
 * Gathers helpers used across the UI. Most turn printer values such as temperatures, percentages
 * and durations into display strings; others check strings, encode URLs, toggle password
 * visibility and read typed Bundle and Intent extras. The only shared state is the last accepted
 * click time, which isFastClick and filterEvent both read and write. The DialogFragment checks and
 * dismissal walk an activity's fragment tree depth first through each child manager. Content URIs
 * are either read whole as UTF-8 text or queried for their display name and size.
 */
package com.dorritro.creatbotmoblie.v3.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.OpenableColumns
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.google.gson.reflect.TypeToken
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.Serializable
import java.lang.reflect.Type
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

class UIUtils {
    companion object {
        /**
         * Shared by every caller in the process. It holds the time of the last click that was let
         * through, not the last click seen.
         */
        private var lastClickTime: Long = 0
        /**
         * Default debounce window in milliseconds for isFastClick and filterEvent.
         */
        private const val DELAY_TIME: Long = 600


        /**
         * This and the next few one-line wrappers delegate to the utilcode library, which resolves
         * resources against the application context.
         */
        fun getString(resId: Int): String = StringUtils.getString(resId)

        fun isNotEmpty(value: String?) = null != value && value.isNotEmpty()

        fun getColor(resId: Int) = ColorUtils.getColor(resId)

        fun getDrawable(resId: Int): Drawable = ResourceUtils.getDrawable(resId)

        /**
         * Converts density-independent pixels to pixels for the current screen and returns whole
         * pixels.
         */
        fun getSize(dp: Float) = SizeUtils.dp2px(dp)

        /**
         * The match is exact and case-sensitive, so "ok" or " OK" gives false.
         */
        fun isDataOK(value: String?) = null != value && value.isNotEmpty() && value == "OK"

        /**
         * Only the exact string "0" counts as success; "00" or "0.0" give false.
         */
        fun isCodeSuccess(value: String?) = null != value && value.isNotEmpty() && value == "0"

        /**
         * Accepts only unsigned runs of digits. An empty string, "-1" and "1.5" all give false.
         */
        fun isNumber(value: String) = Regex("^\\d+$").matches(value)
        /**
         * Treats any non-empty name that does not start with a dot as a listable directory, so
         * hidden entries such as ".cache" are skipped.
         */
        fun isGcodeDir(value:String?) = null != value && value.isNotEmpty() && !value.startsWith(".")

        /**
         * The suffix check is case-sensitive, so "part.GCODE" gives false.
         */
        fun isGcodeFile(value:String?) = null != value && value.isNotEmpty() && value.endsWith(".gcode")


        fun encodeUrl(originalUrl:String):String{
            try {
                val symbolIndex = originalUrl.indexOf('?')
                val baseUrl = if (symbolIndex != -1) originalUrl.substring(0, symbolIndex) else originalUrl
                val params = if (symbolIndex != -1) originalUrl.substring(symbolIndex) else ""
                val lastSlashIndex = baseUrl.lastIndexOf('/') + 1
                val prefix = baseUrl.substring(0, lastSlashIndex)
                val rawFileName = baseUrl.substring(lastSlashIndex)
                // URLEncoder writes spaces as "+", which are then turned into "%20". A literal
                // plus in the name is already "%2B" at this point, so the replacement leaves it
                // alone.
                val encodedFileName = URLEncoder.encode(
                    rawFileName,
                    StandardCharsets.UTF_8.name()
                ).replace("+", "%20")
                return "$prefix$encodedFileName$params"
            }catch (e:Exception){
                // On any failure the caller gets the input back unchanged rather than an
                // exception.
                return originalUrl
            }
        }

        /**
         * Treats null, empty and the text "null" in any case as missing. In that case it returns
         * def, or "" when def is itself null.
         */
        @JvmStatic
        fun getValue(v: String?, def: String? = ""): String =
            if (v.isNullOrEmpty() || "null".equals(v, true)) def ?: "" else v

        @JvmStatic
        fun getZeroValue(v: String?): String = if (v.isNullOrEmpty()) "0" else v

        /**
         * Uses Float.toString, so 1f becomes "1.0"; only null gives "0".
         */
        @JvmStatic
        fun getZeroFlot(v: Float?): String = v?.toString() ?: "0"

        /**
         * "0.0" and missing values give "0°c". Other numbers are rounded to one decimal, so
         * "25.46" gives "25.5°c" and "0" gives "0.0°c". Text that is not a number is passed
         * through with the unit added.
         */
        @JvmStatic
        fun getTemperature(v: String?): String {
            if (v.isNullOrEmpty() || v=="0.0") return "0°c"
            v.toFloatOrNull()?.let { return "${"%.1f".format(it)}°c" }
            return "$v°c"
        }

        @JvmStatic
        fun convertTemperature(temp: String?): Float {
            return temp?.toFloatOrNull() ?: 0.0f
        }

        @JvmStatic
        fun getChamberTemperature(v: String?): String {
            if (v.isNullOrEmpty() || v=="0.0") return "0°c"
            v.toFloatOrNull()?.let { return "${"%.1f".format(it)}°c" }
            return "$v°c"
        }


        /**
         * Treats the factor as a fraction and truncates toward zero: 1.25 gives "125%".
         */
        @JvmStatic
        fun getExtrudeFactorPercentage(v: Float?): String =
            if (v == null) "0%" else "${(v * 100).toInt()}%"

        /**
         * Text that is not a number counts as 0, so "abc" gives "0%"; "0.5" gives "50%".
         */
        fun getPercent(value: String?): String {
            if (value.isNullOrEmpty())return "0%"
            return "${((value.toFloatOrNull() ?: 0f) * 100).toInt()}%"
        }
        /**
         * Positive values are scaled against maxPower, so "0.5" with maxPower 0.8 gives "62%".
         * Zero and negative values are only multiplied by 100.
         */
        fun getPercentMaxPower(value: String?, maxPower: Float): String {
            if (value.isNullOrEmpty())return "0%"
            val value = value.toFloatOrNull()?: 0.0f
            if (value > 0.0f){
                return "${(value / maxPower * 100).toInt()}%"
            }else{
                return "${(value * 100).toInt()}%"
            }
        }

        @JvmStatic
        fun getPrintSpeed(v: Float?): String =
            if (v == null) "0%" else "${(v * 100).toInt()}%"


        /**
         * Same scaling as getPrintSpeed but without a percent sign, so 0.75 gives "75".
         */
        @JvmStatic
        fun getFanSpeed(v: Float?): String =
            if (v == null) "0" else "${(v * 100).toInt()}"

        @JvmStatic
        fun getZoomSpeed(v: Float?): String =
            if (v == null) "0" else "${(v * 100).toInt()}"

        /**
         * The field is shown in plain text only when it currently holds the HideReturns singleton.
         * Any other method, including the password one or none, leads to the else branch, which
         * reveals the text and shows showIcon.
         */
        fun editTransformation(field:EditText,iv:ImageView,showIcon:Drawable,hideIcon:Drawable){
            if (field.transformationMethod == HideReturnsTransformationMethod.getInstance()) {
                field.transformationMethod = PasswordTransformationMethod.getInstance()
                iv.setImageDrawable(hideIcon)
            } else {
                field.transformationMethod = HideReturnsTransformationMethod.getInstance()
                iv.setImageDrawable(showIcon)
            }
            // Places the cursor at the end of the text after the transformation changes.
            field.setSelection(field.text.length)
        }

        fun hideKeyboard(context: Activity){
            // Hides the keyboard only if it is visible, so calling this with the keyboard already
            // closed does nothing.
            if (KeyboardUtils.isSoftInputVisible(context)) KeyboardUtils.hideSoftInput(context)
        }

        fun isCurrentApplicationId(currentApplicationId: String, applicationId:String):Boolean
        = TextUtils.equals(currentApplicationId,applicationId)


        /**
         * A click counts as fast when it lands 1 to delay-1 ms after the last accepted click, and
         * fast clicks do not move that reference. For example, with clicks accepted at 1000, later
         * clicks at 1400 and 1700 give true and then false, and 1700 becomes the new reference.
         */
        fun isFastClick(delay:Long=DELAY_TIME): Boolean {
            val currentTime = System.currentTimeMillis()
            val result = currentTime - lastClickTime
            return if (result in 1 until delay) true else {
                lastClickTime = currentTime
                false
            }
        }

        fun isStartsWith(data: String, tag: String) = data.startsWith(tag)


        /**
         * Has the same behaviour and shares the same timestamp as isFastClick, so both together
         * gate one stream of clicks.
         */
        fun filterEvent(delay:Long=DELAY_TIME):Boolean = isFastClick(delay)


        // 提供 reified 版本的 Gson TypeToken
        inline fun <reified T> genericType(): Type = object : TypeToken<T>() {}.type

        // ==================== Bundle 扩展 ====================

        @Suppress("DEPRECATION")
        inline fun <reified T : Serializable> Bundle.serializable(key: String?): T? {
            // On API 33 and later, the typed getter returns null for a value of another class.
            // Earlier versions use the untyped getter, and the safe cast does the same. A null key
            // is looked up as "".
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getSerializable(key ?: "", T::class.java)
            } else {
                getSerializable(key ?: "") as? T
            }
        }

        @Suppress("DEPRECATION")
        inline fun <reified T : Parcelable> Bundle.parcelable(key: String?): T? {
            // Uses the same version split and null-key handling as the Serializable variant above.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getParcelable(key ?: "", T::class.java)
            } else {
                getParcelable(key ?: "") as? T
            }
        }

        // ==================== Intent 扩展 ====================

        @Suppress("DEPRECATION")
        inline fun <reified T : Serializable> Intent.serializable(key: String?): T? {
            // Reads an Intent extra with the same version split as the Bundle helpers.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getSerializableExtra(key ?: "", T::class.java)
            } else {
                getSerializableExtra(key ?: "") as? T
            }
        }

        @Suppress("DEPRECATION")
        inline fun <reified T : Parcelable> Intent.parcelable(key: String?): T? {
            // Reads a Parcelable extra, falling back to the untyped getter and a safe cast before
            // API 33.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getParcelableExtra(key ?: "", T::class.java)
            } else {
                getParcelableExtra(key ?: "") as? T
            }
        }

        /**
         * Needs at least 11 characters; shorter or empty input gives "". Characters 4 to 7 are
         * masked, so "12345678901" gives "123****8901", and anything after the eleventh character
         * is dropped.
         */
        fun getHidePhone(phone: String?): String {
            return if (!TextUtils.isEmpty(phone) && phone!!.length >= 11) {
                "${phone.substring(0, 3)}****${phone.substring(7, 11)}"
            } else ""
        }

        /**
         * Only blocks focus; the view stays enabled, and a null view is ignored.
         */
        fun disableEditText(et: EditText?) {
            et?.run {
                isFocusable = false               // 不能获取焦点
                isFocusableInTouchMode = false    // 触摸也不能获取焦点（可选）
            }
        }

        /**
         * 检查是否有DialogFragment正在显示
         * @param activity 当前Activity
         * @return true表示有DialogFragment正在显示
         */
        fun isDialogFragmentShowing(activity: FragmentActivity?): Boolean {
            // A null, finishing or destroyed activity is reported as having no dialog showing.
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                return false
            }

            val fragmentManager = activity.supportFragmentManager
            return checkFragments(fragmentManager)
        }

        /**
         * 关闭所有正在显示的DialogFragment
         * @param activity 当前Activity
         */
        fun dismissAllDialogFragments(activity: FragmentActivity?) {
            // Does nothing for a null, finishing or destroyed activity.
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                return
            }

            val fragmentManager = activity.supportFragmentManager
            dismissFragments(fragmentManager)
        }

        /**
         * Searches depth first and returns on the first added, non-removing DialogFragment whose
         * dialog is visible. Dialog fragments that are added but hidden do not count.
         */
        private fun checkFragments(fragmentManager: FragmentManager): Boolean {
            // 检查当前FragmentManager中的所有Fragment
            for (fragment in fragmentManager.fragments) {
                if (fragment is DialogFragment && fragment.isAdded && !fragment.isRemoving) {
                    // 检查Dialog是否正在显示
                    if (fragment.dialog != null && fragment.dialog!!.isShowing) {
                        return true
                    }
                }
                // 递归检查子Fragment
                if (fragment.childFragmentManager.fragments.isNotEmpty()) {
                    if (checkFragments(fragment.childFragmentManager)) {
                        return true
                    }
                }
            }
            return false
        }

        private fun dismissFragments(fragmentManager: FragmentManager) {
            // 获取当前所有Fragment的副本，避免在遍历时修改集合
            val fragments = fragmentManager.fragments.toList()
            for (fragment in fragments) {
                if (fragment is DialogFragment && fragment.isAdded && !fragment.isRemoving) {
                    // 关闭正在显示的DialogFragment
                    if (fragment.dialog != null && fragment.dialog!!.isShowing) {
                        // 使用dismissAllowingStateLoss()避免在Activity恢复期间抛出异常
                        fragment.dismissAllowingStateLoss()
                    }
                }
                // 递归处理子Fragment
                if (fragment.childFragmentManager.fragments.isNotEmpty()) {
                    // Child fragments are still visited after their parent dialog is dismissed.
                    dismissFragments(fragment.childFragmentManager)
                }
            }
        }

        /**
         * 读取文件内容
         */
        fun readFileContent(context: Context, uri: Uri): String? {
            // Loads the whole content into memory as UTF-8. It returns null when the resolver
            // gives no stream or when opening or reading throws, and it closes both reader and
            // stream.
            return try {
                context.contentResolver.openInputStream(uri)?.use { inputStream ->
                    BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8)).use { reader ->
                        reader.readText()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        /**
         * 获取文件信息
         */
        fun getFileInfo(context: Context, uri: Uri): Pair<String?, Long?> {
            // The query uses no projection, so every column the provider offers is returned; only
            // the first row is read.
            val cursor = context.contentResolver.query(uri, null, null, null, null)
            var fileName: String? = null
            var fileSize: Long? = null

            cursor?.use {
                if (it.moveToFirst()) {
                    val nameIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    val sizeIndex = it.getColumnIndex(OpenableColumns.SIZE)

                    // Either value stays null when the cursor is null or empty, when the column is
                    // absent, or, for size, when the provider stores null.
                    if (nameIndex != -1) {
                        fileName = it.getString(nameIndex)
                    }

                    if (sizeIndex != -1 && !it.isNull(sizeIndex)) {
                        fileSize = it.getLong(sizeIndex)
                    }
                }
            }

            return Pair(fileName, fileSize)
        }

        fun getFormatterTime(time: String?): String {
            if (time.isNullOrEmpty() || TextUtils.equals("null", time)) return "00:00"
            val result = try {
                // The input is a number of seconds, and fractions are allowed; leftover seconds
                // are discarded. For example, "3725.9" gives 3725 s, which is 62 min, shown as
                // "01:02". Hours are not wrapped, so 100 hours gives "100:00".
                val totalMinutes = time.toDouble().toInt() / 60
                val hours = totalMinutes / 60
                val minutes = totalMinutes % 60
                String.format("%02d:%02d", hours, minutes)
            } catch (e: Exception) {
                "00:00"
            }
            return result
        }

        fun getFormatterHours(seconds: String?): String {
            if (seconds.isNullOrEmpty() || TextUtils.equals("null", seconds)) return "0"
            val result = try {
                // Fractional or non-numeric text becomes 0 here instead of throwing, so "3600.5"
                // gives "0". Whole seconds are truncated: "7199" gives "1".
                val totalSeconds = seconds.toIntOrNull() ?: 0
                // 转换为小时，取整数部分
                val hours = totalSeconds / 3600
                hours.toString()
            } catch (e: Exception) {
                "0"
            }
            return result
        }

        /**
         * 小时转换为秒
         * @param hours 小时数（字符串或null）
         * @return 秒数（Int）
         */
        fun hours2Seconds(hours: String?): Int {
            if (hours.isNullOrEmpty() || TextUtils.equals("null", hours)) return 0
            // Only whole numbers are accepted: "2" gives 7200, while "1.5" or "abc" give 0.
            return hours.toIntOrNull()?.times(3600) ?: 0
        }

        /**
         * 秒转换为小时，取整数部分
         * @param seconds 秒数（字符串或null）
         * @return 小时数（Int）
         */
        fun seconds2Hours(seconds: String?): Int {
            if (seconds.isNullOrEmpty() || TextUtils.equals("null", seconds)) return 0
            val totalSeconds = seconds.toIntOrNull() ?: 0
            // 转换为小时，取整数部分
            val hours = totalSeconds / 3600
            // A negative input clamps to 0, so "-7200" gives 0 rather than -2.
            return if (hours > 0) hours.toInt() else 0
        }

    }
}
