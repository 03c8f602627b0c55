/*
 * Loads filament-sensor and drying-chamber state, checks the server, logs in and stores the device
 * password for a Klipper-style printer. It works either through local HTTP or, when isRemote is
 * true, by sending JSON request envelopes through the WebRtcManager singleton. Local calls run
 * inside jobScope, parse the JSON reply with GsonUtils and post the result to LiveData fields for
 * observers. Remote calls only send bytes, and nothing in this class reads their replies.
 * wrapperDevice supplies the URL, password and identifiers, so it must be set before any request
 * method runs.
 */
package com.dorritro.creatbotmoblie.klipper.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson2.JSONObject
import com.blankj.utilcode.util.GsonUtils
import com.dorritro.creatbotmoblie.data.db.Entity.WrapperDevice
import com.dorritro.creatbotmoblie.klipper.data.BaseResult
import com.dorritro.creatbotmoblie.klipper.data.FilamentChamber
import com.dorritro.creatbotmoblie.klipper.data.ResultData
import com.dorritro.creatbotmoblie.klipper.data.ServerInfo
import com.dorritro.creatbotmoblie.klipper.data.SuperLogin
import com.dorritro.creatbotmoblie.klipper.http.HttpResult
import com.dorritro.creatbotmoblie.klipper.http.HttpUtils
import com.dorritro.creatbotmoblie.klipper.webrtc.WebRtcManager
import com.dorritro.creatbotmoblie.v3.base.BaseViewModel
import com.dorritro.creatbotmoblie.v3.data.IceServers
import com.dorritro.creatbotmoblie.v3.manager.SingleLiveEvent
import com.dorritro.creatbotmoblie.v3.utils.LogUtils.Companion.logGGQ
import com.dorritro.creatbotmoblie.v3.utils.LogUtils.Companion.logQ
import com.dorritro.creatbotmoblie.v3.utils.WebRtcUtils
import java.util.WeakHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext

class KlipperViewModel(application: Application) : BaseViewModel(application) {
    // 属性

    lateinit var wrapperDevice: WrapperDevice

    fun getFilamentChamber() {
        logQ("烘干数据 getFilamentChamber ")
        if (isRemote) {
            // The remote envelope names the HTTP method, path, headers and params of the request;
            // its id 1013 differs from the 10131 sent by getFilamentSwitch.
            val jsonObject =
                JSONObject()
            jsonObject["method"] = "GET"
            jsonObject["path"] = "/printer/objects/query"
            jsonObject["id"] = 1013

            val headersJson =
                JSONObject()
            headersJson["Content-Type"] = "application/json"
            jsonObject["headers"] = headersJson

            val paramsJson =
                JSONObject()
            // Each object is sent with an empty value, matching the bare query keys in the local
            // URL below, so no individual fields are selected.
            paramsJson["filament_switch_sensor extruder"] = ""
            paramsJson["filament_switch_sensor extruder1"] = ""
            paramsJson["heater_filament_chamber"] = ""
            paramsJson["save_variables"] = ""
            jsonObject["params"] = paramsJson

            val jsonString =
                jsonObject.toString()
            // Encoded as UTF-8 bytes because sendRemoteData takes a ByteArray; delayTime keeps its
            // default of 0.
            val codeBody =
                jsonString.toByteArray(charset("UTF-8"))
            sendRemoteData(codeBody)
        } else {
            jobScope({
                // The local path asks for the same four printer objects as query keys without
                // values.
                val url =
                    "${wrapperDevice.httpUrl}/printer/objects/query?filament_switch_sensor extruder&filament_switch_sensor extruder1&save_variables&heater_filament_chamber"
                val result = HttpUtils.get(url)
                // An Error result is only logged, so observers get no update on failure, and the
                // empty second lambda given to jobScope adds no handling of its own.
                when (result) {
                    is HttpResult.Success -> {
                        // 成功逻辑
                        val data = result.data as String
                        // result.data is cast to String, so a non-string payload throws
                        // ClassCastException inside the job before anything is posted.
                        val filamentChamber = GsonUtils.fromJson(data, FilamentChamber::class.java)
                        filamentChamberData.postValue(filamentChamber)
                        logGGQ("耗材检测数据：${result.data}")
                    }

                    is HttpResult.Error -> {
                        val message = result.message
                        logGGQ("耗材检测数据失败：$message")
                    }
                }
            }, { })
        }
    }

    fun getFilamentSwitch() {
        logQ("烘干数据 getFilamentSwitch ")
        if (isRemote) {
            val jsonObject =
                JSONObject()
            jsonObject["method"] = "GET"
            jsonObject["path"] = "/printer/objects/query"
            // Same envelope shape as getFilamentChamber but with its own id, so the two requests
            // are not identical.
            jsonObject["id"] = 10131

            // 创建 JSON headers 对象
            val headersJson =
                JSONObject()
            headersJson["Content-Type"] = "application/json"
            jsonObject["headers"] = headersJson

            val paramsJson =
                JSONObject()
            paramsJson["filament_switch_sensor extruder"] = ""
            paramsJson["filament_switch_sensor extruder1"] = ""
            // configfile is the one object added compared with getFilamentChamber; the reply is
            // still parsed into FilamentChamber, so Gson drops any field that class does not
            // declare.
            paramsJson["configfile"] = ""
            paramsJson["heater_filament_chamber"] = ""
            paramsJson["save_variables"] = ""
            jsonObject["params"] = paramsJson

            // 转成字符串
            val jsonString =
                jsonObject.toString()
            val codeBody =
                jsonString.toByteArray(charset("UTF-8"))
            sendRemoteData(codeBody)
        } else {
            jobScope({
                val url =
                    "${wrapperDevice.httpUrl}/printer/objects/query?filament_switch_sensor extruder&filament_switch_sensor extruder1&configfile&heater_filament_chamber&save_variables"
                val result = HttpUtils.get(url)
                when (result) {
                    is HttpResult.Success -> {
                        // 成功逻辑
                        logQ("打印机配置数据：${result.data}")
                        val filamentChamber = GsonUtils.fromJson(result.data as String, FilamentChamber::class.java)
                        // The result goes to filamentSwitchData rather than filamentChamberData,
                        // so each query feeds its own observers.
                        filamentSwitchData.postValue(filamentChamber)
                        logQ("耗材检测数据：${result.data}")
                    }

                    is HttpResult.Error -> {
                        val message = result.message
                        logQ("耗材检测数据失败：$message")
                    }
                }
            }, { })
        }
    }


