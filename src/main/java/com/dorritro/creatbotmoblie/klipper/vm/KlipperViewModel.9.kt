/*
 * Runs printer control and file management over one of two transports. When isRemote is set, each
 * operation builds a JSON envelope with method, path, id, headers and optional params, and passes
 * its bytes to sendRemoteData. Otherwise it calls HTTP endpoints under wrapperDevice.httpUrl
 * inside jobScope. LAN replies are parsed with Gson and published on private MutableLiveData
 * fields that screens read through getters; the remote branches only send and publish nothing
 * here. The class also tracks open GcodeFilesActivity instances weakly so they can all be closed
 * together.
 */
package com.dorritro.creatbotmoblie.klipper.vm

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson2.JSONObject
import com.blankj.utilcode.util.GsonUtils
import com.dorritro.creatbotmoblie.data.db.Entity.WrapperDevice
import com.dorritro.creatbotmoblie.klipper.data.FilamentChamber
import com.dorritro.creatbotmoblie.klipper.data.GcodeFiles
import com.dorritro.creatbotmoblie.klipper.data.GcodeResult
import com.dorritro.creatbotmoblie.klipper.data.PrinterObjects
import com.dorritro.creatbotmoblie.klipper.data.ResultData
import com.dorritro.creatbotmoblie.klipper.data.UploadFileResult
import com.dorritro.creatbotmoblie.klipper.http.HttpResult
import com.dorritro.creatbotmoblie.klipper.http.HttpUtils
import com.dorritro.creatbotmoblie.klipper.ui.activity.GcodeFilesActivity
import com.dorritro.creatbotmoblie.klipper.webrtc.WebRtcManager
import com.dorritro.creatbotmoblie.v3.base.BaseViewModel
import com.dorritro.creatbotmoblie.v3.data.GcodeFile
import com.dorritro.creatbotmoblie.v3.data.SendAction
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.utils.WebRTCFileUploader
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class KlipperViewModel : BaseViewModel() {

    /**
     * Every LAN branch reads httpUrl from this, so it must be assigned before any non-remote call,
     * or the lateinit access throws UninitializedPropertyAccessException.
     */
    lateinit var wrapperDevice: WrapperDevice

    private val configfileData = MutableLiveData<PrinterObjects.Configfile>()

    private val disableControlData = MutableLiveData<Boolean>()

    /**
     * Set by getFileList and sent as the directory path; printGcodeFile takes its own dirName
     * parameter, which shadows this field.
     */
    var dirName: String = ""//当前文件夹

    /**
     * 获取Gcode存储信息
     */
    fun getGcodeStore() {
        // Both branches ask for the same ten-entry store listing, as params.count in the envelope
        // or as the count query parameter.
        if (isRemote) {//远程控制
            val union = JSONObject()
            union["method"] = "GET"
            union["path"] = "/server/gcode_store"
            union["id"] = 1011
            val headers = JSONObject()
            headers["Content-Type"] = "application/json"
            union["headers"] = headers
            val params = JSONObject()
            params["count"] = 10
            union["params"] = params
            val request: ByteArray = union.toString().toByteArray()
            sendRemoteData(request)
        } else {//局域网控制
            jobScope({
                when (
                    val result =
                        HttpUtils.get("${wrapperDevice.httpUrl}/server/gcode_store?count=10")
                ) {
                    is HttpResult.Success ->
                        withContext(Dispatchers.Main) {
                            // Parsing runs after the switch to Main, and postValue from the main
                            // thread still delivers on a later main-loop pass rather than at once.
                            val resultData = GsonUtils.fromJson(result.data, GcodeResult::class.java)
                            gcodeResultData.postValue(resultData)
                        }

                    is HttpResult.Error ->
                        withContext(Dispatchers.Main) {
                            LogUtils.logGGQ("获取Gcode存储信息失败：" + result.message)
                        }
                }
            }, { it.printStackTrace() })
        }
    }

    private val gcodeResultData = MutableLiveData<GcodeResult>()

    fun getGcodeResultData(): MutableLiveData<GcodeResult> {
        return gcodeResultData
    }

    /**
     * 发送继续、暂停或者取消打印命令
     */
    fun postAction(action: SendAction) {
        // The dialog is shown before branching, so it appears for both transports; only the LAN
        // callbacks below dismiss it.
        defUI.onShowDialog()
        if (isRemote) {//远程控制
            var path: String = ""
            var content1: Int = 0
            // Actions are matched by identity against the SendAction constants, and each maps to
            // its own path and id.
            if (action === SendAction.pause) {
                path = "/printer/print/pause"
                content1 = 401
            } else if (action === SendAction.resume) {
                path = "/printer/print/resume"
                content1 = 402
            } else if (action === SendAction.cancel) {
                path = "/printer/print/cancel"
                content1 = 403
            }
            val union = JSONObject()
            union["method"] = "POST"
            union["path"] = path
            union["id"] = content1
            val headers = JSONObject()
            headers["Content-Type"] = "application/json"
            union["headers"] = headers
            val request: ByteArray = union.toString().toByteArray()
            sendRemoteData(request)
        } else {//局域网控制
            jobScope({
                // The LAN branch does not use per-action paths: it posts action.code to a single
                // status endpoint and lets the device pick the action.
                when (
                    val result = HttpUtils.post("${wrapperDevice.httpUrl}/server/dwin/status", action.code)
                ) {
                    is HttpResult.Success ->
                        withContext(Dispatchers.Main) {
                            defUI.onDismissDialog()
                        }

                    is HttpResult.Error ->
                        withContext(Dispatchers.Main) {
                            defUI.onDismissDialog()
                            defUI.onToast(result.message)
                        }
                }
            }, {
                e ->
                defUI.onDismissDialog()
                LogUtils.logGGQ("打印状态执行异常：" + e.message)
            })
        }
    }

    fun getGcodeFilesData(): MutableLiveData<Map<String, GcodeFiles>> {
        return gcodeFilesData
    }

    fun getFileList(dirname: String) {
        dirName = dirname
        // Clearing the listing first means observers see null instead of the previous directory
        // while the new one loads; setValue requires the main thread, so this method must be
        // called from it.
        gcodeFilesData.value = null
        if (isRemote) {//远程控制
            val union = JSONObject()
            union["method"] = "GET"
            union["path"] = "/server/files/directory"
            union["id"] = 1015
            val headers = JSONObject()
            headers["Content-Type"] = "application/json"
            union["headers"] = headers
            val params = JSONObject()
            params["extended"] = true
            params["path"] = dirName
            union["params"] = params
            val request: ByteArray = union.toString().toByteArray()
            sendRemoteData(request)
        } else {//局域网控制
            jobScope({
                when (
                    val result =
                        HttpUtils.get("${wrapperDevice.httpUrl}/server/files/directory?path=$dirName&extended=true")
                ) {
                    is HttpResult.Success ->
                        withContext(Dispatchers.Main) {
                            val resultData = GsonUtils.fromJson(result.data, GcodeFiles.GcodeFilesData::class.java)
                            // The wrapper's result field is parsed a second time into a map from
                            // string key to GcodeFiles; the TypeToken keeps the generic value type
                            // that a plain class literal would lose.
                            val files = Gson().newBuilder().create().fromJson<Map<String, GcodeFiles>>(resultData.result, object : TypeToken<Map<String, GcodeFiles>>() {}.type)
                            gcodeFilesData.postValue(files)
                        }

                    is HttpResult.Error ->
                        withContext(Dispatchers.Main) {
                            LogUtils.logGGQ("获取文件列表失败：" + result.message)
                        }
                }
            })
        }
    }

    private val gcodeFilesData = MutableLiveData<Map<String, GcodeFiles>>()

    /**
     * 开始打印
     */
    fun printGcodeFile(dirName: String, file: GcodeFile.GcodeFiles?) {
        // A null file returns before the dialog is shown, so nothing is left to dismiss.
        if (file == null) return
        defUI.onShowDialog()
        if (isRemote) {//远程控制
            val union = JSONObject()
            union["method"] = "POST"
            union["path"] = "/printer/print/start"
            union["id"] = 1016
            val headers = JSONObject()
            headers["Content-Type"] = "application/json"
            union["headers"] = headers
            // Every "gcodes/" is removed from the joined path, e.g. dirName "gcodes/sub" and
            // filename "a.gcode" give "gcodes/sub/a.gcode", then "sub/a.gcode".
            val path = "${dirName}/${file.filename}".replace("gcodes/", "")
            val params = JSONObject()
            params["filename"] = path
            union["params"] = params
            val request: ByteArray = union.toString().toByteArray()
            sendRemoteData(request)
        } else {//局域网控制
            jobScope({
                // The LAN branch passes dirName and the file object to HttpUtils.post unchanged;
                // only the remote branch strips the prefix.
                when (val result = HttpUtils.post("${wrapperDevice.httpUrl}/server/dwin/print/start", dirName, file)) {
                    is HttpResult.Success -> {
                        // The reply is parsed before the switch to Main, so only the dialog and
                        // LiveData updates run on the main thread.
                        val resultData =
                            GsonUtils.fromJson(result.data, ResultData::class.java)

                        withContext(Dispatchers.Main) {
                            defUI.onDismissDialog()
                            printStartData.postValue(resultData)
                        }
                    }

                    is HttpResult.Error -> {
                        withContext(Dispatchers.Main) {
                            defUI.onDismissDialog()
                            defUI.onToast(result.message)
                        }
                    }
                }
            }) {
                // Exceptions thrown inside the job land here and close the dialog, just as an
                // HttpResult.Error does.
                defUI.onDismissDialog()
                defUI.onToast(it.message)
            }
        }
    }

    fun getPrintStartData(): MutableLiveData<ResultData> {
        return printStartData
    }

    private val printStartData = MutableLiveData<ResultData>()

    fun getToolheadData(): MutableLiveData<PrinterObjects.Toolhead> {
        return toolheadData
    }

    private val toolheadData = MutableLiveData<PrinterObjects.Toolhead>()

    fun getPen1TempData(): MutableLiveData<String> {
        return pen1TempData
    }

    fun getPen2TempData(): MutableLiveData<String> {
        return pen2TempData
    }

    fun getGcodeMoveData(): MutableLiveData<PrinterObjects.GcodeMove> {
        return gcodeMoveData
    }

    private val pen1TempData = MutableLiveData<String>()

    private val pen2TempData = MutableLiveData<String>()

    private val gcodeMoveData = MutableLiveData<PrinterObjects.GcodeMove>()

    fun getConfigfileData(): MutableLiveData<PrinterObjects.Configfile> {
        return configfileData
    }

    fun getDisableControlData(): MutableLiveData<Boolean> {
        return disableControlData
    }

    /**
     * Weak references let a destroyed GcodeFilesActivity be collected while it is still listed;
     * entries whose referent is gone return null from get().
     */
    private val gcodeFilesActivityList = mutableListOf<WeakReference<GcodeFilesActivity>>()

    fun getGcodeFilesActivityList(): MutableList<WeakReference<GcodeFilesActivity>> {
        return gcodeFilesActivityList
    }

    fun addGcodeFilesActivity(activity: GcodeFilesActivity) {
        try {
            // Cleared references are pruned on every add, so the list does not grow with dead
            // entries when screens are opened repeatedly.
            gcodeFilesActivityList.removeAll {
                it.get() == null
            }
            gcodeFilesActivityList.add(WeakReference(activity))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun removeGcodeFilesActivity(activity: GcodeFilesActivity) {
        try {
            gcodeFilesActivityList.removeAll {
                // Removal compares the referent with the given activity, so every entry for that
                // instance is dropped, along with none of the others.
                it.get() == activity
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun finishAllGcodeFilesActivities() {
        try {
            // Posting null resets the last print-start result, so observers do not act on a stale
            // ResultData when screens reopen.
            printStartData.postValue(null)
            for (activityRef in gcodeFilesActivityList) {
                activityRef.get()?.let { activity ->
                    if (!activity.isFinishing && !activity.isDestroyed) {
                        activity.finish() // 关闭Activity
                    }
                }
            }
            // The list is emptied after the loop whatever each activity's state was, so later adds
            // start from nothing.
            gcodeFilesActivityList.clear()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    // 懒加载的 FileUploadListener 实例
    private val fileUploadListener by lazy {
        // Created once on first use and shared by every WebRTCFileUploader made in
        // uploadGcodeFile, so all remote uploads report to the same uploadFileData.
        object : WebRTCFileUploader.FileUploadListener {
            override fun onFileUploadStarted(fileName: String) {
                defUI.onShowDialog()
            }

            /**
             * Progress is ignored; the dialog shown at start stays up until completion or failure.
             */
            override fun onFileUploadProgress(fileName: String, progress: Float) {

            }

            override fun onFileUploadCompleted(fileName: String, fileUrl: String) {
                // fileUrl carries JSON text that is parsed as UploadFileResult; an empty string
                // publishes nothing.
                if(fileUrl.isNotEmpty()){
                    try {
                        defUI.onDismissDialog()
                        uploadFileData.postValue(GsonUtils.fromJson(fileUrl,UploadFileResult::class.java))
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.logGGQ("上传文件异常：" + e.message)
                    }
                }
            }

            override fun onFileUploadFailed(fileName: String, errorMessage: String) {
                defUI.onDismissDialog()
                LogUtils.logGGQ("上传文件：$fileName - 失败: $errorMessage")
            }
        }
    }


    fun uploadGcodeFile(uri: Uri, fileName: String) {
        defUI.onShowDialog()
        if (isRemote) {
            // The data channel comes from the WebRtcManager singleton; when it is null, nothing is
            // sent.
            val httpDataChannel = WebRtcManager.getInstance.getHttpDataChannel()
            if (httpDataChannel != null) {
                // A new uploader wraps the channel on every call, and the shared listener is
                // attached before sending starts.
                val uploader = WebRTCFileUploader(httpDataChannel)
                uploader.setFileUploadListener(fileUploadListener)
                launchIO {
                    // Both the source path and the uploaded name come from uri.path, and the third
                    // argument is an empty string.
                    uploader.sendFile(uri.path.toString(), File(uri.path.toString()).name, "")
                }
            }
        } else {
            jobScope({
                when (
                    val result =
                        HttpUtils.uploadFile("${wrapperDevice.httpUrl}/server/files/upload", uri, fileName)
                ) {
                    is HttpResult.Success ->{
                        // This branch parses and posts without switching to Main, because
                        // postValue may be called from any thread.
                        val result =
                            GsonUtils.fromJson(result.data, UploadFileResult::class.java)
                        defUI.onDismissDialog()
                        uploadFileData.postValue(result)
                    }
                    is HttpResult.Error ->{
                        // Errors show the message, close the dialog and log it, but publish
                        // nothing, so uploadFileData keeps its previous value.
                        defUI.onToast( result.message)
                        defUI.onDismissDialog()
                        LogUtils.logGGQ("上传文件失败：" + result.message)
                    }
                }
            }){
                LogUtils.logGGQ("上传文件异常：" + it.message)
                defUI.onToast(it.message)
                defUI.onDismissDialog()
            }
        }
    }

    private val uploadFileData = MutableLiveData<UploadFileResult>()

    fun getUploadFileData(): MutableLiveData<UploadFileResult> {
        return uploadFileData
    }

    private val filamentChamberData: MutableLiveData<FilamentChamber> = MutableLiveData<FilamentChamber>()

    fun getFilamentChamberData(): MutableLiveData<FilamentChamber> {
        return filamentChamberData
    }
}
