/*
 * Holds the state behind one Klipper printer's screen, handling device deletion and the configfile
 * and speed queries. Each action branches on whether the device is remote or local. Remote work
 * goes out either as a request to the account server or as a JSON envelope passed to
 * sendRemoteData. Local work runs HTTP calls against wrapperDevice.httpUrl inside jobScope and
 * publishes parsed results through the LiveData fields on the main thread. Every call that reads
 * wrapperDevice needs it assigned beforehand.
 */
package com.dorritro.creatbotmoblie.klipper.vm

import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson2.JSONObject
import com.dorritro.creatbotmoblie.MyApplication
import com.dorritro.creatbotmoblie.data.Constant
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.data.db.Entity.WrapperDevice
import com.dorritro.creatbotmoblie.klipper.data.FanMaxPower
import com.dorritro.creatbotmoblie.klipper.data.PrinterObjectsSpeed
import com.dorritro.creatbotmoblie.klipper.http.HttpResult
import com.dorritro.creatbotmoblie.klipper.http.HttpUtils
import com.dorritro.creatbotmoblie.util.v2.MyPhoneUtils
import com.dorritro.creatbotmoblie.util.v2.RequestUtils
import com.dorritro.creatbotmoblie.v3.base.BaseViewModel
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.utils.UIUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class KlipperViewModel : BaseViewModel() {
    // 设备数据
    private lateinit var wrapperDevice: WrapperDevice
    /**
     * Starts as an empty object, so observers get a non-null value before the first query. A later
     * local query can replace it with null if the settings node is missing.
     */
    val configCmdJson = MutableLiveData(JSONObject())
    val fanMaxPowerData = MutableLiveData<FanMaxPower>()
    /**
     * Receives the status built by getSpeedSettingData_2, including gcode_move, extruder,
     * homed_axes and fileName.
     */
    val speedSettingData = MutableLiveData<PrinterObjectsSpeed.Status>()

    /**
     * 删除设备
     */
    fun deleteDevice() {
        // Remote devices are removed through the server, and local ones only from the on-device
        // database. Both branches show the progress dialog first and rely on their own completion
        // paths to dismiss it.
        if (wrapperDevice.isRemote) {
            LogUtils.logQ("删除远程设备")
            defUI.onShowDialog()
            remoteDelete(wrapperDevice.device)
        } else {
            LogUtils.logQ("删除本地设备")
            defUI.onShowDialog()
            jobScope(block = {
                try {
                    // The row is matched on both uuid and imei, so a device with the same imei
                    // under another user is left alone.
                    deviceDao.deleteDeviceByUuidAndImei(wrapperDevice.uuid, wrapperDevice.imei)
                    // The one-second pause delays deleteDeviceEvent after the database delete
                    // returns.
                    delay(1000)
                    deleteDeviceEvent.call()
                } finally {
                    // The finally block and the error lambda both dismiss the dialog, so it closes
                    // on success and on failure.
                    defUI.onDismissDialog()
                }
            }, error = {
                defUI.onDismissDialog()
            })
        }
    }



    /**
     * Posts delDevice to Constant.ROOT with the user id, this phone's id as terminalID, and the
     * device imei as wifiId. Every callback dismisses the dialog, so it cannot stay open whatever
     * the outcome.
     */
    private fun remoteDelete(deviceItem: DeviceItem) {
        val params: MutableMap<String, String> = HashMap()
        params["userId"] = uuid
        params["terminalID"] = MyPhoneUtils.getDeviceId(MyApplication.getContext())
        params["wifiId"] = deviceItem.imei
        requestUtils.post(Constant.ROOT, "delDevice", params, object : RequestUtils.OnListener {
            override fun onSuccess(res: String) {
                defUI.onDismissDialog()
                try {
                    LogUtils.logQ("删除远程设备：$res")
                    val obj = org.json.JSONObject(res)
                    // A code of 1 means the delete succeeded. Any other code is turned into a
                    // string resource by requestUtils.getErrorMsg and shown as a toast.
                    if (obj.getInt("code") == 1) {
                        // 成功
                        deleteDeviceEvent.call()
                    } else {
                        defUI.onToast(UIUtils.getString(requestUtils.getErrorMsg(obj.getInt("code"))))
                    }
                } catch (e: java.lang.Exception) {
                    // Parse failures, such as a non-JSON body or a missing code, are only logged,
                    // so neither the event nor a toast follows.
                    LogUtils.logQ("删除远程设备异常：" + e.message)
                }
            }

            override fun onFail(res: String) {
                LogUtils.logQ("删除远程设备失败 onFail ：$res")
                defUI.onDismissDialog()
            }

            override fun onNetErrorAck() {
                LogUtils.logGGQ("删除远程设备失败 onNetErrorAck：")
                defUI.onDismissDialog()
            }
        })
    }


    fun getConfigfile() {
        // This branch tests the base class's isRemote, not wrapperDevice.isRemote as deleteDevice
        // does.
        if (isRemote) {
            val cmd = JSONObject()
            cmd.put("method", "GET")
            cmd.put("path", "/printer/objects/query?configfile")
            // The id 1014 is carried inside the envelope. This method does not read any reply on
            // the remote path, so configCmdJson is updated only by the local branch.
            cmd.put("id", 1014)
            val headers = JSONObject()
            headers.put("Content-Type", "application/json")
            cmd.put("headers", headers)
            sendRemoteData(cmd.toString().toByteArray())
        } else {
            jobScope(block = {
                val res = HttpUtils.get("${wrapperDevice.httpUrl}/printer/objects/query?configfile")
                if (res is HttpResult.Success) {
                    // LiveData.value may only be set on the main thread, so the parsed result is
                    // applied inside withContext(Dispatchers.Main).
                    withContext(Dispatchers.Main) {
                        //更新相关数据
                        res.body?.let {
                            // The walk is data.result.status.configfile.settings. A missing data
                            // or result node leaves configCmdJson unchanged, while a missing node
                            // below result sets it to null.
                            it.optJSONObject("data")?.optJSONObject("result")?.let { oj ->
                                configCmdJson.value = oj.optJSONObject("status")
                                    ?.optJSONObject("configfile")
                                    ?.optJSONObject("settings")
                                LogUtils.logQ("configCmdJson=${configCmdJson.value}")
                            }
                        }

                    }
                } else if (res is HttpResult.Error) {
                    withContext(Dispatchers.Main) {
                        LogUtils.logGGQ("local getConfigfile error=${res.throwable.message}")
                    }
                }
            }, error = {

            })
        }
    }



    /**
     * It queries gcode_move, extruder and toolhead in one request. Remote requests use id 1019
     * and, as in getConfigfile, the reply is not read here.
     */
    fun getSpeedSettingData_2() {
        if (isRemote) {
            val cmd = JSONObject()
            cmd.put("method", "GET")
            cmd.put("path", "/printer/objects/query?gcode_move&extruder&toolhead")
            cmd.put("id", 1019)
            val headers = JSONObject()
            headers.put("Content-Type", "application/json")
            cmd.put("headers", headers)
            sendRemoteData(cmd.toString().toByteArray())
        } else {
            jobScope(block = {
                val res =
                    HttpUtils.get("${wrapperDevice.httpUrl}/printer/objects/query?gcode_move&extruder&toolhead")
                if (res is HttpResult.Success) {
                    withContext(Dispatchers.Main) {
                        //更新相关数据
                        res.body?.let {
                            it.optJSONObject("data")?.optJSONObject("result")
                                ?.let { oj ->
                                    val fileName =
                                        oj.optJSONObject("status")?.optJSONObject("print_stats")
                                            ?.optString("filename")
                                    val gcode_move = oj.optJSONObject("status")
                                        ?.optJSONObject("gcode_move")
                                    val extruder = oj.optJSONObject("status")
                                        ?.optJSONObject("extruder")
                                    val homedAxes = oj.optJSONObject("status")
                                        ?.optJSONObject("toolhead")?.optString("homed_axes")
                                    val speedSetObj = PrinterObjectsSpeed.V2CmdData().apply {
                                        val status = PrinterObjectsSpeed.Status()
                                        gcode_move?.let {
                                            status.gcode_move =
                                                oj.optJSONObject("status")?.optJSONObject("gcode_move")
                                        }
                                        extruder?.let {
                                            status.extruder =
                                                oj.optJSONObject("status")?.optJSONObject("extruder")
                                        }
                                        // homed_axes is copied only when the lookup returned
                                        // non-null. When it stays null, status.homed_axes keeps
                                        // its default from Status.
                                        if (homedAxes != null) {
                                            status.homed_axes = homedAxes
                                        }
                                        data =
                                            PrinterObjectsSpeed.Data().apply {
                                                result = PrinterObjectsSpeed.Result().apply {
                                                    this.status = status
                                                }
                                            }
                                    }

                                    speedSettingData.value = speedSetObj.data?.result?.status
                                    // fileName is written to the object after it has been posted
                                    // to speedSettingData, by changing that same instance.
                                    speedSettingData.value?.fileName = fileName
                                }

                        }

                    }
                } else if (res is HttpResult.Error) {
                    withContext(Dispatchers.Main) {
                        LogUtils.logGGQ("local error=${res.throwable.message}")

                    }
                }
            }, error = {

            })

        }
    }
}
