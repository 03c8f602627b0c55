/*
 * Holds the LiveData state for one Klipper printer and sends printer commands either through a
 * remote channel or by direct HTTP to the device. Each command method first checks isRemote(). On
 * the remote path it packs method, path, request id, headers and params into a JSON envelope and
 * passes its bytes to sendRemoteData. On the local path it calls HttpUtils inside jobScope against
 * wrapperDevice.httpUrl, then switches to the main dispatcher before it touches the dialog or
 * LiveData. clearData resets the fields and closes both connections, and clearObserver detaches
 * one owner's observers.
 */
package com.dorritro.creatbotmoblie.klipper.vm

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson2.JSONObject
import com.dorritro.creatbotmoblie.data.db.AppDatabase
import com.dorritro.creatbotmoblie.data.db.Dao.KDeviceDao
import com.dorritro.creatbotmoblie.data.db.Entity.WrapperDevice
import com.dorritro.creatbotmoblie.klipper.data.ChangePwdResult
import com.dorritro.creatbotmoblie.klipper.data.FanMaxPower
import com.dorritro.creatbotmoblie.klipper.data.FilamentChamber
import com.dorritro.creatbotmoblie.klipper.data.FileMetadata
import com.dorritro.creatbotmoblie.klipper.data.GcodeFiles
import com.dorritro.creatbotmoblie.klipper.data.PowerChanged
import com.dorritro.creatbotmoblie.klipper.data.PrintStats
import com.dorritro.creatbotmoblie.klipper.data.PrinterObjects
import com.dorritro.creatbotmoblie.klipper.data.PrinterObjectsSpeed
import com.dorritro.creatbotmoblie.klipper.data.PrinterObjectsTemps
import com.dorritro.creatbotmoblie.klipper.data.ResultData
import com.dorritro.creatbotmoblie.klipper.data.ServerGcodeStore
import com.dorritro.creatbotmoblie.klipper.data.ServerInfo
import com.dorritro.creatbotmoblie.klipper.data.SuperLogin
import com.dorritro.creatbotmoblie.klipper.data.UploadFileResult
import com.dorritro.creatbotmoblie.klipper.data.WebcamsList
import com.dorritro.creatbotmoblie.klipper.http.HttpResult
import com.dorritro.creatbotmoblie.klipper.http.HttpUtils
import com.dorritro.creatbotmoblie.v3.base.BaseViewModel
import com.dorritro.creatbotmoblie.v3.jsonrpc.JsonRpcRequest
import com.dorritro.creatbotmoblie.v3.jsonrpc.PowerState
import com.dorritro.creatbotmoblie.v3.manager.SingleLiveEvent
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class KlipperViewModel : BaseViewModel() {

    /**
     * Every local-branch request builds its URL from httpUrl, so this must be assigned before any
     * such call; reading it unassigned throws UninitializedPropertyAccessException.
     */
    lateinit var wrapperDevice: WrapperDevice

    /**
     * These fields are private, and getters such as getFirmwareRestartData hand out the mutable
     * instance itself, so callers can set values as well as observe them.
     */
    private val powerChanged = MutableLiveData<PowerChanged>()
    private val printerObjectsData = MutableLiveData<PrinterObjects>()
    private val serverInfoData = MutableLiveData<ServerInfo>()
    private val chgWifiPwdData = MutableLiveData<ChangePwdResult>()
    private val printStatsData = MutableLiveData<PrintStats.MyPrintStats>()
    private val printerObjectsTempsData = MutableLiveData<PrinterObjectsTemps>()
    /**
     * interiorLightingData, filamentSwitchData and deleteDeviceEvent use SingleLiveEvent rather
     * than MutableLiveData.
     */
    private val interiorLightingData = SingleLiveEvent<Boolean>()
    private val webcamsData = MutableLiveData<WebcamsList.Webcams>()
    private val fileMetadataData = MutableLiveData<FileMetadata>()
    private val coolFanData = MutableLiveData<PrinterObjects.FanSpeed>()
    private val genericFanData = MutableLiveData<PrinterObjects.FanSpeed>()
    private val firmwareRestartData = MutableLiveData<ResultData>()
    /**
     * Lazy delegation fetches the database singleton and its DAO on first access, not when the
     * ViewModel is constructed.
     */
    private val deviceDao: KDeviceDao by lazy { AppDatabase.getInstance().kDeviceDao() }
    private val deleteDeviceEvent = SingleLiveEvent<Any>()// 删除设备状态
    private val configCmdJson = MutableLiveData<JSONObject>()
    private val fanMaxPowerData = MutableLiveData<FanMaxPower>()
    private val speedSettingData = MutableLiveData<PrinterObjectsSpeed.Status>()
    private val gcodeStoreData = MutableLiveData<ServerGcodeStore.Result>()
    private val gcodeFilesData = MutableLiveData<Map<String, GcodeFiles>>()
    private val printStartData = MutableLiveData<ResultData>()
    private val toolheadData = MutableLiveData<PrinterObjects.Toolhead>()
    /**
     * Nozzle temperatures are kept as display strings, not numbers.
     */
    private val pen1TempData = MutableLiveData<String>()
    private val pen2TempData = MutableLiveData<String>()
    private val gcodeMoveData = MutableLiveData<PrinterObjects.GcodeMove>()
    private val configfileData = MutableLiveData<PrinterObjects.Configfile>()
    private val disableControlData = MutableLiveData<Boolean>()
    private val uploadFileData = MutableLiveData<UploadFileResult>()
    private val filamentChamberData = MutableLiveData<FilamentChamber>()
    private val filamentSwitchData = SingleLiveEvent<FilamentChamber>()
    private val superLoginData = MutableLiveData<SuperLogin>()


    /**
     * Every reset goes through setValue, which LiveData only allows on the main thread. Observers
     * must accept null after this runs. deleteDeviceEvent is not reset here.
     */
    fun clearData() {
        serverInfoData.value = null
        chgWifiPwdData.value = null
        printStatsData.value = null
        printerObjectsData.value = null
        webcamsData.value = null
        fileMetadataData.value = null
        coolFanData.value = null
        genericFanData.value = null
        powerChanged.value = null
        configCmdJson.value = null
        fanMaxPowerData.value = null
        speedSettingData.value = null
        gcodeStoreData.value = null

        toolheadData.value = null
        pen1TempData.value = null
        pen2TempData.value = null
        gcodeMoveData.value = null
        configfileData.value = null
        // This is the only field that returns to false instead of null, so its observers always
        // receive a non-null Boolean after a reset.
        disableControlData.value = false

        gcodeFilesData.value = null
        printStartData.value = null
        firmwareRestartData.value = null
        uploadFileData.value = null
        filamentChamberData.value = null
        filamentSwitchData.value = null
        interiorLightingData.value = null
        superLoginData.value = null
        printerObjectsTempsData.value = null
        // Besides clearing values, this ends the web socket and WebRTC sessions, so calling it
        // while a device is open stops live traffic too.
        closeWebSocket()
        closeWebRtc()
        LogUtils.logGGQ("清除：clearData")
    }

    /**
     * Only observers bound to this owner are removed. printerObjectsTempsData and
     * deleteDeviceEvent are not in the list, so their observers stay until LiveData drops them
     * when the owner is destroyed.
     */
    fun clearObserver(owner: LifecycleOwner) {
        serverInfoData.removeObservers(owner)
        chgWifiPwdData.removeObservers(owner)
        printStatsData.removeObservers(owner)
        printerObjectsData.removeObservers(owner)
        webcamsData.removeObservers(owner)
        fileMetadataData.removeObservers(owner)
        coolFanData.removeObservers(owner)
        genericFanData.removeObservers(owner)
        powerChanged.removeObservers(owner)
        configCmdJson.removeObservers(owner)
        fanMaxPowerData.removeObservers(owner)
        speedSettingData.removeObservers(owner)
        gcodeStoreData.removeObservers(owner)
        toolheadData.removeObservers(owner)
        pen1TempData.removeObservers(owner)
        pen2TempData.removeObservers(owner)
        gcodeMoveData.removeObservers(owner)
        configfileData.removeObservers(owner)
        disableControlData.removeObservers(owner)
        gcodeFilesData.removeObservers(owner)
        printStartData.removeObservers(owner)
        firmwareRestartData.removeObservers(owner)
        uploadFileData.removeObservers(owner)
        filamentChamberData.removeObservers(owner)
        filamentSwitchData.removeObservers(owner)
        interiorLightingData.removeObservers(owner)
        superLoginData.removeObservers(owner)
    }


    /**
     * The enum constant's name is sent verbatim as the action, and the device is always "Printer".
     */
    fun devicePower(state: PowerState) {
        defUI.onShowIndicatorDialog()
        if (isRemote()) {
            val send = JSONObject()
            send["method"] = "POST"
            send["path"] = "/machine/device_power/device"
            // The fixed id 1017 labels this command in the envelope; the other commands here use
            // 1001 and 90090.
            send["id"] = 1017
            val headJson = JSONObject()
            headJson["Content-Type"] = "application/json"
            send["headers"] = headJson
            val paramsJson = JSONObject()
            paramsJson["device"] = "Printer"
            paramsJson["action"] = state.name
            send["params"] = paramsJson
            // Kotlin's toByteArray() encodes the JSON text as UTF-8.
            sendRemoteData(send.toString().toByteArray())
        } else {
            jobScope({
                val paramsJson = JSONObject()
                paramsJson["device"] = "Printer"
                paramsJson["action"] = state.name
                // The returned HttpResult is ignored, so the dialog is dismissed the same way
                // whether the post succeeded or returned an error.
                HttpUtils.post(wrapperDevice.httpUrl + "/machine/device_power/device", paramsJson.toString())
                // Dismissing the dialog is UI work, so it is moved to the main dispatcher.
                withContext(Dispatchers.Main) {
                    defUI.onDismissIndicatorDialog()
                }
            }, { e ->
                defUI.onDismissIndicatorDialog()
                // If e.message is null, string concatenation logs the literal text "null".
                LogUtils.logGGQ("待机设置异常：" + e.message)
                defUI.onToast(e.message)
            })
        }
    }

    /**
     * Returns the mutable instance itself, not a read-only LiveData view.
     */
    fun getFirmwareRestartData(): MutableLiveData<ResultData> {
        return firmwareRestartData
    }

    /**
     * 重启固件
     */
    fun firmwareRestart() {
        // Both branches tag this command with id 90090. Only the local branch sends a JSON-RPC
        // body naming printer.firmware_restart.
        defUI.onShowIndicatorDialog()
        if (isRemote()) {
            val send = JSONObject()
            send["method"] = "POST"
            send["path"] = "/printer/firmware_restart"
            send["id"] = 90090
            val headJson = JSONObject()
            headJson["Content-Type"] = "application/json"
            send["headers"] = headJson
            sendRemoteData(send.toString().toByteArray())
        } else {
            jobScope({
                val request = JsonRpcRequest()
                request.method = "printer.firmware_restart"
                request.id = 90090
                // The body is the string form of the JsonRpcRequest, posted to the same path the
                // remote envelope names.
                val result = HttpUtils.post(wrapperDevice.httpUrl + "/printer/firmware_restart", request.toString())
                if (result is HttpResult.Success) {
                    // wait for the firmware to come back up before reporting
                    delay(6000L)
                    withContext(Dispatchers.Main) {
                        defUI.onDismissIndicatorDialog()
                    }
                } else if (result is HttpResult.Error) {
                    // An error result waits the same 6000 ms as success, so the dialog stays up
                    // about six seconds either way. firmwareRestartData is not written on either
                    // outcome.
                    delay(6000L)
                    withContext(Dispatchers.Main) {
                        defUI.onDismissIndicatorDialog()
                    }
                }
            }, { e ->
                defUI.onDismissIndicatorDialog()
                LogUtils.logGGQ("重启固件异常：" + e.message)
                defUI.onToast(e.message)
            })
        }
    }

    /**
     * A PowerChanged with device "Printer" is built up front, but only the local branch publishes
     * it. The remote branch just sends the GET envelope with id 1001.
     */
    fun getMachineDevices() {
        val controlPowerBean = PowerChanged()
        controlPowerBean.device = "Printer"
        if (isRemote()) {
            val send = JSONObject()
            send["method"] = "GET"
            send["path"] = "/machine/device_power/devices"
            send["id"] = 1001
            val headJson = JSONObject()
            headJson["Content-Type"] = "application/json"
            send["headers"] = headJson
            sendRemoteData(send.toString().toByteArray())
        } else {
            jobScope({
                val result = HttpUtils.get(wrapperDevice.httpUrl + "/machine/device_power/devices")
                // The response body is never read. Success, error and the exception callback all
                // publish the same bean, so observers only learn that the query finished.
                if (result is HttpResult.Success) {
                    withContext(Dispatchers.Main) {
                        powerChanged.value = controlPowerBean
                    }
                } else if (result is HttpResult.Error) {
                    withContext(Dispatchers.Main) {
                        powerChanged.value = controlPowerBean
                    }
                }
            }, {
                // Unlike the branches above, the failure callback sets the value without
                // withContext(Dispatchers.Main).
                powerChanged.value = controlPowerBean
            })
        }
    }

    /**
     * Returns the event object itself, which clearData and clearObserver leave untouched.
     */
    fun getDeleteDeviceEvent(): SingleLiveEvent<Any> {
        return deleteDeviceEvent
    }

}
