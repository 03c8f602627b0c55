/*
 * Shows a console screen for a Klipper printer: a horizontal row of G-code macros, a history list
 * of stored G-code lines, and an input box with a send button. Both data sets arrive through
 * LiveData on the shared KlipperViewModel. initData registers the observers first and then calls
 * getConfigfile and getGcodeStore, so the replies land in those observers. Tapping a macro or a
 * history entry only copies its text into the input box. Pressing send wraps the trimmed text as a
 * JSON "script" field and passes it to sendGcodeCmd.
 */
package com.dorritro.creatbotmoblie.klipper.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson2.JSONObject
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.klipper.vm.KlipperViewModel
import com.dorritro.creatbotmoblie.v3.base.BaseFragment
import com.dorritro.creatbotmoblie.v3.data.GcodeMacro
import com.dorritro.creatbotmoblie.v3.data.GcodeStore
import com.dorritro.creatbotmoblie.v3.manager.AppScope
import com.dorritro.creatbotmoblie.v3.ui.adapter.ConsoleGcodeAdapter
import com.dorritro.creatbotmoblie.v3.ui.adapter.GcodeStoreAdapter
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.utils.UIUtils
import java.util.regex.Pattern

/**
 * The view model comes in through the constructor, and getInstance only forwards to it. Every
 * observer and request in this class goes through that instance.
 * The default view model, the app-wide one its host hands in, lets the system re-create the page.
 */
class ControlConsoleFragment(val viewModel: KlipperViewModel = AppScope.getAppScopeViewModel(KlipperViewModel::class.java)) : BaseFragment() {

    private var rvGcode: RecyclerView? = null
    private var tvNoGcode: TextView? = null
    private var lvList: ListView? = null
    var etInput: EditText? = null
    private var btnSend: Button? = null

    /**
     * The adapter is built lazily so that requireActivity runs on first use, not when the fragment
     * is constructed. Tapping a macro puts its keyName, the name without the "gcode_macro "
     * prefix, into the input box but does not send it.
     */
    private val gcodeAdapter: ConsoleGcodeAdapter by lazy {
        ConsoleGcodeAdapter(requireActivity()).apply {
            setClickListener(object : ConsoleGcodeAdapter.OnItemClickListener {
                override fun onClickItem(gcode: GcodeMacro) {
                    if (UIUtils.isNotEmpty(gcode.keyName)) {
                        etInput?.setText(gcode.keyName)
                    }
                }
            })
        }
    }

    /**
     * Tapping a history entry copies its message into the input box. A null item or an empty
     * message leaves the box unchanged.
     */
    private val gcodeStoreAdapter: GcodeStoreAdapter by lazy {
        GcodeStoreAdapter(requireActivity()).apply {
            setClickListener(object : GcodeStoreAdapter.OnItemClickListener {
                override fun onClickItem(item: GcodeStore.Store?) {
                    if (null != item) {
                        if (UIUtils.isNotEmpty(item.message)) {
                            etInput?.setText(item.message)
                        }
                    }
                }
            })
        }
    }

    /**
     * The list is cleared and refilled each time configCmdJson emits, so it holds only macros from
     * the latest config.
     */
    private val gcodeMacroList = mutableListOf<GcodeMacro>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_control_console
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        rvGcode = view.findViewById(R.id.rv_gcode)
        tvNoGcode = view.findViewById(R.id.tv_no_gcode)
        lvList = view.findViewById(R.id.lv_list)
        // The lazy gcodeAdapter calls requireActivity, which throws when the fragment is detached.
        // The check makes sure the RecyclerView is wired only while an activity exists.
        if (null != activity) {
            rvGcode?.apply {
                adapter = gcodeAdapter
                layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
            }
        }
        etInput = view.findViewById(R.id.et_input)
        btnSend = view.findViewById(R.id.btn_send)
        btnSend?.setOnClickListener {
            // Surrounding whitespace is trimmed, so input made only of spaces counts as empty and
            // sends nothing.
            val cmd = etInput?.text.toString().trim()
            if (UIUtils.isNotEmpty(cmd)) {
                val javaObject = JSONObject()
                // The command goes out as a single-field object such as {"script":"G28"}.
                javaObject["script"] = cmd
                viewModel.sendGcodeCmd(javaObject)
            }
        }
        lvList?.adapter = gcodeStoreAdapter
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Each observer uses the fragment as its lifecycle owner, so updates only arrive while the
        // fragment is active.
        viewModel.defUI.showDialog.observe(this) { showLoading() }
        viewModel.defUI.dismissDialog.observe(this) { dismissLoading() }
        viewModel.defUI.toastEvent.observe(this) { message -> showToast(message) }

