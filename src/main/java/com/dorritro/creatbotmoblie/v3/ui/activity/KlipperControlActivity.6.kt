/*
 * Drives the control screen for a Klipper printer. It reaches the printer in one of two ways,
 * chosen by isRemote: over a WebRTC data channel, by sending JSON request envelopes on
 * httpDataChannel, or over direct HTTP calls through HttpUtils against item.httpUrl. View changes
 * made from callbacks are launched on the main dispatcher through uiScope. Preheat presets are
 * read from, or seeded into, a DAO row keyed by the user uuid joined with the device imei, and are
 * then handed to NewPreheatViewModel. baseInfo is lateinit and must be assigned before
 * getDeviceModel runs.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import androidx.activity.viewModels
import com.alibaba.fastjson2.JSONObject
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.data.db.Entity.PreheatItem
import com.dorritro.creatbotmoblie.data.db.Entity.PreheatKlipperItem
import com.dorritro.creatbotmoblie.databinding.ActivityKlipperControlBinding
import com.dorritro.creatbotmoblie.dialog.TipDialog
import com.dorritro.creatbotmoblie.util.UserUtils
import com.dorritro.creatbotmoblie.util.v2.PrintBaseInfo
import com.dorritro.creatbotmoblie.v3.base.BaseActivity
import com.dorritro.creatbotmoblie.v3.data.PrinterObjects
import com.dorritro.creatbotmoblie.v3.ext.toGone
import com.dorritro.creatbotmoblie.v3.ext.toVisible
import com.dorritro.creatbotmoblie.v3.http.HttpUtils
import com.dorritro.creatbotmoblie.v3.jsonrpc.JsonRpcRequest
import com.dorritro.creatbotmoblie.v3.jsonrpc.WebSocketListener
import com.dorritro.creatbotmoblie.v3.utils.ConvertUtils
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.utils.UIUtils
import com.dorritro.creatbotmoblie.v3.utils.WebRtcUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.webrtc.DataChannel

class KlipperControlActivity : BaseActivity(), WebSocketListener {
    /**
     * The scope is built on a plain Job rather than a SupervisorJob, so an uncaught failure in any
     * launched coroutine cancels every other coroutine in uiScope.
     */
    val uiScope: CoroutineScope = CoroutineScope(Dispatchers.Main + Job())
    var item: DeviceItem? = null
    var binding: ActivityKlipperControlBinding? = null
    /**
     * Chooses the transport: true sends requests over httpDataChannel, false calls item.httpUrl
     * directly with HttpUtils.
     */
    var isRemote: Boolean = false
    var httpDataChannel: DataChannel? = null

    private val newPrinterViewModel by viewModels<NewPreheatViewModel>()

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, which
     * getDeviceModel would do.
     */
    private lateinit var baseInfo: PrintBaseInfo

     /**
      * Stops standby dialogs from stacking. It is set after the dialog is shown and cleared only
      * when the user presses OK.
      */
     var isStandbyDialog = false

    private fun showUIIcon(isActive: Boolean) {
        uiScope.launch(Dispatchers.Main) {
            if (isActive) {
                binding?.hotDiskLayout?.toVisible()
            } else {
                binding?.hotDiskLayout?.toGone()
            }
        }
    }

    /**
     * 显示待机状态
     */
    private fun showPowerStandby() {
        LogUtils.logGGQ("进入待机状态===>>")
        // Shows the power overlay and hides the video renderer, the web view and the loading
        // indicator.
        uiScope.launch(Dispatchers.Main) {
            binding?.power?.toVisible()
            binding?.svrRemoteRenderer?.toGone()
            binding?.webView?.toGone()
            binding?.loading?.toGone()
        }

        // While a standby dialog is already open, repeated calls only refresh the overlay.
        if (!isStandbyDialog) {
            val tipDialog = TipDialog()
            tipDialog.setTip(getResString(R.string.standby_mode_exit))
            tipDialog.setOnOkClickListener {

                // Clearing the flag here lets a later standby event show a new dialog. The loading
                // view stays visible until a later step hides it.
                uiScope.launch(Dispatchers.Main) {
                    isStandbyDialog = false
                    binding?.power?.toGone()
                    binding?.loading?.toVisible()
                }

                // Remote mode hands the power command to the view model along with the data
                // channel, so no result callback is registered here.
                if (isRemote) {
                    viewModel.setDevicePowerRemote(item, httpDataChannel)
                } else {
                    viewModel.setDevicePower(item, object : HttpUtils.ResultPostCallback {
                        override fun onSuccess(isOk: Boolean) {
                            LogUtils.logGGQ("退出待机状态===>>发送退出待机状态指令成功")
                            // isRemote is checked again because it is a mutable field and the
                            // callback runs later.
                            if (!isRemote) {
                                getServerInfo()
                            }
                        }

                        override fun onFailure(code: Int, message: String?) {
                            LogUtils.logGGQ("退出待机状态===>>发送退出待机状态指令失败")
                        }

                    })
                }
            }
            tipDialog.show(supportFragmentManager, "device_standby_dialog")
            isStandbyDialog = true
        }
    }


    /**
     * 显示klipper异常,需要重启klipper
     */
    private fun showKlipperError(item: DeviceItem) {
        // Builds a GET /printer/info envelope with a JSON content-type header and a fixed id from
        // WebRtcUtils.IdConstant. It is serialized by fastjson2 and sent as bytes, and no reply is
        // handled in this method.
        if (isRemote) {
            val jsonObject = JSONObject()
            jsonObject["method"] = "GET"
            jsonObject["path"] = "/printer/info"
            jsonObject["id"] = WebRtcUtils.IdConstant.PRINTER_INFO2
            val headersJson = JSONObject()
            headersJson["Content-Type"] = "application/json"
            jsonObject["headers"] = headersJson
            sendData(httpDataChannel, jsonObject.toString().toByteArray())
        } else {
            // The local path starts video playback first, then queries /printer/info to build the
            // restart prompt.
            playVideo(item)
            val url = item.httpUrl + "/printer/info"
            HttpUtils.get(url, object : HttpUtils.ResultGetCallback {
                override fun onSuccess(result: HttpUtils.ResultResponse?) {
                    uiScope.launch(Dispatchers.Main) {
                        binding?.loading?.toGone()
                    }
                    if (result != null) {
                        LogUtils.logGGQ("返回数据info：" + result.result)
                        val obj = result.result
                        if (obj != null) {
                            var message = getResString(R.string.restart_firmware_tip)
                            val tip = obj.getString("state_message")
                            if (UIUtils.isNotEmpty(tip)) {
                                // Keeps only the first line of state_message. For example, "MCU
                                // error\ndetails" becomes "MCU error". The default restart tip
                                // stays if the text is empty or starts with a newline.
                                val tipMessage = tip!!.substringBefore("\n")
                                if (UIUtils.isNotEmpty(tipMessage)) {
                                    message = tipMessage
                                }
                            }
                            // The dialog opens only when both result and result.result are
                            // non-null; otherwise only the loading view is hidden.
                            showFirmwareRestartDialog(item, message)
                        }
                    }
                }

                // A failed info request is still treated as a Klipper fault, so the restart dialog
                // opens with the default tip.
                override fun onFailure(code: Int, message: String?) {
                    LogUtils.logGGQ("返回数据info fail：$message")
                    // 状态获取失败，可能是klipper异常，需要重启固件
                    showFirmwareRestartDialog(item, getResString(R.string.restart_firmware_tip))
                }
            })
        }
    }

    /**
     * klipper重启
     */
    private fun restartKlipper(item: DeviceItem?, jsonRpc: JsonRpcRequest) {
        // A null item or an empty httpUrl does nothing at all: no loading view and no request.
        item?.let {
            if (it.httpUrl.isNotEmpty()) {
                showLoading()
                HttpUtils.post(it.httpUrl + "/printer/firmware_restart", jsonRpc.toString(), object : HttpUtils.ResultPostCallback {
                    override fun onSuccess(isOk: Boolean) {
                        LogUtils.logGGQ("重启固件=成功=》$isOk")
                        // After a successful restart, server info is fetched again to refresh
                        // state.
                        getServerInfo()
                    }

                    override fun onFailure(code: Int, message: String?) {
                        LogUtils.logGGQ("重启固件=失败=》$message")
                        // 固件重启失败
                    }
                })
            }
        }
    }

    /**
     * 获取打印机预热预设值列表
     */
    private fun getPreheatList(item: DeviceItem) {
        val preheatList = mutableListOf<PreheatItem>()
        // The key is the plain concatenation of uuid and imei, so each user keeps separate presets
        // for each device.
        val uuidAndImei = UserUtils.getUuid() + item.imei
        // The DAO work runs on the IO dispatcher, and each view model update switches to Main.
        uiScope.launch(Dispatchers.IO) {
            val dao = viewModel.getPreheatKlipperDao()
            val klipperItem = dao.getPreheatKlipperByUuidImei(uuidAndImei)
            // A stored row is pushed to the view model even when its preheatJson is empty; in that
            // case the seeded default row replaces it just after.
            klipperItem?.let {
                withContext(Dispatchers.Main) {
                    LogUtils.logGGQ("获取预热预设值列表==2=》$it")
                    newPrinterViewModel.setPreheatKlipperItem(it)
                }
            }
            // With no row or an empty JSON, four defaults with indices 0 to 3 are written to the
            // DAO, so the next call finds a stored list.
            if (klipperItem == null || !UIUtils.isNotEmpty(klipperItem.preheatJson)) {
                // 获取默认的
                preheatList.clear()
                preheatList.add(ConvertUtils.getDefaultPreheatItem("PLA", 0))
                preheatList.add(ConvertUtils.getDefaultPreheatItem("PETG", 1))
                preheatList.add(ConvertUtils.getDefaultPreheatItem("ABS", 2))
                preheatList.add(ConvertUtils.getDefaultPreheatItem("PC", 3))
                val preheatKlipperItem = PreheatKlipperItem(uuidAndImei, Gson().toJson(preheatList), false)
                dao.insertPreheatKlipper(preheatKlipperItem)
                withContext(Dispatchers.Main) {
                    LogUtils.logGGQ("获取默认的预热预设值列表==2=》$preheatKlipperItem")
                    newPrinterViewModel.setPreheatKlipperItem(preheatKlipperItem)
                    newPrinterViewModel.setPreheatJsonList(preheatList)
                }
            } else {
                withContext(Dispatchers.Main) {
                    LogUtils.logGGQ("获取预热预设值列表==3=》$klipperItem")
                    klipperItem.let {
                        // The TypeToken keeps the generic List<PreheatItem> type for Gson. An
                        // invalid JSON string would throw inside the coroutine.
                        preheatList.addAll(Gson().fromJson(klipperItem.preheatJson, object : TypeToken<List<PreheatItem>>() {}.type))
                        newPrinterViewModel.setPreheatJsonList(preheatList)
                    }
                }
            }


        }


    }

    /**
     * 获取设备型号
     */
    private fun getDeviceModel(item: DeviceItem) {
        LogUtils.logGGQ("设备型号：" + item.model)
        LogUtils.logGGQ("设备型号：" + baseInfo)
        // Only a penCount of exactly 2 shows the second nozzle views; any other count hides them.
        if (baseInfo.penCount == 2) {
            binding?.temp2a?.toVisible()
            binding?.llNozzle2Out?.toVisible()
        } else {
            binding?.temp2a?.toGone()
            binding?.llNozzle2Out?.toGone()
        }
        // A bedMax or windMax of 0 hides the matching temperature row, and any other value shows
        // it.
        if (baseInfo.bedMax == 0) {
            binding?.temp3a?.toGone()
        } else {
            binding?.temp3a?.toVisible()
        }
        if (baseInfo.windMax == 0) {
            binding?.temp4a?.toGone()
        } else {
            binding?.temp4a?.toVisible()
        }
    }

    /**
     * 更新控制UI
     */
    private fun updateControlUI(status: PrinterObjects.Status) {
       // These views are changed directly rather than through uiScope, so callers must already be
       // on the main thread.
       binding?.progressLayout?.toGone()
        binding?.btnControl?.toVisible()
        binding?.hotDiskLayout?.toVisible()
    }
}
