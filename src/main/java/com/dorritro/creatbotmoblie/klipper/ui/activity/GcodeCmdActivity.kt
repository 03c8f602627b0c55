/*
 * Lists the printer's configured G-code macros and sends the chosen one to the printer as a script
 * command. initData observes the shared view model's configuration map, keeps the entries named
 * "gcode_macro NAME", turns their templates into default parameter maps and hands the result to
 * the adapter. Tapping a macro starts a command string from its name. If the macro has parameters,
 * a dialog lets the user edit them before the string is completed. sendGcodeScript wraps the
 * finished text and passes it to the view model. setContentLayout must run before initView,
 * because every view step goes through the binding and is skipped while it is null.
 */
package com.dorritro.creatbotmoblie.klipper.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson2.JSONObject
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.databinding.ActivityGcodeCmdBinding
import com.dorritro.creatbotmoblie.klipper.vm.KlipperViewModel
import com.dorritro.creatbotmoblie.v3.base.BaseActivity
import com.dorritro.creatbotmoblie.v3.data.GcodeMacro
import com.dorritro.creatbotmoblie.v3.ext.toGone
import com.dorritro.creatbotmoblie.v3.ext.toVisible
import com.dorritro.creatbotmoblie.v3.manager.AppScope
import com.dorritro.creatbotmoblie.v3.ui.adapter.GcodeAdapter
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.widget.dialog.GcodeMacroDialog
import com.google.android.flexbox.FlexboxLayoutManager
import java.util.regex.Pattern

