/*
 * Relays WebRTC file-upload callbacks to KlipperViewModel, running dialog changes through
 * launchMain. A dialog is shown when an upload starts and dismissed when it completes, fails or
 * needs permission. Completion also publishes an UploadFileResult whose action holds the file id.
 */
package com.dorritro.creatbotmoblie.klipper.vm

import com.dorritro.creatbotmoblie.klipper.data.UploadFileResult
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.utils.WebRTCFileUploader

class KlipperViewModelFileUploadListener (private val viewModel: KlipperViewModel) : WebRTCFileUploader.FileUploadListener {
    override fun onUploadStarted(fileId: String) {
        viewModel.launchMain {
            viewModel.defUI.onShowDialog()
            // 更新上传UI状态
        }
    }

    override fun onUploadProgress(fileId: String, progress: Int) {
        // Progress is only logged, and no UI changes per percentage.
        LogUtils.logGGQ("上传文件进度："+fileId+"="+progress)
    }

    override fun onUploadCompleted(fileId: String) {
        viewModel.launchMain {
            viewModel.defUI.onDismissDialog()
        }
        val data = UploadFileResult()
        data.action = fileId
        // postValue is used because this line runs outside the launchMain block, and
        // LiveData.postValue may be called from any thread.
        viewModel.uploadFileData.postValue(data)
    }

    override fun onUploadFailed(fileId: String, error: String) {

        // The error text is not shown, so failure only closes the dialog.
        viewModel.launchMain {
            viewModel.defUI.onDismissDialog()
        }
    }

    override fun onPermissionRequired() {
        viewModel.launchMain {
            viewModel.defUI.onDismissDialog()
        }
    }
}
