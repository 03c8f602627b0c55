/*
 * Lists the G-code files and subfolders of one printer directory, and lets the user open
 * subfolders, upload a G-code file and start a print. Every operation forks on the device item's
 * isRemote flag. Local devices are reached by HTTP calls against httpUrl. Remote ones get JSON
 * request envelopes sent as bytes over the application's WebRTC data channel, and the listing,
 * print and upload results for that path are handled from EventBus events in onEventBusReceive.
 * Both listing paths end in parseResult, which rebuilds the shared fileList and switches between
 * the loading, content and empty views on the UI thread. Each subfolder opens a new instance of
 * this activity with a longer path, and nothing is listed unless the starting intent carries the
 * serialized device item.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import ando.file.core.FileUtils
import ando.file.selector.FileSelectCallBack
import ando.file.selector.FileSelectCondition
import ando.file.selector.FileSelectOptions
import ando.file.selector.FileSelectResult
import ando.file.selector.FileSelector
import ando.file.selector.IFileType
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.alibaba.fastjson2.JSON
import com.alibaba.fastjson2.JSONObject
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.UriUtils
import com.dorritro.creatbotmoblie.MyApplication
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.db.AppDatabase
import com.dorritro.creatbotmoblie.data.db.Dao.KDeviceDao
import com.dorritro.creatbotmoblie.data.db.Dao.PreheatKlipperDao
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.databinding.ActivityKlipperGcodeFileBinding
import com.dorritro.creatbotmoblie.dialog.TipDialog
import com.dorritro.creatbotmoblie.v3.base.BaseActivity
import com.dorritro.creatbotmoblie.v3.data.GcodeFile
import com.dorritro.creatbotmoblie.v3.ext.FileTypeGcode
import com.dorritro.creatbotmoblie.v3.ext.toGone
import com.dorritro.creatbotmoblie.v3.ext.toVisible
import com.dorritro.creatbotmoblie.v3.http.HttpUtils
import com.dorritro.creatbotmoblie.v3.jsonrpc.JsonRpcRequest
import com.dorritro.creatbotmoblie.v3.ui.adapter.GcodeFileAdapter
import com.dorritro.creatbotmoblie.v3.utils.Event
import com.dorritro.creatbotmoblie.v3.utils.EventBusUtils
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.utils.UIUtils
import com.dorritro.creatbotmoblie.v3.utils.WebRTCFileUploader
import com.dorritro.creatbotmoblie.v3.utils.WebRtcUtils
import com.dorritro.creatbotmoblie.v3.vm.KlipperControlViewModel
import com.google.gson.Gson
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.webrtc.DataChannel
import java.io.File
import java.nio.ByteBuffer

/**
 * Overrides the BaseActivity hooks getLayoutId, setContentLayout, initView, initData and onFinish,
 * and adds the listing, upload and print flows on top of them.
 */
class KlipperGcodeFileActivity : BaseActivity() {

    /**
     * Base server URL for local HTTP calls; it is read from the http_url extra and copied
     * unchanged into each child screen's intent.
     */
    var httpUrl: String? = null
    /**
     * Server-side directory shown by this screen, for example gcodes, or gcodes/parts after
     * opening a parts folder. It is the path of listing requests and the prefix used to build
     * print file names and image paths.
     */
    var httpPath: String? = null
    /**
     * Starts as the screen title from dir_name. parseResult overwrites it with root_info.name, and
     * downloadFileThumbnails uses it as the folder segment of its request path.
     */
    private var dirName: String? = null
    /**
     * True only for screens opened from a folder click; parseResult uses it to decide whether to
     * show the in-page back button.
     */
    private var pageNext = false
    private var binding: ActivityKlipperGcodeFileBinding? = null
    private var ibtnBack: ImageButton? = null
    private var loadingLayout: LinearLayout? = null
    private var emptyLayout: LinearLayout? = null
    private var rlContent: RelativeLayout? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var lvList: ListView? = null
    /**
     * Device this screen talks to, deserialized from the myParam extra. While it is null, no
     * listing, upload or print is started, because every flow is wrapped in item?.run.
     */
    var item: DeviceItem? = null

    /**
     * Rebuilt from scratch by each parse. Folders are added before files, so folders always come
     * first, each group in the order the server returned it.
     */
    private val fileList = ArrayList<GcodeFile.GcodeItem>()

    /**
     * Kept after chooseFile so that handleResult can pass the picker's activity result back to the
     * same selector instance; it is null until the user first taps upload.
     */
    private var fileSelector: FileSelector? = null