    val filamentSwitchData = SingleLiveEvent<FilamentChamber>()
    /**
     * Filled by checkLocateAuthorized on success and on both failure paths, so an observer always
     * gets a ServerInfo per local check.
     */
    val unauthorizedData = MutableLiveData<ServerInfo>()
    val superLoginData = MutableLiveData<SuperLogin>()

    // 烘干数据
    val dryingData = SingleLiveEvent<ResultData>()


    /**
     * Only acts in local mode; when isRemote is true the call does nothing.
     */
    fun checkLocateAuthorized() {
        if (!isRemote) {
            jobScope({
                val url = "${wrapperDevice.httpUrl}/server/info"
                val result = HttpUtils.get(url)
                when (result) {
                    is HttpResult.Success -> {
                        // 成功逻辑
                        val data = result.data as String
                        val resultData = GsonUtils.fromJson(data, ServerInfo::class.java)
                        unauthorizedData.postValue(resultData)
                    }

                    is HttpResult.Error -> {
                        val message = result.message
                        // An HTTP error becomes a ServerInfo with klippy_connected true, state
                        // "error", and the response code plus message, without a parsed server
                        // reply.
                        val errorResponse = ServerInfo()
                        errorResponse.result = ServerInfo.Result()
                        errorResponse.result.klippy_connected = true
                        errorResponse.result.klippy_state = "error"
                        errorResponse.error = BaseResult.Error(result.code, message)
                        unauthorizedData.postValue(errorResponse)
                    }
                }
            }, {
                val error = it

                // When jobScope reports a failure, klippy_connected is false and only the failure
                // message is kept, so observers can tell this path from an HTTP error by that
                // flag.
                val errorResponse = ServerInfo()
                errorResponse.result = ServerInfo.Result()
                errorResponse.result.klippy_connected = false
                errorResponse.result.klippy_state = "error"
                errorResponse.error = BaseResult.Error(error.message)
                this.unauthorizedData.postValue(errorResponse)
            })

        }
    }

    /**
     * 登录
     */
    fun superLogin() {
        if (!isRemote) {
            // Gson turns this map into a JSON object holding one password key taken from the
            // stored device.
            val data = WeakHashMap<String, String>()
            data["password"] = wrapperDevice.pwd
            jobScope({
                val url = "${wrapperDevice.httpUrl}/access/super_login"
                val body = GsonUtils.toJson(data)

                val result = HttpUtils.post(url, body)
                when (result) {
                    is HttpResult.Success -> {
                        // LiveData.value may only be set on the main thread, so parsing and
                        // assignment are moved to Dispatchers.Main.
                        withContext(Dispatchers.Main) {
                            val superLogin = GsonUtils.fromJson(result.data as String, SuperLogin::class.java)
                            superLoginData.value = superLogin
                        }
                    }

                    is HttpResult.Error -> {
                        withContext(Dispatchers.Main) {
                            logGGQ("superLogin：${result.message}")
                        }
                    }
                }
            }, { })
        }
    }

    /**
     * Any exception from cleanup is caught and logged, so a caller never sees it.
     */
    private fun closeWebRtc() {
        try {
            val manager = WebRtcManager.getInstance
            manager.cleanup()
        } catch (e: Exception) {
            logGGQ("closeWebRtc：${e.message}")
        }

    }


    /**
     * Cancelling viewModelScope stops every coroutine launched in it, and the scope starts no new
     * coroutines afterwards.
     */
    private fun cancelAllJobs() {
        this.viewModelScope.cancel()
    }

    /**
     * All remote requests pass through the WebRtcManager singleton, with delayTime forwarded
     * unchanged.
     */
    private fun sendRemoteData(data: ByteArray?, delayTime: Long = 0) {
        WebRtcManager.getInstance.sendData(data, delayTime)
    }


    /**
     * Same pattern as sendRemoteData but through sendWsData of the same singleton.
     */
    private fun sendRemoteWsData(data: ByteArray?, delayTime: Long = 0) {
        WebRtcManager.getInstance.sendWsData(data, delayTime)
    }


    fun updateDevicePwd(newPwd: String) {
        jobScope({
            try {
                // The database row is written before the in-memory device, so if the DAO throws,
                // wrapperDevice keeps its old password and the failure is only logged.
                deviceDao.updateDevicePwd(wrapperDevice.uuid, wrapperDevice.imei, newPwd)
                wrapperDevice.device.pwd = newPwd
            } catch (e: Exception) {
                logGGQ("更新密码失败：${e.message}")
            }

        })
    }

    /**
     * The callback runs synchronously on the caller's thread before this method returns, with
     * whatever WebRtcUtils.getCloudbotIceServers produces.
     */
    fun getIceServers(callback: (IceServers) -> Unit) {
        logGGQ("请求IceServers")
        val cloudbotIceServers = WebRtcUtils.getCloudbotIceServers()
        callback(cloudbotIceServers)
    }
}
