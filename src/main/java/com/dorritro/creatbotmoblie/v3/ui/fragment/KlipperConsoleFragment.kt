/*
 * Runs a Klipper console screen: it lists the printer's user-visible G-code macros as tappable
 * chips, sends typed or tapped G-code to /printer/gcode/script, and shows the recent gcode_store
 * history with the newest entry first. Every request goes one of two ways, chosen by isRemote. For
 * a remote device, a JSON envelope holding method, path, id, headers and params is written as
 * bytes to the HTTP data channel through the view model, and the reply comes back later through
 * the view model's LiveData observed in initData. For a local device, HttpUtils calls
 * device.httpUrl directly, and its callbacks update the adapters themselves on the main thread.
 */
package com.dorritro.creatbotmoblie.v3.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson2.JSONArray
import com.alibaba.fastjson2.JSONObject
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.v3.base.BaseFragment
import com.dorritro.creatbotmoblie.v3.data.GcodeMacro
import com.dorritro.creatbotmoblie.v3.data.GcodeStore
import com.dorritro.creatbotmoblie.v3.ext.toGone
import com.dorritro.creatbotmoblie.v3.ext.toVisible
import com.dorritro.creatbotmoblie.v3.http.HttpUtils
import com.dorritro.creatbotmoblie.v3.ui.adapter.ConsoleGcodeAdapter
import com.dorritro.creatbotmoblie.v3.ui.adapter.GcodeStoreAdapter
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.utils.UIUtils
import com.dorritro.creatbotmoblie.v3.utils.WebRtcUtils
import com.dorritro.creatbotmoblie.v3.vm.KlipperControlViewModel
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.webrtc.DataChannel

/**
 * The device, view model and data channels arrive as constructor arguments, and every request
 * method reads device and httpDataChannel from them.
 */
