/*
 * Lists the gcode files and subfolders of one printer folder, lets the user open a subfolder,
 * start a print, or upload a gcode file. The folder path is kept only as the title text, and
 * titleName reads it back for every request. All calls go through one app-scoped KlipperViewModel,
 * so every stacked instance observes the same LiveData and picks out its own folder by path. An
 * upload runs chooseFile, then the selector's result launcher, then handleResult, the selector
 * callback, showSelectResult and uploadFile; the upload response then triggers a refresh.
 */
package com.dorritro.creatbotmoblie.klipper.ui.activity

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
import android.widget.LinearLayout
import android.widget.ListView

import androidx.activity.result.contract.ActivityResultContracts

import com.blankj.utilcode.util.TimeUtils
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.db.Entity.WrapperDevice
import com.dorritro.creatbotmoblie.databinding.ActivityGcodeFilesBinding
import com.dorritro.creatbotmoblie.klipper.data.ResultData
import com.dorritro.creatbotmoblie.klipper.dialog.TipsDialog
import com.dorritro.creatbotmoblie.klipper.vm.KlipperViewModel
import com.dorritro.creatbotmoblie.v3.base.BaseActivity
import com.dorritro.creatbotmoblie.v3.data.GcodeFile
import com.dorritro.creatbotmoblie.v3.ext.FileTypeGcode
import com.dorritro.creatbotmoblie.v3.ext.toGone
import com.dorritro.creatbotmoblie.v3.ext.toVisible
import com.dorritro.creatbotmoblie.v3.manager.AppScope
import com.dorritro.creatbotmoblie.v3.ui.adapter.GcodeFileAdapter
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.utils.UIUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class GcodeFilesActivity : BaseActivity() {

    companion object {
        /**
         * Passed to both setRequestCode and obtainResult; the two must match for the selector to
         * take the result as its own.
         */
        const val REQUEST_CHOOSE_FILE = 0x0110
    }

    private var binding: ActivityGcodeFilesBinding? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var lvList: ListView? = null
    private var llEmpty: LinearLayout? = null
    private var fileSelector: FileSelector? = null


    /**
     * Shared by every open instance of this activity. That is why gcodeFilesData is a map keyed by
     * folder path, not a single list.
     */
    internal val viewModel: KlipperViewModel by lazy {
        AppScope.getAppScopeViewModel(
            KlipperViewModel::class.java
        )
    }
    /**
     * Read lazily from the view model; used only to build image paths for file items.
     */
    private val device: WrapperDevice by lazy { viewModel.device }

    private val gcodeAdapter: GcodeFileAdapter by lazy {
        GcodeFileAdapter(this).apply {
            setClickListener(object : GcodeFileAdapter.OnItemClickListener {
                override fun onClickItem(item: GcodeFile.GcodeItem) {
                    if (item.type == GcodeFile.GcodeFileType.dir) {
                        // The new path is the current path plus the subfolder name. For example,
                        // title "gcodes" and dir "parts" give "gcodes/parts"; at the root, an
                        // empty title gives "/parts". A null dirname leaves a trailing slash.
                        val dirName = this@GcodeFilesActivity.titleName + "/" + (item.dir?.dirname ?: "")
                        val intent = Intent(this@GcodeFilesActivity, GcodeFilesActivity::class.java)
                        intent.putExtra("dir_name", dirName)
                        startActivity(intent)
                    }
                }

                override fun onClickPrint(item: GcodeFile.GcodeItem) {
                    if (item.type == GcodeFile.GcodeFileType.file) {
                        // Only file items can be printed. Confirming sends the current folder path
                        // and the file to the view model.
                        TipsDialog(
                            this@GcodeFilesActivity, msgPrintGcode,
                            listener = object : TipsDialog.OnClickListener {
                                override fun onConfirm() {
                                    super.onConfirm()
                                    // 点击开始打印
                                    viewModel.printGcodeFile(titleName, item.file)
                                }
                            }
                        ).show()
                    }
                }
            })
        }
    }

    internal val msgPrintGcode: String by lazy { getResString(R.string.print_file_tip) }
    private val fileList = arrayListOf<GcodeFile.GcodeItem>()

    /**
     * Registered while the activity is being constructed, before it starts, as this API requires.
     * Every result is forwarded to the current file selector.
     */
    private val launcherForResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        handleResult(result.resultCode, result.data)
    }

    private val msgUploadFile: String by lazy { getResString(R.string.upload_success) }


    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding?.apply {
            iTitle.ivBack.setOnClickListener { onFinish() }
            iTitle.settings.apply {
                toVisible()
                setImageDrawable(UIUtils.getDrawable(R.drawable.ic_gcode_upload))
                setOnClickListener { chooseFile() }
            }
            // Views are cached in fields so the observers and finishRefresh can reach them without
            // going through binding.
            refreshLayout = this.refresh
            this@GcodeFilesActivity.lvList = this.lvList
            llEmpty = this.emptyLayout.llEmptyLayout
            emptyLayout.tvEmptyMsg.text = getResString(R.string.folder_empty)
            this@GcodeFilesActivity.lvList?.setAdapter(gcodeAdapter)
            refresh.apply {
                this.setEnableRefresh(true)
                this.setEnableLoadMore(false)
                // A pull re-requests the list. The spinner stops when data arrives, or after the
                // fallback delay in refreshFileListData.
                this.setOnRefreshListener {
                    refreshFileListData()
                }
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        viewModel.defUI.showDialog.observe(this) {showLoading()}
        viewModel.defUI.dismissDialog.observe(this) {dismissLoading()}
        viewModel.defUI.toastEvent.observe(this) {message -> showToast(message)}
        // Registration lets finishAllGcodeFilesActivities close the whole folder stack; onDestroy
        // removes it again.
        viewModel.addGcodeFilesActivity(this)
        viewModel.gcodeFilesData.observe(this) {gcodeMap ->
            if (gcodeMap == null) return@observe
            // Uses only the entry for this instance's own path. If the key is missing, the list
            // and the refresh spinner are left unchanged.
            gcodeMap[titleName]?.apply {
                finishRefresh()
                this.result?.apply {
                    // The list is rebuilt from scratch on each update: folders first, then files,
                    // each in server order.
                    fileList.clear()
                    val titleName = this@GcodeFilesActivity.titleName
                    if (this.dirs != null && this.dirs!!.isNotEmpty()) {
                        this.dirs!!.forEach { dir ->
                            if (UIUtils.isGcodeDir(dir?.dirname)) {
                                val item = GcodeFile.GcodeItem()
                                item.type = GcodeFile.GcodeFileType.dir
                                item.dir = dir
                                fileList.add(item)
                            }
                        }
                    }
                    if (this.files != null && this.files!!.isNotEmpty()) {
                        this.files!!.forEach { file ->
                            if (UIUtils.isGcodeDir(file?.filename)) {
                                val item = GcodeFile.GcodeItem()
                                item.type = GcodeFile.GcodeFileType.file
                                item.file = file
                                // Gives each file the folder's file URL. For example, title
                                // "gcodes" yields "<httpUrl>/server/files/gcodes".
                                item.file?.imagePath = device.httpUrl + "/server/files/" + titleName
                                fileList.add(item)
                            }
                        }
                    }
                    // When nothing passes the filters, the adapter keeps its old data and only the
                    // visibility changes.
                    if (fileList.isNotEmpty()) {
                        llEmpty?.toGone()
                        lvList?.toVisible()
                        gcodeAdapter.setDataList(fileList)
                    } else {
                        lvList?.toGone()
                        llEmpty?.toVisible()
                    }
                }
            }

        }
        // On a successful print start, the result is returned and all folder screens close. On
        // failure, the error message is shown as a toast.
        viewModel.printStartData.observe(this) { startData ->
            startData?.apply {
                if (ResultData.isResultOk(this.result)) {
                    onResultOK()
                } else {
                    showToast(this.error?.message ?: "")
                }
            }
        }
        // An upload counts as done only when the result carries a non-empty action.
        viewModel.uploadFileData.observe(this) { result ->
            if (result != null && UIUtils.isNotEmpty(result.action)) {
                refreshFileListData()
                showToast(msgUploadFile)
            }
        }
        // The title must be set before getFileList, because the request path is read back from the
        // title text. Reversing the order would request the root "" instead.
        intent?.apply {
            val dirname = this.getStringExtra("dir_name") ?: ""
            this@GcodeFilesActivity.setTitleName(dirname)
        }
        getFileList()
    }

    private fun getFileList() {
        viewModel.getFileList(titleName)
    }

    private fun refreshFileListData() {
        viewModel.getFileList(titleName)
        // Fallback in case no matching data arrives. If the observer already stopped the spinner,
        // this call does nothing.
        launch {
            delay(3000)
            finishRefresh()
        }
    }

    private fun setTitleName(dirName: String) {
        binding?.apply {
            iTitle.tvTitle.text = dirName
        }
    }

    /**
     * Returns "" before binding exists or when no title has been set.
     */
    private val titleName: String get() = binding?.iTitle?.tvTitle?.text?.toString() ?: ""


    private fun handleResult(resultCode: Int, data: Intent?) {
        fileSelector?.obtainResult(REQUEST_CHOOSE_FILE, resultCode, data)
    }

    /**
     * Allows exactly one gcode file. The same tip text covers too few, too many and a wrong type.
     * The condition compares the type by identity, so any other type is rejected.
     */
    private fun chooseFile() {
        val option = FileSelectOptions()
        option.fileType = FileTypeGcode.GCODE
        option.minCount = 1
        option.maxCount = 1
        val msg = getResString(R.string.gcode_select_tip)
        option.minCountTip = msg
        option.maxCountTip = msg
        option.fileTypeMismatchTip = msg
        option.fileCondition = object :  FileSelectCondition {
            override fun accept(fileType: IFileType?, uri: Uri?): Boolean {
                return fileType === FileTypeGcode.GCODE
            }
        }

        // A new selector is stored on every call, so handleResult always serves the most recent
        // selection.
        fileSelector =  FileSelector.with(this, launcherForResult)
            .setRequestCode(REQUEST_CHOOSE_FILE)
            .setTypeMismatchTip(getResString(R.string.gcode_select_tip))
            .applyOptions(option)
            .callback(object : FileSelectCallBack {
                override fun onSuccess(results: List<FileSelectResult>?) {
                    // Only the first result is uploaded; a null or empty list is ignored.
                    if (results != null && results.isNotEmpty()) {
                        showSelectResult(results.first())
                    }
                }

                override fun onError(e: Throwable?) {
                    e?.apply { showToast(this.message ?: "") }
                }
            })
            .choose()
    }

    private fun uploadFile(uri: Uri, fileName: String) {
        viewModel.uploadGcodeFile(uri, fileName)
    }

    private fun showSelectResult(result: FileSelectResult?) {
        try {
            result?.apply {
                this.uri?.let { uri ->
                    var name = FileUtils.getFileNameFromUri(this.uri)
                    if (name == null) {
                        name = "${TimeUtils.getNowString()}.gcode"
                    }
                    LogUtils.logGGQ("上传文件：$name")
                    uploadFile(uri, name)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun setContentLayout() {
        // initView and initData reach views only through binding; if it is still null, their
        // binding?.apply blocks silently do nothing.
        binding = ActivityGcodeFilesBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
    }


    private fun finishRefresh() {
        refreshLayout?.apply {
            // Checked because both the data observer and the timeout may call this; only the first
            // call finishes the spinner.
            if (this.isRefreshing) {
                this.finishRefresh()
            }
        }
    }

    fun onResultOK() {
        // Returns RESULT_OK with bundle_data set to true, then closes every registered folder
        // screen, not just this one.
        setResult(RESULT_OK, Intent().putExtra("bundle_data", true))
        viewModel.finishAllGcodeFilesActivities()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Unregisters so that finishAllGcodeFilesActivities no longer reaches a destroyed
        // instance.
        viewModel.removeGcodeFilesActivity(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_gcode_files

}