class GcodeCmdActivity : BaseActivity() {
    /**
     * The view model comes from an app-wide scope, so configuration and send state are shared with
     * other screens rather than owned by this activity.
     */
    private val viewModel by lazy { AppScope.getAppScopeViewModel(KlipperViewModel::class.java) }
    private var binding: ActivityGcodeCmdBinding? = null
    private var rvList: RecyclerView? =null
    private var emptyLayout: LinearLayout? =null
    private val gcodeAdapter by lazy {
        GcodeAdapter(this).apply {
            setClickListener(object : GcodeAdapter.OnItemClickListener{
                override fun onClickItem(gcode: GcodeMacro) {
                    // Every command starts with the bare macro name, and parameters are appended
                    // as space-separated tokens.
                    var builder = StringBuilder()
                    builder.append(gcode.keyName)
                    if (gcode.params != null && gcode.params.isNotEmpty()) {
                        // The dialog opens only when template defaults were found, and the
                        // parameters written come from the macro the dialog returns.
                        GcodeMacroDialog(this@GcodeCmdActivity,gcode,object : GcodeMacroDialog.OnOkListener{
                            override fun onOk(gcodeMacro: GcodeMacro) {
                                try {
                                    if (gcodeMacro.params != null) {
                                        if (gcodeMacro.params.isNotEmpty()) {
                                            for (entry in gcodeMacro.params.entries) {
                                                builder.append(" ")
                                                // With several parameters each becomes KEY=VALUE, so
                                                // TEMP=200.0 and SPEED=50.0 on macro NAME give "NAME
                                                // TEMP=200.0 SPEED=50.0".
                                                if (gcodeMacro.params.size > 1) {
                                                    builder.append("${entry.key}=${entry.value}")
                                                    } else {
                                                    // A lone parameter named S is written without "=",
                                                    // so S=200.0 gives "NAME S200.0", while any other
                                                    // lone key keeps the KEY=VALUE form.
                                                    if (TextUtils.equals("S",entry.key)) {
                                                        builder.append("${entry.key}${entry.value}")
                                                        }else{
                                                        builder.append("${entry.key}=${entry.value}")
                                                        }


                                                }
                                            }
                                        }
                                    }
                                    LogUtils.logGGQ("gcode参数结果" + builder)
                                }catch (e:Exception){
                                    LogUtils.logGGQ("gcode参数结果异常" + e.message)
                                }
                                // This call sits outside the try, so the command is sent even if
                                // building failed, with whatever text was appended before the
                                // failure.
                                sendGcodeScript(builder.toString())
                            }

                        }).show(supportFragmentManager,"gcode_macro_dialog")
                    }else{
                        // A macro without parameters is sent as its name alone, with no dialog.
                        sendGcodeScript(builder.toString())

                    }




                }

            })
        }
    }
    /**
     * Rebuilt from scratch on each configuration emission and then given to the adapter.
     */
    private val gcodeMacroList = mutableListOf<GcodeMacro>()
    override fun setContentLayout() {
        // The binding must exist before initView, because initView and all view caching run inside
        // binding?.run.
        binding = ActivityGcodeCmdBinding.inflate(layoutInflater)
        binding?.run {
            setContentView(root)
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_gcode_cmd
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding?.run {
            iTitle.tvTitle.text = getResString(R.string.gcode_cmd)
            iTitle.ivBack.setOnClickListener {
                onFinish()
            }
            iTitle.settings.toVisible()
            iTitle.settings.setImageResource(R.drawable.ic_help)
            iTitle.settings.setOnClickListener {
                showToast(getResString(R.string.gcode_cmd_help))
            }
            // The views are kept outside the binding so gcodeMacroList can switch between the
            // empty state and the list.
            this@GcodeCmdActivity.rvList = rvList
            this@GcodeCmdActivity.emptyLayout = emptyLayout.llEmptyLayout
            emptyLayout.tvEmptyMsg.text = getResString(R.string.http_data_empty)
            this@GcodeCmdActivity.rvList?.run {
                adapter = gcodeAdapter
                // The flexbox manager lays the macro items out in flowing rows instead of a single
                // column.
                layoutManager = FlexboxLayoutManager(this@GcodeCmdActivity)
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        viewModel.defUI.showDialog.observe(this) {
            showLoading()
        }

        viewModel.defUI.dismissDialog.observe(this) {
            dismissLoading()
        }

        viewModel.defUI.toastEvent.observe(this) {
            showToast(it)
        }
        viewModel.configCmdJson.observe(this){
            if (it != null) {
                // Clearing first means each emission replaces the list rather than adding
                // duplicates to it.
                gcodeMacroList.clear()
                for (entry in it.entries) {
                    if (!TextUtils.isEmpty(entry.key)) {
                        // The prefix includes a trailing space, so "gcode_macro PAUSE" yields
                        // PAUSE, while other configuration sections are ignored.
                        if (entry.key.startsWith("gcode_macro ")) {
                            // macros whose name starts with "_" are internal and not listed
                            if (!entry.key.removePrefix("gcode_macro ").startsWith("_")) {
                                var gcodeMacro = GcodeMacro()
                                gcodeMacro.keyName = entry.key.removePrefix("gcode_macro ")
                                // Converting the value to a JSON string and parsing it back gives
                                // a JSONObject whatever map type the value arrived as, so the keys
                                // below can be read uniformly.
                                var json = JSONObject.parseObject(JSONObject.toJSONString(entry.value))
                                if (json != null) {
                                    if (json.containsKey("description")) {
                                        gcodeMacro.description = json.getString("description")
                                    }
                                    if (json.containsKey("gcode")) {
                                        gcodeMacro.gcode = json.getString("gcode")
                                    }
                                    if (json.containsKey("rename_existing")) {
                                        gcodeMacro.rename_existing = json.getString("rename_existing")
                                    }
                                    if (json.containsKey("variable_last_extruder_temp")) {
                                        gcodeMacro.variable_last_extruder_temp = json.getString("variable_last_extruder_temp")
                                    }
                                    if (json.containsKey("variable_restore_idle_timeout")) {
                                        gcodeMacro.variable_restore_idle_timeout = json.getString("variable_restore_idle_timeout")
                                    }
                                    if (json.containsKey("variable_idle_state")) {
                                        gcodeMacro.variable_idle_state = json.getString("variable_idle_state")
                                    }
                                    if (json.containsKey("variable_last_extruder1_temp")) {
                                        gcodeMacro.variable_last_extruder1_temp = json.getString("variable_last_extruder1_temp")
                                    }
                                    if (json.containsKey("variable_filament_state")) {
                                        gcodeMacro.variable_filament_state = json.getString("variable_filament_state")
                                    }
                                    if (json.containsKey("variable_change_runout")) {
                                        gcodeMacro.variable_change_runout = json.getString("variable_change_runout")
                                    }
                                    if (json.containsKey("variable_resume_extruder")) {
                                        gcodeMacro.variable_resume_extruder = json.getString("variable_resume_extruder")
                                    }
                                    if (json.containsKey("variable_pause_next_layer")) {
                                        gcodeMacro.variable_pause_next_layer = json.getString("variable_pause_next_layer")
                                    }
                                    if (json.containsKey("variable_pause_at_layer")) {
                                        gcodeMacro.variable_pause_at_layer = json.getString("variable_pause_at_layer")
                                    }
                                    // Parameters are extracted only from a non-empty gcode
                                    // template, so a macro without one is listed with no parsed
                                    // parameters and is sent bare.
                                    if (!TextUtils.isEmpty(gcodeMacro.gcode)) {
                                        gcodeMacro.params = extractParams(gcodeMacro.gcode!!)

                                    }
                                    gcodeMacroList.add(gcodeMacro)
                                }
                            }
                        }
                    }
                }
                // The UI is refreshed once, after the whole map has been processed.
                gcodeMacroList()
            }
        }
        // The configuration is requested only after all observers are registered, so the reply is
        // handled by them.
        viewModel.getConfigfile()
    }

    internal fun sendGcodeScript(script: String) {
        LogUtils.logGGQ("发送宏指令：" + script)
        hideKeyboard()
        val jsonObject = JSONObject()
        // The command is sent as a JSON object whose "script" field holds the full text, for
        // example "NAME S200.0".
        jsonObject["script"] = script
        viewModel.sendGcodeCmd(jsonObject, {},0)
    }

    // collects "params.NAME|default(VALUE)" entries of a macro template
    private fun extractParams(template: String): Map<String, String> {
        val params = mutableMapOf<String, String>()
        try {
            // Group 1 is the parameter name and group 2 is everything up to the first ")". The
            // whole text must match, with no spaces around "|", so "params.TEMP|default(200)"
            // matches but "params.TEMP | default(200)" does not.
            val paramRegex = Pattern.compile("params\\.(\\w+)\\|default\\(([^)]+)\\)")
            val matcher = paramRegex.matcher(template)

            while (matcher.find()) {
                val key = matcher.group(1)
                // A null default becomes an empty string, so the key is still recorded.
                val defaultValue = matcher.group(2) ?: ""
                try {
                    // A numeric default is normalised through Double, so "200" becomes "200.0" and
                    // "0.5" stays "0.5", while a non-numeric default such as "PLA" is kept as
                    // written.
                    val numericValue = defaultValue.toDoubleOrNull() ?: defaultValue
                    // A name that appears more than once keeps the value of its last match. The
                    // map keeps insertion order, so the dialog and command see parameters in
                    // template order.
                    key?.let { params[it] = numericValue.toString() }
                } catch (_: Exception) {
                    key?.let { params[it] = defaultValue }
                }
            }
        } catch (e: Exception) {
            // If the pattern fails, the parameters collected so far are still returned rather than
            // none.
            LogUtils.logGGQ("解析 gcode 参数异常：${e.message}")
        }
        return params
    }
    private fun gcodeMacroList(){
        // The empty view is hidden and the list shown only when at least one macro was parsed.
        // With an empty list, the empty view is shown and the adapter is cleared.
        if (gcodeMacroList.isNotEmpty()) {
            emptyLayout?.toGone()
            rvList?.toVisible()
        } else {
            emptyLayout?.toVisible()
            rvList?.toGone()
        }
        gcodeAdapter.setDataList(gcodeMacroList)
    }

}