        viewModel.configCmdJson.observe(this) { configCmdJson ->
            if (null != configCmdJson) {
                gcodeMacroList.clear()
                // Every config section name is a key here. Only keys that start with "gcode_macro
                // " followed by a space become console macros.
                val set: Set<Map.Entry<String, Any>> = configCmdJson.entries
                for ((key, value) in set) {
                    if (!TextUtils.isEmpty(key)) {
                        // 仅展示 gcode_macro 宏，跳过以 _ 开头的内部宏
                        if (key.startsWith("gcode_macro ")) {
                            val second = key.removePrefix("gcode_macro ")
                            // For example, "gcode_macro PAUSE" becomes the macro PAUSE, while
                            // "gcode_macro _HELPER" is dropped.
                            if (!second.startsWith("_")) {
                                val gcodeMacro = GcodeMacro()
                                gcodeMacro.keyName = key.removePrefix("gcode_macro ")
                                // The section value is turned into a JSON string and parsed again,
                                // which gives a JSONObject for keyed lookups whatever map type it
                                // had. If the parse yields null, the macro is not added.
                                val valueJson: JSONObject? = JSONObject.parseObject(JSONObject.toJSONString(value))
                                if (null != valueJson) {
                                    // Each field is copied only when its key is present, so a
                                    // missing key leaves that GcodeMacro field untouched.
                                    if (valueJson.containsKey("description")) {
                                        val description = valueJson.getString("description")
                                        gcodeMacro.description = description
                                    }
                                    if (valueJson.containsKey("gcode")) {
                                        val gcode = valueJson.getString("gcode")
                                        gcodeMacro.gcode = gcode
                                    }
                                    // 解析宏变量字段
                                    if (valueJson.containsKey("rename_existing")) {
                                        gcodeMacro.rename_existing = valueJson.getString("rename_existing")
                                    }
                                    if (valueJson.containsKey("variable_last_extruder_temp")) {
                                        gcodeMacro.variable_last_extruder_temp = valueJson.getString("variable_last_extruder_temp")
                                    }
                                    if (valueJson.containsKey("variable_restore_idle_timeout")) {
                                        gcodeMacro.variable_restore_idle_timeout = valueJson.getString("variable_restore_idle_timeout")
                                    }
                                    if (valueJson.containsKey("variable_idle_state")) {
                                        gcodeMacro.variable_idle_state = valueJson.getString("variable_idle_state")
                                    }
                                    if (valueJson.containsKey("variable_last_extruder1_temp")) {
                                        gcodeMacro.variable_last_extruder1_temp = valueJson.getString("variable_last_extruder1_temp")
                                    }
                                    if (valueJson.containsKey("variable_filament_state")) {
                                        gcodeMacro.variable_filament_state = valueJson.getString("variable_filament_state")
                                    }
                                    if (valueJson.containsKey("variable_change_runout")) {
                                        gcodeMacro.variable_change_runout = valueJson.getString("variable_change_runout")
                                    }
                                    if (valueJson.containsKey("variable_resume_extruder")) {
                                        gcodeMacro.variable_resume_extruder = valueJson.getString("variable_resume_extruder")
                                    }
                                    if (valueJson.containsKey("variable_pause_next_layer")) {
                                        gcodeMacro.variable_pause_next_layer = valueJson.getString("variable_pause_next_layer")
                                    }
                                    if (valueJson.containsKey("variable_pause_at_layer")) {
                                        gcodeMacro.variable_pause_at_layer = valueJson.getString("variable_pause_at_layer")
                                    }

                                    // 解析 gcode 模板中参数渲染以便输入
                                    if (!TextUtils.isEmpty(gcodeMacro.gcode)) {
                                        gcodeMacro.params = extractParams(gcodeMacro.gcode)
                                    }
                                    gcodeMacroList.add(gcodeMacro)
                                }
                            }
                        }
                    }
                }
                // This runs once after the whole config has been scanned, not once per macro.
                showGcodeMacros()
            }
        }

        viewModel.gcodeStoreData.observe(this) { gcodeStore ->
            if (null != gcodeStore) {
                // A null or empty history leaves the current list and scroll position as they
                // were.
                if (!gcodeStore.gcode_store.isNullOrEmpty()) {
                    // 历史记录反转显示，最新的在前
                    gcodeStoreAdapter.setDataList(gcodeStore.gcode_store.reversed())

                    // 滚动到列表第一条数据
                    lvList?.setSelection(0)
                }
            }
        }

        // These requests come after the observers are registered, so a quick reply is not lost
        // before anything is listening.
        viewModel.getConfigfile()
        viewModel.getGcodeStore()
    }

    /**
     * 从 gcode 模板中提取形如 params.NAME|default(VAL) 的参数及默认值
     */
    private fun extractParams(template: String): Map<String, String> {
        // LinkedHashMap keeps parameters in the order they first appear. A name that repeats keeps
        // its first position but takes the last default found.
        val result = LinkedHashMap<String, String>()
        try {
            // Group 1 is the parameter name in word characters, and group 2 is everything up to
            // the first closing parenthesis. "default()" does not match, because at least one
            // character is required.
            val pattern = Pattern.compile("params\\.(\\w+)\\|default\\(([^)]+)\\)")
            val matcher = pattern.matcher(template)
            while (matcher.find()) {
                val name = matcher.group(1)
                val defVal = matcher.group(2) ?: ""
                try {
                    // 尝试解析为数字；若失败则保留字符串
                    val finalVal: Any = defVal.toDoubleOrNull() ?: defVal
                    if (name != null) result[name] = finalVal.toString()
                } catch (e: Exception) {
                    if (name != null) result[name] = defVal
                }
            }
        } catch (e: Exception) {
            // A failure here is only logged. The caller gets whatever parameters were collected
            // before it, possibly an empty map.
            LogUtils.logGGQ("解析 gcode 参数异常：${e.message}")
        }
        return result
    }

    private fun showGcodeMacros() {
        // When the latest config has no visible macros, the adapter is cleared too.
        gcodeAdapter.setDataList(gcodeMacroList)
    }

    companion object {
        @JvmStatic
        fun getInstance(viewModel: KlipperViewModel): ControlConsoleFragment {
            return ControlConsoleFragment(viewModel)
        }
    }
}
