/*
 * Shows the Klipper G-code macros of one printer as a wrap-around grid of buttons and sends the
 * chosen macro back to the printer as a script. The device is read from the intent as JSON, and it
 * decides the transport. A remote device sends a request over the shared WebRTC data channel, and
 * its answer reaches handleData through the EventBus. A local device calls the printer's HTTP API
 * directly. handleData turns config sections into GcodeMacro objects for the adapter. A tap on a
 * macro either sends it at once or first asks for its parameters in a dialog.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson2.JSON
import com.alibaba.fastjson2.JSONArray
import com.alibaba.fastjson2.JSONObject
import com.dorritro.creatbotmoblie.MyApplication
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.databinding.ActivityGcodeCmdBinding
import com.dorritro.creatbotmoblie.util.v2.LogUtils
import com.dorritro.creatbotmoblie.v3.base.BaseActivity
import com.dorritro.creatbotmoblie.v3.data.GcodeMacro
import com.dorritro.creatbotmoblie.v3.ext.toGone
import com.dorritro.creatbotmoblie.v3.ext.toVisible
import com.dorritro.creatbotmoblie.v3.http.HttpUtils
import com.dorritro.creatbotmoblie.v3.ui.adapter.GcodeAdapter
import com.dorritro.creatbotmoblie.v3.utils.Event
import com.dorritro.creatbotmoblie.v3.utils.EventBusUtils
import com.dorritro.creatbotmoblie.v3.utils.WebRtcUtils
import com.dorritro.creatbotmoblie.v3.vm.KlipperControlViewModel
import com.dorritro.creatbotmoblie.v3.widget.dialog.GcodeMacroDialog
import com.google.android.flexbox.FlexboxLayoutManager
import java.nio.ByteBuffer
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.webrtc.DataChannel

/**
 * Holds the device and the transport flag set in initData, which every request method reads; the
 * screen only leaves its empty-state layout once a non-empty macro list arrives.
 */
class GcodeCmdActivity : BaseActivity() {

    /**
     * Filled by setContentLayout; initView depends on it already being inflated.
     */
    private var binding: ActivityGcodeCmdBinding? = null
    private val viewModel: KlipperControlViewModel by viewModels()
    private var item: DeviceItem? = null
    private var emptyLayout: LinearLayout? = null
    private var rvList: RecyclerView? = null
    /**
     * True sends requests over MyApplication's data channel; false uses HTTP against item.httpUrl.
     */
    private var isRemote: Boolean = false
    /**
     * Built lazily so the click listener can open the dialog on this activity; each click starts a
     * fresh command string.
     */
    private val gcodeAdapter by lazy {
        GcodeAdapter(this).apply {
            setClickListener(object : GcodeAdapter.OnItemClickListener {
                override fun onClickItem(gcode: GcodeMacro) {

                    val s = StringBuilder()
                    s.append(gcode.keyName)
                    // A macro without extracted parameters is sent as its bare name, for example
                    // "PRINT_START".
                    if (!gcode.params.isNullOrEmpty()) {
                        val dialog = GcodeMacroDialog(this@GcodeCmdActivity, gcode, object : GcodeMacroDialog.OnOkListener {
                            override fun onOk(gcodeMacro: GcodeMacro) {
                                try {
                                    if (!gcodeMacro.params.isNullOrEmpty()) {
                                        // Each parameter adds " KEY=value", so params {TEMP=200.0,
                                        // SPEED=50.0} give "M TEMP=200.0 SPEED=50.0" in map order.
                                        for ((key, value) in gcodeMacro.params) {
                                            s.append(" ")
                                            if (gcodeMacro.params.size > 1) {
                                                s.append("$key=$value")
                                            } else {
                                                // Only when the single parameter is named S does it
                                                // use the S-word form without "=", so {S=60.0} on M
                                                // gives "M S60.0".
                                                if (TextUtils.equals("S", key)) {
                                                    s.append("$key$value")
                                                } else {
                                                    s.append("$key=$value")
                                                }
                                            }
                                        }
                                    }
                                    LogUtils.showGGQ("gcode参数结果" + s)
                                } catch (e: Exception) {
                                    LogUtils.showGGQ("gcode参数结果异常" + e.message)
                                }
                                // Runs even if formatting threw, sending whatever the builder
                                // holds by then.
                                sendGcodeScript(s.toString())
                            }
                        })
                        dialog.show(this@GcodeCmdActivity.supportFragmentManager, "gcode_macro_dialog")
                    } else {
                        sendGcodeScript(s.toString())
                    }
                }
            })
        }
    }