    /**
     * Created on first use in initView. Print clicks are honored only for file rows that have a
     * parsed file object, and item clicks only for folder rows, which open another instance of
     * this screen.
     */
    private val gcodeAdapter: GcodeFileAdapter by lazy {
        GcodeFileAdapter(this).apply {
            this.setClickListener(object : GcodeFileAdapter.OnItemClickListener {
                override fun onClickPrint(item: GcodeFile.GcodeItem) {
                    if (item.type == GcodeFile.GcodeFileType.file) {
                        val fileItem = item.file
                        if (fileItem != null) {
                            LogUtils.logGGQ("打印文件：${fileItem.filename}")
                            showPrintDialog(item)
                        }
                    }
                }

                override fun onClickItem(gCodeItem: GcodeFile.GcodeItem) {
                    if (gCodeItem.type == GcodeFile.GcodeFileType.dir) {
                        Intent().run {
                            setClass(
                                this@KlipperGcodeFileActivity,
                                KlipperGcodeFileActivity::class.java
                            )
                            val tempHttpUrl = httpUrl
                            // The child path appends the folder name, so httpPath gcodes and
                            // dirname parts give gcodes/parts. The URL and device item are passed
                            // on unchanged, so the child makes the same local or remote choice.
                            val tempHttpPath = "$httpPath/${gCodeItem.dir.dirname}"
                            val tempDirName = gCodeItem.dir.dirname
                            putExtra("http_url", tempHttpUrl)
                            putExtra("http_path", tempHttpPath)
                            putExtra("dir_name", tempDirName)
                            // Marks the child as nested, so its back button is shown and returns
                            // here through finish().
                            putExtra("page_next", true)
                            // The device item travels as JSON text and is parsed back in the
                            // child's initData.
                            putExtra("myParam", JSON.toJSONString(this@KlipperGcodeFileActivity.item))
                            startActivity(this)
                        }
                    }
                }

            })
        }
    }

    /**
     * Both DAOs are opened lazily from the application-wide database instance on first access.
     */
    private val deviceDao: KDeviceDao by lazy {
        AppDatabase.getInstance(MyApplication.shared()).kDeviceDao()
    }

    private val preheatKlipperDao: PreheatKlipperDao by lazy {
        AppDatabase.getInstance(MyApplication.shared()).preheatKlipperDao()
    }

    private val viewModel: KlipperControlViewModel by viewModels()