class KlipperConsoleFragment(
    val device: DeviceItem,
    val viewModel: KlipperControlViewModel,
    val httpDataChannel: DataChannel?,
    wsDataChannel: DataChannel?
) : BaseFragment() {

    companion object {
        @JvmStatic
        fun getInstance(
            device: DeviceItem,
            viewModel: KlipperControlViewModel,
            httpDataChannel: DataChannel?,
            wsDataChannel: DataChannel?
        ): KlipperConsoleFragment {
            return KlipperConsoleFragment(device, viewModel, httpDataChannel, wsDataChannel)
        }
    }

    private var etInput: EditText? = null
    private var btnSend: Button? = null
    internal var rvGcode: RecyclerView? = null
    internal var tvNoGcode: TextView? = null
    internal var lvList: ListView? = null

    /**
     * Created on first use; requireActivity throws if the fragment is not attached at that moment.
     * Tapping a chip sends the macro name as the script, so a macro runs exactly as if its name
     * had been typed.
     */
    internal val gcodeAdapter by lazy {
        val adapter = ConsoleGcodeAdapter(requireActivity())
        adapter.setClickListener(object : ConsoleGcodeAdapter.OnItemClickListener {
            override fun onClickItem(gcode: GcodeMacro) {
                sendConsole(gcode.gcode)
            }
        })
        adapter
    }
    /**
     * A tap on a history entry only logs its message; it does not resend it.
     */
    internal val gcodeStoreAdapter by lazy {
        val adapter = GcodeStoreAdapter(requireActivity())
        adapter.setClickListener(object : GcodeStoreAdapter.OnItemClickListener {
            override fun onClickItem(item: GcodeStore.Store?) {
                item?.let {
                    LogUtils.logGGQ("${it.message}")
                }
            }
        })
        adapter
    }
    /**
     * Read once and cached by lazy, so all later requests use the transport chosen at first
     * access, even if device.isRemote changes afterwards.
     */
    private val isRemote: Boolean by lazy {
        device.isRemote
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        rvGcode = view.findViewById(R.id.rv_gcode)
        tvNoGcode = view.findViewById(R.id.tv_no_gcode)
        lvList = view.findViewById(R.id.lv_list)
        activity?.also { rvGcode?.let {
            it.adapter = gcodeAdapter
            // Horizontal layout, so the macros scroll sideways as a single row of chips.
            it.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
        } }

        etInput = view.findViewById(R.id.et_input)
        btnSend = view.findViewById(R.id.btn_send)
        btnSend?.setOnClickListener {
            // Trimmed so that input made only of whitespace counts as empty and is not sent.
            val gcode = etInput?.text.toString().trim()
            if (UIUtils.isNotEmpty(gcode)) {
                sendConsole(gcode)
            }
        }
        lvList?.adapter = gcodeStoreAdapter
    }
    /**
     * Wraps the command as {"script": gcode}. The input is cleared and the keyboard hidden before
     * the request goes out, so the typed text is gone even if sending fails.
     */
    internal fun sendConsole(gcode: String) {
        val jsonObject = JSONObject()
        jsonObject["script"] = gcode.toString()

        etInput?.setText("")
        hideKeyboard()

        //发送指令
        showLoading()
        // On the remote path, loading is dismissed later by the sendConsoleData observer in
        // initData, not here.
        if (isRemote) {
            val remoteData = JSONObject()
            remoteData["method"] = "POST"
            remoteData["path"] = "/printer/gcode/script"
            remoteData["id"] = WebRtcUtils.IdConstant.PRINTER_GCODE_SCRIPT
            remoteData["headers"] = JSONObject().also {
                it["Content-Type"] = "application/json"
            }
            remoteData["params"] = jsonObject
            // The envelope travels as UTF-8 bytes; its id lets the view model route the reply to
            // sendConsoleData.
            val data = remoteData.toString().toByteArray()
            sendData(httpDataChannel, data)
        } else {
            if (device.httpUrl.isEmpty()) {
                dismissLoading()
                return
            }
            HttpUtils.post(device.httpUrl + "/printer/gcode/script",
                jsonObject.toJSONString(),
                object : HttpUtils.ResultPostCallback {
                    override fun onSuccess(isOk: Boolean) {
                        LogUtils.logGGQ("gCode结果 成功：$isOk")
                        // Refetches the history so the command just sent appears in the list. This
                        // runs whatever value isOk has.
                        getGcodeStore()
                        // The callback may arrive off the main thread, so the dialog is dismissed
                        // on Dispatchers.Main.
                        launch(Dispatchers.Main) {
                            dismissLoading()
                        }
                    }
                    override fun onFailure(code: Int, msg: String?) {
                        LogUtils.logGGQ("gCode结果 失败：$msg")
                        launch(Dispatchers.Main) {
                            dismissLoading()
                        }
                    }
                })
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

        // A null or empty object list is turned into an empty array, which leads to the "no
        // G-code" view.
        viewModel.objectsData.observe(this) {
            if (it?.isNotEmpty() == true) {
                gcodeCmdList(it)
            } else {
                gcodeCmdList(JSONArray())
            }
        }
        // The history is replaced only when the store has entries, so an empty reply leaves the
        // old list on screen.
        viewModel.gcodeStoreData.observe(this) {
            val gcodeStore = it?.gcode_store
            if (gcodeStore != null && gcodeStore.isNotEmpty()) {
                launch(Dispatchers.Main) {
                    // The store is reversed to put the newest command first, and selection 0
                    // scrolls the list to it.
                    gcodeStoreAdapter.setDataList(gcodeStore.reversed())
                    lvList?.setSelection(0)
                }
            }
        }

        // Replies to remote sends land here. Loading is dismissed whether or not the command
        // succeeded, and the history is refreshed only on success.
        viewModel.sendConsoleData.observe(this) {
            if (it.result) {
                getGcodeStore()
            }
            dismissLoading()
        }
        // Initial load: the macro chips and the history are fetched independently, with no order
        // between their replies.
        getGcodeList()
        getGcodeStore()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_klipper_console
    }

    /**
     * A reload repeats the same two fetches as initData.
     */
    override fun onRestLoad() {
        super.onRestLoad()
        getGcodeList()
        getGcodeStore()
    }

    private fun getGcodeList() {
        if (isRemote) {
            val remoteData = JSONObject()
            remoteData["method"] = "GET"
            remoteData["path"] = "/printer/objects/list"
            // This id makes the view model deliver the reply through objectsData.
            remoteData["id"] = WebRtcUtils.IdConstant.PRINTER_OBJECTS_LIST2
            remoteData["headers"] = JSONObject().also {
                it["Content-Type"] = "application/json"
            }
            val data = remoteData.toString().toByteArray()
            sendData(httpDataChannel, data)
        } else {
            if (device.httpUrl.isEmpty()) return
            HttpUtils.get(device.httpUrl + "/printer/objects/list",
                object : HttpUtils.ResultGetCallback {
                    override fun onSuccess(result: HttpUtils.ResultResponse?) {
                        result?.result?.also {
                            if (it.containsKey("objects")) {
                                gcodeCmdList(it.getJSONArray("objects")!!)
                            }
                        }
                    }

                    override fun onFailure(code: Int, msg: String?) {
                        // A failed request is shown like an empty list, so the "no G-code" view
                        // replaces the chips.
                        gcodeCmdList(JSONArray())
                    }
                }
            )
        }
    }

    /**
     * Filtering runs on the calling thread, and only the adapter and view updates are switched to
     * the main thread.
     */
    private fun gcodeCmdList(objects: JSONArray) {
        val gcodeList = filterGcode(objects)
        launch(Dispatchers.Main) {
            if (gcodeList.isNotEmpty()) {
                val list = arrayListOf<GcodeMacro>()
                gcodeList.forEach {
                    val macro = GcodeMacro()
                    macro.gcode =  it
                    // The chip shows keyName, so it carries the name as well.
                    macro.keyName = it
                    list.add(macro)
                }
                gcodeAdapter.setDataList(list)
                tvNoGcode?.toGone()
                rvGcode?.toVisible()
            } else {
                tvNoGcode?.toVisible()
                rvGcode?.toGone()
            }
        }
    }

    // Keeps user-visible macro names: "gcode_macro " objects without the prefix, hidden "_" macros excluded
    private fun filterGcode(objects: JSONArray): List<String> {
        if (objects.isEmpty()) return emptyList()
        // Example: ["gcode_macro PRINT_START", "gcode_macro _HOME", "extruder"] keeps only the two
        // macro entries, strips the prefix to give "PRINT_START" and "_HOME", and then drops
        // "_HOME", leaving ["PRINT_START"].
        return objects.toList().filter {
            it.toString().startsWith("gcode_macro ")
        }.map { it.toString().removePrefix("gcode_macro ").trim() }
            .filter {
                !it.startsWith("_")
            }
    }

    /**
     * Asks for at most the last 10 stored commands. The remote path passes count as a param, and
     * the local path passes it in the query string.
     */
    private fun getGcodeStore() {
        if (isRemote) {
            val remoteData = JSONObject()
            remoteData["method"] = "GET"
            remoteData["path"] = "/server/gcode_store"
            remoteData["id"] = WebRtcUtils.IdConstant.GCODE_STORE
            remoteData["headers"] = JSONObject().also {
                it["Content-Type"] = "application/json"
            }
            remoteData["params"] = JSONObject().also {
                it["count"] = 10
            }
            val data = remoteData.toString().toByteArray()
            sendData(httpDataChannel, data)
        } else {
            if (device.httpUrl.isEmpty()) return
            HttpUtils.get(device.httpUrl + "/server/gcode_store?count=10",
                object : HttpUtils.ResultGetCallback {
                    override fun onSuccess(result: HttpUtils.ResultResponse?) {
                        result?.result?.also {
                            // The fastjson result is turned back into a string so that Gson can
                            // map it onto GcodeStore.
                            val storeData = Gson().fromJson(it.toJSONString(), GcodeStore::class.java)
                            storeData?.gcode_store?.also {
                                if (it.isNotEmpty()) {
                                    launch(Dispatchers.Main) {
                                        gcodeStoreAdapter.setDataList(it.reversed())
                                        lvList?.setSelection(0)
                                    }
                                }
                            }
                        }
                    }

                    // A failed history fetch is ignored, and the list keeps its current contents.
                    override fun onFailure(code: Int, msg: String?) {
                    }
                }
            )
        }
    }

    /**
     * Passes the bytes to the view model, which writes them to the given channel. The parameter
     * shadows the field of the same name.
     */
    fun sendData(httpDataChannel: DataChannel?, data: ByteArray) {
        viewModel.sendData(httpDataChannel, data)
    }
}