    /**
     * Wraps the command as {"script": ...} for the view model; nothing is sent when the device is
     * missing or has an empty httpUrl, whatever isRemote is.
     */
    private fun sendGcodeScript(scriptKey: String) {
        if (item != null && item!!.httpUrl.isNotEmpty()) {

            val param = JSONObject()
            param.put("script", scriptKey)
            viewModel.sendGcodeScript(item!!, param)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Without an inflated binding no views are wired, and the list stays unattached.
        if (binding == null) return

        binding?.iTitle?.apply {
            tvTitle.text = getResString(R.string.gcode_cmd)
            ivBack.setOnClickListener {
                onFinish()
            }
            settings.setImageResource(R.drawable.ic_help)
            settings.setOnClickListener {
                showToast(getResString(R.string.gcode_cmd_help))
            }
        }

        rvList = binding?.rvList
        emptyLayout = binding?.emptyLayout?.llEmptyLayout
        binding?.emptyLayout?.tvEmptyMsg?.text = getResString(R.string.http_data_empty)

        // FlexboxLayoutManager lays the macro buttons out in rows that wrap to the screen width.
        rvList?.apply {
            adapter = gcodeAdapter
            layoutManager = FlexboxLayoutManager(this@GcodeCmdActivity)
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

        // A null or empty objects result is passed on as an empty array, and gcodeCmdList then
        // leaves the views unchanged.
        viewModel.objectsData.observe(this) {
            if (it == null || it.isEmpty())
                gcodeCmdList(JSONArray())
            else
                gcodeCmdList(it)
        }

        // The caller passes the whole DeviceItem as a JSON string; a parse error is only printed
        // and leaves item null.
        val curItem = intent?.getStringExtra("myParam")
        try {
            if (curItem != null) {
                item = JSON.parseObject(curItem, DeviceItem::class.java)
                isRemote = item?.isRemote ?: false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A missing device shows an error and finishes; queryConfigfile still runs below but
        // returns early on a null item.
        if (item == null) {
            onFinishBack()
        }

        // Needed before the remote query so the config reply can be received; onDestroy undoes it.
        EventBusUtils.register(this)

        queryConfigfile()
    }

    /**
     * Asks Klipper for the printer's parsed config file, where every "[gcode_macro NAME]" section
     * appears as a "gcode_macro NAME" key.
     */
    private fun queryConfigfile() {
        if (item == null) return
        // Nothing in this branch reads a reply; the result reaches handleData only through
        // onEventBusReceive.
        if (isRemote) {
            val sendMsg = JSONObject().apply {
                put("method", "GET")
                put("path", "/printer/objects/query?configfile")
                put("id", WebRtcUtils.IdConstant.PRINTER_QUERY_CONFIGFILE)
                put("headers", JSONObject().apply {
                    put("Content-Type", "application/json")
                })
            }
            val msg = sendMsg.toString()
            // The request JSON is sent as UTF-8 bytes through sendData, which drops it if the
            // channel is not open.
            val realMsg = msg.toByteArray(Charsets.UTF_8)
            sendData(MyApplication.shared().httpDataChannel, realMsg)
        } else {
            if (item!!.httpUrl.isEmpty()) return
            HttpUtils.get("${item!!.httpUrl}/printer/objects/query?configfile", object : HttpUtils.ResultGetCallback {
                override fun onSuccess(result: HttpUtils.ResultResponse?) {
                    if (result?.result != null) {
                        handleData(result.result!!)
                    }
                }

                override fun onFailure(code: Int, message: String?) {
                    // An empty list leaves the empty-state layout showing, because gcodeMacroList
                    // only acts on non-empty data.
                    gcodeMacroList(emptyList())
                }

            })
        }
    }

    /**
     * Expects result.status.configfile.config; if any level is missing, nothing is updated and no
     * list is set.
     */
    private fun handleData(result: JSONObject) {
        val status = result.getJSONObject("status")
        if (status != null) {
            val configfile = status.getJSONObject("configfile")
            if (configfile != null) {
                val config = configfile.getJSONObject("config")
                if (config != null) {
                    val gcodeMacroList = mutableListOf<GcodeMacro>()
                    config.forEach {
                        // Keeps keys like "gcode_macro PRINT_START" and drops "gcode_macro
                        // _HELPER" and non-macro sections such as "extruder", so underscore macros
                        // stay hidden.
                        if (!TextUtils.isEmpty(it.key) && it.key.startsWith("gcode_macro ") && !it.key.removePrefix("gcode_macro ").startsWith("_")) {
                            val gcodeMacro = GcodeMacro().apply {
                                keyName = it.key.removePrefix("gcode_macro ")
                            }
                            val value = it.value
                            // Serialises and re-parses the section value so that its fields can be
                            // read by key, whatever object type it arrived as.
                            val itemObj = JSONObject.parseObject(JSONObject.toJSONString(value))
                            itemObj?.let { obj ->
                                if (obj.containsKey("description")) gcodeMacro.description = obj.getString("description")
                                if (obj.containsKey("gcode")) gcodeMacro.gcode = obj.getString("gcode")
                                if (obj.containsKey("rename_existing")) gcodeMacro.rename_existing = obj.getString("rename_existing")
                                if (obj.containsKey("variable_last_extruder_temp")) gcodeMacro.variable_last_extruder_temp = obj.getString("variable_last_extruder_temp")
                                if (obj.containsKey("variable_restore_idle_timeout")) gcodeMacro.variable_restore_idle_timeout = obj.getString("variable_restore_idle_timeout")
                                if (obj.containsKey("variable_idle_state")) gcodeMacro.variable_idle_state = obj.getString("variable_idle_state")
                                if (obj.containsKey("variable_last_extruder1_temp")) gcodeMacro.variable_last_extruder1_temp = obj.getString("variable_last_extruder1_temp")
                                if (obj.containsKey("variable_filament_state")) gcodeMacro.variable_filament_state = obj.getString("variable_filament_state")
                                if (obj.containsKey("variable_change_runout")) gcodeMacro.variable_change_runout = obj.getString("variable_change_runout")
                                if (obj.containsKey("variable_resume_extruder")) gcodeMacro.variable_resume_extruder = obj.getString("variable_resume_extruder")
                                if (obj.containsKey("variable_pause_next_layer")) gcodeMacro.variable_pause_next_layer = obj.getString("variable_pause_next_layer")
                                if (obj.containsKey("variable_pause_at_layer")) gcodeMacro.variable_pause_at_layer = obj.getString("variable_pause_at_layer")
                                // Parameters come only from the macro's gcode template, so a macro
                                // without gcode opens no dialog.
                                if (!TextUtils.isEmpty(gcodeMacro.gcode)) gcodeMacro.params = extractParams(gcodeMacro.gcode!!)

                                gcodeMacroList.add(gcodeMacro)
                            }
                        }
                    }
                    // Passed even when empty, in which case the screen keeps its empty state.
                    gcodeMacroList(gcodeMacroList)
                }
            }
        }
    }

    /**
     * Asks for the printer's object list instead of its config; the result feeds gcodeCmdList,
     * which only checks for macro names.
     */
    private fun getGcodeList() {
        if (item == null) return

        if (isRemote) {
            val sendMsg = JSONObject().apply {
                put("method", "GET")
                put("path", "/printer/objects/list")
                put("id", WebRtcUtils.IdConstant.PRINTER_OBJECTS_LIST2)
                put("headers", JSONObject().apply {
                    put("Content-Type", "application/json")
                })
            }
            val msg = sendMsg.toString()
            val realMsg = msg.toByteArray(Charsets.UTF_8)
            sendData(MyApplication.shared().httpDataChannel, realMsg)
        } else {
            if (item!!.httpUrl.isEmpty()) return

            HttpUtils.get("${item!!.httpUrl}/printer/objects/list", object : HttpUtils.ResultGetCallback {
                override fun onSuccess(result: HttpUtils.ResultResponse?) {
                    if (result?.result != null) {
                        if (result.result?.containsKey("objects") == true) {
                            gcodeCmdList(result.result!!.getJSONArray("objects"))
                        }
                    }
                }

                override fun onFailure(code: Int, message: String?) {
                    gcodeCmdList(JSONArray())
                }
            })
        }
    }

    /**
     * Only toggles visibility when at least one visible macro name exists; it never fills the
     * adapter, which gets its data from gcodeMacroList.
     */
    private fun gcodeCmdList(dataList: JSONArray) {
        val list: List<String> = filterGcode(dataList)
        if (list.isNotEmpty()) {
            runOnUiThread {
                emptyLayout?.toGone()
                rvList?.toVisible()
                LogUtils.showGGQ("==gcode=>${list.size}")
            }
        }
    }

    /**
     * For ["gcode_macro PRINT_START", "gcode_macro _CLEAN", "heater_bed"] this returns
     * ["PRINT_START"]: prefix stripped, trimmed, underscore names dropped.
     */
    private fun filterGcode(dataList: JSONArray): List<String> {
        return if (dataList.isEmpty()) emptyList()
        else dataList.filter { it.toString().startsWith("gcode_macro ") }
            .map { it.toString().removePrefix("gcode_macro ").trim() }.filterNot { it.startsWith("_") }
    }

    /**
     * Posts to the UI thread because the HTTP callbacks may arrive off it; an empty list shows
     * the empty view and clears the adapter.
     */
    private fun gcodeMacroList(dataList: List<GcodeMacro>) {
        runOnUiThread {
            if (dataList.isNotEmpty()) {
                emptyLayout?.toGone()
                rvList?.toVisible()
            } else {
                emptyLayout?.toVisible()
                rvList?.toGone()
            }
            gcodeAdapter.setDataList(dataList)
        }
    }

    /**
     * Binding replaces the layout id from getLayoutId as the content view.
     */
    override fun setContentLayout() {
        binding = ActivityGcodeCmdBinding.inflate(layoutInflater)
        binding?.let {
            setContentView(it.root)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_gcode_cmd

    /**
     * Finds the Jinja-style "params.NAME|default(VALUE)" uses in a macro template and maps each
     * name to its default as text; a name used twice keeps the last default.
     */
    private fun extractParams(template: String): Map<String, String> {
        val paramMap = mutableMapOf<String, String>()
        try {
            // No whitespace is allowed around "|", and the default stops at the first ")", so
            // "params.TEMP | default(200)" is not matched.
            val regex = Pattern.compile("params\\.(\\w+)\\|default\\(([^)]+)\\)")
            val matcher = regex.matcher(template)
            while (matcher.find()) {
                val paramName = matcher.group(1)
                val defaultValueRaw = matcher.group(2) ?: ""

                val trimmedValue = defaultValueRaw

                try {
                    // Numeric defaults are normalised through Double, so "200" becomes "200.0".
                    // Text such as "'PLA'" is kept as written, quotes included.
                    val floatValue = trimmedValue.toDoubleOrNull()
                    val valueAsFloat = floatValue ?: trimmedValue

                    paramName?.let { paramMap[it] = valueAsFloat.toString() }
                } catch (e: Exception) {
                    paramName?.let { paramMap[it] = trimmedValue }
                }
            }
        } catch (e: Exception) {
            LogUtils.showGGQ("解析 gcode 参数异常：${e.message}")
        }

        return paramMap
    }

    /**
     * Delivered on the main thread; only events with code 4100 are used here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) // 必须订阅
    fun <T> onEventBusReceive(event: Event<T>?) {
        if (event == null) return
        // The data is cast straight to JSONObject and treated as the same result object the HTTP
        // path hands to handleData.
        if (event.code == 4100) {
            val v = (event.data as JSONObject)
            runOnUiThread {
                if (v.isNotEmpty()) {
                    handleData(v)
                } else {
                    // An empty result leaves the empty-state layout in place.
                    gcodeMacroList(emptyList())
                }
            }
        }
    }

    /**
     * Used when no device could be read from the intent.
     */
    private fun onFinishBack() {
        showToast(getResString(R.string.http_data_error))
        onFinish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initData, so no events reach the activity after it is
        // destroyed.
        EventBusUtils.unregister(this)
    }

    /**
     * Sends raw bytes on the given channel from an IO coroutine; a null channel or payload does
     * nothing.
     */
    fun sendData(httpDataChannel: DataChannel?, byte: ByteArray?) {
        if (httpDataChannel != null && byte != null) {
            try {
                launch(Dispatchers.IO) {
                    val channel = httpDataChannel
                    // Checked inside the coroutine just before sending; a channel that is not open
                    // silently drops the message, and it is never retried.
                    if (channel.state() == DataChannel.State.OPEN) {
                        channel.send(
                            DataChannel.Buffer(ByteBuffer.wrap(byte), true)
                        )
                    }
                }
            } catch (e: Exception) {
                LogUtils.showGGQ("sendData error:${e.message}")
            }
        }
    }
}