    /**
     * Registered in a property initializer because AndroidX requires result launchers to be
     * registered before the activity is started; every result is handed to handleResult.
     */
    private val launcherForResult: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        handleResult(it.resultCode, it.data)
    }

    private fun handleResult(resultCode: Int, data: Intent?) {
        // Uses the same request code that chooseFile passes to setRequestCode, so the selector
        // recognizes the result. It does nothing if no selection was ever started.
        fileSelector?.obtainResult(REQUEST_CHOOSE_FILE, resultCode, data)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_klipper_gcode_file
    }

    /**
     * Wires the title bar: back goes through onFinish, and the settings icon becomes the upload
     * button. It also enables pull-to-refresh without load-more and attaches the list adapter.
     * Nothing is wired if binding was not inflated.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding?.apply {
            this.iTitle.ivBack.setOnClickListener { onFinish() }
            this.iTitle.settings.toVisible()
            this.iTitle.settings.setImageDrawable(UIUtils.getDrawable(R.drawable.ic_gcode_upload))
            this.iTitle.settings.setOnClickListener { chooseFile() }

            refreshLayout = refresh
            refreshLayout?.apply {
                this.setEnableRefresh(true)
                this.setEnableLoadMore(false)
                this.setOnRefreshListener {
                    // refreshFileList stops the spinner itself once a local reply or failure
                    // arrives; for remote devices it stops when onEventBusReceive handles the
                    // listing.
                    refreshFileList()
                }
            }

            // The included loading and empty layouts are cached as their root containers, so parse
            // results can toggle them directly.
            this@KlipperGcodeFileActivity.loadingLayout = this.loadingLayout.llLoadingLayout
            this@KlipperGcodeFileActivity.emptyLayout = this.emptyLayout.llEmptyLayout
            this.emptyLayout.tvEmptyMsg.text = getResString(R.string.http_data_empty)

            this@KlipperGcodeFileActivity.rlContent = this.rlContent
            this@KlipperGcodeFileActivity.ibtnBack = this.ibtnBack
            this@KlipperGcodeFileActivity.lvList = this.lvList
            this@KlipperGcodeFileActivity.lvList?.adapter = gcodeAdapter
            // This back button only pops the nested screen. The title back goes through onFinish
            // and opens the control screen instead.
            this@KlipperGcodeFileActivity.ibtnBack?.setOnClickListener {
                finish()
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Maps the view model's dialog and toast events onto this activity's loading view and
        // toasts; the local upload flow calls defUI.onShowDialog and onDismissDialog.
        viewModel.defUI.run {
            showDialog.observe(this@KlipperGcodeFileActivity) {
                showLoading()
            }
            dismissDialog.observe(this@KlipperGcodeFileActivity) {
                dismissLoading()
            }
            toastEvent.observe(this@KlipperGcodeFileActivity) {
                showToast(it)
            }
        }

        // A missing extra leaves its field at the initial value: null for the strings and false
        // for pageNext.
        intent?.apply {
            getStringExtra("http_url")?.let {
                httpUrl = it
            }
            getStringExtra("http_path")?.let {
                httpPath = it
            }
            getStringExtra("dir_name")?.let {
                dirName = it
                binding?.iTitle?.tvTitle?.text = it
            }
            pageNext = getBooleanExtra("page_next", false)

            // The first listing is requested only after the device item parses. A parse failure is
            // only printed and leaves the screen without data, but the EventBus registration below
            // still runs.
            getStringExtra("myParam")?.let { param ->
                try {
                    item = JSON.parseObject(param, DeviceItem::class.java)
                    item?.run {
                        LogUtils.logGGQ("===是否远程设备===》》》${this.isRemote}")
                        if (this.isRemote) {
                            getFileListRemote()
                        } else {
                            getFileList()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // Undone in onDestroy. Registration is needed for the remote listing, print and upload
        // results handled in onEventBusReceive.
        EventBusUtils.register(this)
    }

    /**
     * Sets up a single-file picker limited to the G-code type. Minimum and maximum count are both
     * 1, the condition rejects every other type, and all three tips use the same text. The picked
     * file reaches showSelectResult through the callback once handleResult forwards the activity
     * result.
     */
    private fun chooseFile() {
        val fileSelectOptions = FileSelectOptions()
        fileSelectOptions.apply {
            fileType = FileTypeGcode.GCODE
            minCount = 1
            maxCount = 1
            minCountTip = getResString(R.string.gcode_select_tip)
            maxCountTip = getResString(R.string.gcode_select_tip)
            fileTypeMismatchTip = getResString(R.string.gcode_select_tip)
            fileCondition = object : FileSelectCondition {
                override fun accept(fileType: IFileType, uri: Uri?): Boolean {
                    return fileType == FileTypeGcode.GCODE
                }
            }
        }
        // The selector is stored before choose() so that the later activity result can be routed
        // to it.
        fileSelector = FileSelector.with(this, launcherForResult)
            .setRequestCode(REQUEST_CHOOSE_FILE)
            .setTypeMismatchTip(getResString(R.string.gcode_select_tip))
            .applyOptions(fileSelectOptions)
            .callback(object : FileSelectCallBack {
                override fun onSuccess(files: MutableList<FileSelectResult>?) {
                    LogUtils.logGGQ("选择gcode文件 成功")
                    // Only the first selected file is used; a null or empty list does nothing.
                    if (files != null && files.isNotEmpty()) {
                        val result = files.first()
                        showSelectResult(result)
                    }
                }

                override fun onError(e: Throwable?) {
                    LogUtils.logGGQ("选择gcode文件 异常")
                    // A null error is only logged; otherwise its message is shown as a toast.
                    if (e != null) {
                        LogUtils.logGGQ("选择gcode文件 异常：${e.message}")
                        showToast(e.message)
                    }
                }
            })
            .choose()
    }

    /**
     * Uploads the picked file to the device. Both paths take the name from the URI, falling back
     * to the current time plus .gcode, and rename the file obtained from UriUtils to that name. If
     * no file can be obtained from the URI, nothing is uploaded.
     */
    private fun showSelectResult(result: FileSelectResult) {

        // Without a device item, no upload happens at all.
        item?.run {
            // Remote devices upload through the WebRTC uploader on the IO dispatcher, passing the
            // picked URI whether or not the rename worked. Start, completion and failure are
            // reported through listener.
            if (this.isRemote) {
                // 获取文件名
                val fileName: String = FileUtils.getFileNameFromUri(result.uri) ?: (TimeUtils.getNowString() + ".gcode")
                LogUtils.logGGQ("上传文件：fileName:$fileName")
                // 将 uri 转为 file
                val uriFile = UriUtils.uri2File(result.uri)
                if (uriFile != null) {
                    // 重命名文件
                    val newFile = File(uriFile.parent, fileName)
                    if (uriFile.renameTo(newFile)) {
                        LogUtils.logGGQ("重命名后文件：${newFile.absolutePath}")

                        result.uri?.let {
                            launch(Dispatchers.IO) {
                                // fileUploader is null when the data channel was missing at its
                                // first access, and then this call does nothing.
                                fileUploader?.uploadFile(WebRTCFileUploader.uploadId, it)
                            }
                        }
                    } else {
                        LogUtils.logGGQ("文件重命名失败，使用原始文件上传")
                        // 失败时仍用原 URI 上传
                        result.uri?.let {
                            launch(Dispatchers.IO) {
                                fileUploader?.uploadFile(WebRTCFileUploader.uploadId, it)
                            }
                        }
                    }
                }

            } else {
                // Local uploads need a base URL; without one the method returns before touching
                // the file.
                val url = httpUrl ?: return
                LogUtils.logGGQ("上传文件：result:$result")

                // 获取文件名
                val fileName: String =
                    FileUtils.getFileNameFromUri(result.uri) ?: (TimeUtils.getNowString() + ".gcode")

                LogUtils.logGGQ("上传文件：fileName:$fileName")

                // 将 uri 转为 file
                val uriFile = UriUtils.uri2File(result.uri)

                if (uriFile != null) {
                    // 重命名文件
                    val newFile = File(uriFile.parent, fileName)

                    // After a successful rename, the derived name is sent as the upload file name,
                    // while the body is still read from the original URI.
                    if (uriFile.renameTo(newFile)) {
                        LogUtils.logGGQ("上传文件：file：${newFile.name}-${newFile.path}")

                        runOnUiThread {
                            viewModel.defUI.onShowDialog()
                        }

                        // Posts to the base URL's /server/files/upload endpoint. The loading view
                        // is shown first and hidden in both callbacks.
                        HttpUtils.uploadUri(
                            this@KlipperGcodeFileActivity,
                            "$url/server/files/upload",
                            result.uri,
                            newFile.name,
                            object : HttpUtils.ResultUploadCallback {
                                override fun onSuccess(isOk: Boolean) {
                                    runOnUiThread {
                                        viewModel.defUI.onDismissDialog()
                                    }
                                    // An isOk of false is reported as a failure. On success the
                                    // listing is reloaded so the new file appears.
                                    if (isOk) {
                                        showToast(getResString(R.string.success))
                                        getFileList()
                                    } else {
                                        showToast(getResString(R.string.fail))
                                    }
                                }

                                override fun onFailure(code: Int, message: String?) {
                                    runOnUiThread {
                                        viewModel.defUI.onDismissDialog()
                                    }
                                    showToast(getResString(R.string.fail))
                                }

                            })
                    } else {
                        // When the rename fails, the file's own current name is used for the
                        // upload instead.
                        LogUtils.logGGQ("上传文件：file：${uriFile.name}-${uriFile.path}")

                        runOnUiThread {
                            viewModel.defUI.onShowDialog()
                        }

                        HttpUtils.uploadUri(this@KlipperGcodeFileActivity,
                            "$url/server/files/upload",
                            result.uri,
                            uriFile.name,
                            object : HttpUtils.ResultUploadCallback {
                                override fun onSuccess(isOk: Boolean) {
                                    runOnUiThread {
                                        viewModel.defUI.onDismissDialog()
                                    }
                                    if (isOk) {
                                        showToast(getResString(R.string.success))
                                        getFileList()
                                    } else {
                                        showToast(getResString(R.string.fail))
                                    }
                                }

                                override fun onFailure(code: Int, message: String?) {
                                    runOnUiThread {
                                        viewModel.defUI.onDismissDialog()
                                    }
                                    showToast(getResString(R.string.fail))
                                }

                            })
                    }
                }
            }
        }
    }

    /**
     * Builds the remote listing request as a JSON envelope. It holds the method, the path, a fixed
     * id from WebRtcUtils, JSON headers, and params carrying extended=true and the current
     * httpPath. The envelope is sent as UTF-8 bytes. Nothing is awaited here; this class parses
     * remote listings when they arrive in onEventBusReceive.
     */
    private fun getFileListRemote() {
        val id: String = WebRtcUtils.IdConstant.SERVER_FILES.toString()
        val request = JSONObject().apply {
            put("method", "GET")
            put("path", "/server/files/directory")
            put("id", id)

            // 请求头
            val headers = JSONObject().apply {
                put("Content-Type", "application/json")
            }
            put("headers", headers)

            // body
            val body = JSONObject().apply {
                put("extended", true)
                put("path", httpPath)
            }
            put("params", body)
        }
        val byteArray = request.toString().toByteArray(Charsets.UTF_8)
        sendData(MyApplication.shared().httpDataChannel, byteArray)
    }

    /**
     * Local listing over HTTP, with httpPath placed in the query string as-is. Success passes the
     * response's result object, possibly null, to parseResult; failure shows the empty view.
     */
    private fun getFileList() {
        HttpUtils.get(
            "$httpUrl/server/files/directory?path=${Uri.encode(httpPath, "/")}&extended=true",
            object : HttpUtils.ResultGetCallback {
                override fun onSuccess(result: HttpUtils.ResultResponse?) {
                    (result)?.result.also {
                        parseResult(it)
                    }
                }

                override fun onFailure(code: Int, message: String?) {
                    runOnUiThread {
                        rlContent?.toGone()
                        loadingLayout?.toGone()
                        emptyLayout?.toVisible()
                    }
                }
            })
    }

    /**
     * Rebuilds fileList from a directory result. root_info.name becomes dirName, folders with an
     * empty name or a leading dot are dropped, and only files whose name ends in .gcode are kept.
     * A null result shows the empty view without clearing fileList.
     */
    private fun parseResult(result: JSONObject?) {
        if (result != null) {
            LogUtils.logGGQ("Gcode文件：${result.toJSONString()}")
            // Cleared before parsing, so each listing replaces the previous one rather than adding
            // to it.
            fileList.clear()

            if (result.containsKey("root_info")) {
                result.getJSONObject("root_info").also {
                    dirName = it?.getString("name") ?: ""
                }
            }

            if (result.containsKey("dirs")) {
                result.getJSONArray("dirs").also {
                    if (!it.isNullOrEmpty()) {
                        for (dir in it) {
                            LogUtils.logGGQ("文件夹细信息：$dir")
                            val dirItem = GcodeFile.GcodeItem()
                            dirItem.type = GcodeFile.GcodeFileType.dir
                            // Each JSON element is serialized and parsed again with Gson to map it
                            // onto the folder model.
                            dirItem.dir = Gson().fromJson(
                                Gson().toJson(dir),
                                GcodeFile.GcodeDirs::class.java
                            )
                            // For example, .thumbs and an empty name are hidden, while parts is
                            // kept.
                            if (!TextUtils.isEmpty(dirItem.dir.dirname) && !dirItem.dir.dirname.startsWith(
                                    "."
                                )
                            ) {
                                fileList.add(dirItem)
                            }
                        }
                    }
                }
            }

            if (result.containsKey("files")) {
                result.getJSONArray("files").also { files ->
                    if (!files.isNullOrEmpty()) {
                        for (file in files) {
                            LogUtils.logGGQ("文件细信息：$file")
                            val item = GcodeFile.GcodeItem()
                            item.type = GcodeFile.GcodeFileType.file
                            item.file = Gson().fromJson(
                                Gson().toJson(file),
                                GcodeFile.GcodeFiles::class.java
                            )
                            if (item.file != null) {
                                // Every file gets the same image path: the listed directory under
                                // the server's files route. For example, httpPath gcodes/parts
                                // gives $httpUrl/server/files/gcodes/parts.
                                item.file?.imagePath = "$httpUrl/server/files/$httpPath"
                            }
                            // The suffix check is case-sensitive, so part.GCODE is dropped;
                            // folders are never filtered by suffix.
                            if (item.file.filename.endsWith(".gcode")) {
                                fileList.add(item)
                            }
                        }
                    }
                }
            }

            // The list is filled on the calling thread, but views are only touched on the UI
            // thread. A non-empty list shows the content, plus the back button for nested screens
            // only; an empty list shows the empty view.
            runOnUiThread {
                if (fileList.isNotEmpty()) {
                    loadingLayout?.toGone()
                    rlContent?.toVisible()
                    gcodeAdapter.setDataList(fileList)
                    if (pageNext) ibtnBack?.toVisible()
                    else ibtnBack?.toGone()
                } else {
                    loadingLayout?.toGone()
                    rlContent?.toGone()
                    emptyLayout?.toVisible()
                }
            }
        } else {
            runOnUiThread {
                rlContent?.toGone()
                loadingLayout?.toGone()
                emptyLayout?.toVisible()
            }
        }
    }

    /**
     * Requests a file image over the data channel. The path is the file's imagePath from
     * parseResult, which already includes the base URL; the request id is the file's uuid and the
     * content type is image/png.
     */
    private fun sendFileImage(item: GcodeFile.GcodeItem) {
        LogUtils.logGGQ("文件===>${item.file}")
        val path = item.file?.imagePath
        val id: String = item.file.uuid
        val request = JSONObject().apply {
            put("method", "GET")
            put("path", path)
            put("id", id)

            // 请求头
            val headers = JSONObject().apply {
                put("Content-Type", "image/png")
            }
            put("headers", headers)
        }
        val byteArray = request.toString().toByteArray(Charsets.UTF_8)
        sendData(MyApplication.shared().httpDataChannel, byteArray)
    }

    /**
     * 下载文件缩略图
     * /server/files/gcodes => 文件夹名
     */
    private fun downloadFileThumbnails(item: GcodeFile.GcodeItem) {
        // Uses dirName, not httpPath, as the folder segment, and the file's modified value as the
        // request id. A null dirName leaves the segment empty, giving /server/files//part.gcode.
        val path = dirName ?: ""
        val filename = item.file.filename
        val id = item.file.modified
        val request = JSONObject().apply {
            put("method", "GET")
            put("path", "/server/files/$path/$filename")
            put("id", id)

            // 请求头
            val headers = JSONObject().apply {
                // 表示任意二进制数据
                put("Accept", "application/octet-stream")
            }
            put("headers", headers)
        }
        val byteArray = request.toString().toByteArray(Charsets.UTF_8)
        sendData(MyApplication.shared().httpDataChannel, byteArray)
    }


    /**
     * Pull-to-refresh reload. The remote branch sends the same request as getFileListRemote, and
     * the spinner stops when onEventBusReceive handles the reply. The local branch stops the
     * spinner in both callbacks and parses inline with the same filters as parseResult.
     */
    private fun refreshFileList() {
        item?.run {
            if (this.isRemote) {
                val id: String = WebRtcUtils.IdConstant.SERVER_FILES.toString()
                val request = JSONObject().apply {
                    put("method", "GET")
                    put("path", "/server/files/directory")
                    put("id", id)
        
                    // 请求头
                    val headers = JSONObject().apply {
                        put("Content-Type", "application/json")
                    }
                    put("headers", headers)
        
                    // body
                    val body = JSONObject().apply {
                        put("extended", true)
                        put("path", httpPath)
                    }
                    put("params", body)
                }
                val byteArray = request.toString().toByteArray(Charsets.UTF_8)
                sendData(MyApplication.shared().httpDataChannel, byteArray)
            } else {
                HttpUtils.get(
                    "$httpUrl/server/files/directory?path=${Uri.encode(httpPath, "/")}&extended=true",
                    object : HttpUtils.ResultGetCallback {
                        override fun onSuccess(result: HttpUtils.ResultResponse?) {
                            runOnUiThread {
                                finishRefresh()
                            }
                            // Unlike parseResult, this path updates the adapter only when the new
                            // list is non-empty. It never toggles the loading, empty or
                            // back-button views, and a null response just ends the refresh.
                            if (result != null) {
                                LogUtils.logGGQ("Gcode文件：${result.result.toJSONString()}")
                                fileList.clear()
                                if (result.result.containsKey("root_info")) {
                                    result.result.getJSONObject("root_info").also {
                                        dirName = it?.getString("name") ?: ""
                                    }
                                }
                                if (result.result.containsKey("dirs")) {
                                    result.result.getJSONArray("dirs").also {
                                        if (!it.isNullOrEmpty()) {
                                            for (dir in it) {
                                                LogUtils.logGGQ("解析文件=>文件夹信息=>$dir")
                                                val dirItem = GcodeFile.GcodeItem()
                                                dirItem.type = GcodeFile.GcodeFileType.dir
                                                dirItem.dir = Gson().fromJson(
                                                    Gson().toJson(dir),
                                                    GcodeFile.GcodeDirs::class.java
                                                )
                                                if (!TextUtils.isEmpty(dirItem.dir.dirname) && !dirItem.dir.dirname.startsWith(
                                                        "."
                                                    )
                                                ) {
                                                    fileList.add(dirItem)
                                                }
                                            }
                                        }
                                    }
                                }
                                if (result.result.containsKey("files")) {
                                    result.result.getJSONArray("files").also { files ->
                                        if (!files.isNullOrEmpty()) {
                                            for (file in files) {
                                                LogUtils.logGGQ("解析文件=>文件信息=>$file")
                                                val item = GcodeFile.GcodeItem()
                                                item.type = GcodeFile.GcodeFileType.file
                                                item.file = Gson().fromJson(
                                                    Gson().toJson(file),
                                                    GcodeFile.GcodeFiles::class.java
                                                )
                                                if (item.file != null) {
                                                    item.file?.imagePath =
                                                        "$httpUrl/server/files/$httpPath"
                                                }
                                                if (item.file.filename.endsWith(".gcode")) {
                                                    fileList.add(item)
                                                }
                                            }
                                        }
                                    }
                                }
                                runOnUiThread {
                                    gcodeAdapter.setDataList(fileList)
                                }


                            }
                        }

                        override fun onFailure(code: Int, message: String?) {
                            runOnUiThread {
                                finishRefresh()
                            }
                        }

                    })
            }
        }
    }

    /**
     * Inflates the view binding and sets its root as the content view; initView wires views only
     * if binding was set here.
     */
    override fun setContentLayout() {
        super.setContentLayout()
        binding = ActivityKlipperGcodeFileBinding.inflate(layoutInflater)
        binding?.run {
            setContentView(root)
        }
    }

    /**
     * Shows the data-error toast, then leaves through onFinish.
     */
    private fun onFinishBack() {
        showToast(getResString(R.string.http_data_error))
        onFinish()
    }

    /**
     * Stops the pull-to-refresh animation only when one is running, so calling it after a listing
     * that no pull started changes nothing. A null layout counts as not refreshing.
     */
    private fun finishRefresh() {
        val loading = refreshLayout?.isRefreshing ?: false
        if (loading) refreshLayout?.finishRefresh()
    }

    /**
     * Opens the control screen before finishing, so both the title back and a started print land
     * there.
     */
    override fun onFinish() {
        Intent().run {
            setClass(this@KlipperGcodeFileActivity, KlipperControlActivity::class.java)
            startActivity(this)
        }
        super.onFinish()
    }

    /**
     * Delivered on the main thread, so the runOnUiThread blocks inside run immediately. Events
     * with other codes, and null events, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun <T> onEventBusReceive(event: Event<T>?) {
        if (event != null) {
            // Listing event: event.data is parsed as JSON text and body.result goes to
            // parseResult. Any parse error shows the empty view, and the refresh spinner is
            // stopped either way.
            if (event.code == 4101) {
                runOnUiThread {
                    try {
                        val obj = JSONObject.parseObject("${event.data}")
                        val result = obj?.getJSONObject("body")?.getJSONObject("result")
                        parseResult(result)
                    } catch (e: Exception) {
                        LogUtils.logGGQ("文件解析异常")
                        parseResult(null)
                    } finally {
                        finishRefresh()
                    }
                }
            } else if (event.code == 4102) {
                runOnUiThread {
                    try {
                        // Print event: the exact text ok leaves through onFinish; any other text
                        // is shown as a toast.
                        if (TextUtils.equals("ok", "${event.data}")) {
                            onFinish()
                        } else {
                            showToast("${event.data}")
                        }
                    } catch (e: Exception) {
                        LogUtils.logGGQ("打印文件异常")
                    }
                }
            } else if (event.code == 4103) {
                runOnUiThread {
                    try {
                        // Upload event: hides the loading view and, if the data parses as JSON,
                        // shows its message field.
                        dismissLoading()
                        val obj = JSONObject.parseObject("${event.data}")
                        if (obj != null) {
                            showToast(obj.getString("message"))
                        }
                    } catch (e: Exception) {
                        LogUtils.logGGQ("上传文件异常")
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration at the end of initData.
        EventBusUtils.unregister(this)
    }

    /**
     * Reloads the listing every time the screen comes back to the foreground, for example after
     * returning from a subfolder or the file picker. Nothing loads while item is null.
     */
    override fun onResume() {
        super.onResume()
        LogUtils.logGGQ("===页面onResume===》")
        item?.run {
            if (this.isRemote) {
                getFileListRemote()
            } else {
                getFileList()
            }
        }
    }

    /**
     * 远程文件上传
     */
    private val listener: WebRTCFileUploader.FileUploadListener = object : WebRTCFileUploader.FileUploadListener {
        // The start, completion, failure and permission callbacks drive the loading view on the UI
        // thread; progress is only logged.
        override fun onUploadStarted(fileId: String) {
            runOnUiThread {
                showLoading(R.string.uploading)
                LogUtils.logGGQ("远程上传：onUploadStarted $fileId")
            }
        }

        override fun onUploadProgress(fileId: String, progress: Int) {
            LogUtils.logGGQ("远程上传：$fileId:$progress")
        }

        override fun onUploadCompleted(fileId: String) {
            // A finished upload requests a fresh remote listing before the loading view is hidden.
            getFileListRemote()
            runOnUiThread {
                dismissLoading()
                LogUtils.logGGQ("远程上传：onUploadCompleted $fileId")
            }
        }

        override fun onUploadFailed(fileId: String, error: String) {
            runOnUiThread {
                dismissLoading()
                LogUtils.logGGQ("远程上传：onUploadFailed $fileId:$error")
            }
        }

        // Nothing is retried or prompted here; the loading view is just dismissed.
        override fun onPermissionRequired() {
            runOnUiThread {
                dismissLoading()
                LogUtils.logGGQ("远程上传：onPermissionRequired")
            }
        }
    }

    // 延迟初始化文件上传器
    private val fileUploader: WebRTCFileUploader? by lazy {
        // Built once, on first access, from whatever data channel the application holds at that
        // moment. If that channel is null, the lazy value stays null for this activity.
        MyApplication.shared().httpDataChannel?.let { channel ->
            WebRTCFileUploader(channel).apply {
                setFileUploadListener(listener)
            }
        }
    }

    /**
     * Sends the bytes as one binary message on the IO dispatcher. A null channel or null data
     * returns at once. If the channel is not OPEN when the coroutine runs, the message is dropped
     * without error or retry.
     */
    fun sendData(httpDataChannel: DataChannel?, data: ByteArray?) {
        if (httpDataChannel == null || data == null) return

        try {
            launch(Dispatchers.IO) {
                if (httpDataChannel.state() == DataChannel.State.OPEN) {
                    val buffer = DataChannel.Buffer(
                        ByteBuffer.wrap(data),
                        true
                    )
                    httpDataChannel.send(buffer)
                }
            }
        } catch (e: Exception) {
            LogUtils.logGGQ("sendData error:${e.message}")
        }
    }

    /**
     * Asks for confirmation first; only the OK button calls printFile.
     */
    private fun showPrintDialog(item: GcodeFile.GcodeItem) {
        TipDialog().run {
            setTip(getResString(R.string.print_file_tip))
            setOnOkClickListener {
                printFile(item)
            }
            show(supportFragmentManager, "print_file_dialog")
        }
    }

    /**
     * Starts printing the chosen file. The name is httpPath plus the file name with every gcodes/
     * removed. For example, gcodes/parts and a.gcode give parts/a.gcode, and at the top level
     * gcodes/a.gcode gives a.gcode.
     */
    private fun printFile(file: GcodeFile.GcodeItem) {
        item?.run {
            // Remote: a POST envelope with the file name in params. No reply is read here.
            if (this.isRemote) {
                val method = "POST"
                val path = "/printer/print/start"
                val id: String = WebRtcUtils.IdConstant.PRINT_START.toString()
                val request = JSONObject().apply {
                    put("method", method)
                    put("path", path)
                    put("id", id)
        
                    // 请求头
                    val headers = JSONObject().apply {
                        put("Content-Type", "application/json")
                    }
                    put("headers", headers)

                    // body
                    val filePath = "$httpPath/${file.file?.filename}".replace("gcodes/", "")
                    val body = JSONObject().apply {
                        put("filename", filePath)
                    }
                    put("params", body)
                }
                val byteArray = request.toString().toByteArray(Charsets.UTF_8)
                sendData(MyApplication.shared().httpDataChannel, byteArray)
            } else {
                // Local: the JSON-RPC body carries an empty parameter map, and the file name
                // travels in the query string instead, inserted without encoding.
                val request = JsonRpcRequest()
                val filePath = "$httpPath/${file.file?.filename}".replace("gcodes/", "")
                val param = hashMapOf<String, Any>()
                request.namedParams = param
                request.method = "printer.print.start"
                request.id = 1000
                LogUtils.logGGQ("打印文件=filename=》${filePath}")
                HttpUtils.post(
                    "$httpUrl/printer/print/start?filename=${Uri.encode(filePath, "/")}",
                    request.toString(),
                    object : HttpUtils.ResultPostCallback {
                        override fun onSuccess(isOk: Boolean) {
                            LogUtils.logGGQ("打印文件=》$isOk")
                            // Only a true result leaves the screen, and onFinish runs on the main
                            // dispatcher because it starts an activity. Failures are only logged.
                            if (isOk) {
                                launch(Dispatchers.Main) {
                                    onFinish()
                                }
                            }
                        }

                        override fun onFailure(code: Int, message: String?) {
                            LogUtils.logGGQ("打印文件=》$message")
                        }
                    })
            }
        }
    }

    companion object {
        /**
         * Shared by setRequestCode in chooseFile and obtainResult in handleResult; the two must
         * stay equal for results to reach the selector.
         */
        const val REQUEST_CHOOSE_FILE = 0x0110
    }
}
