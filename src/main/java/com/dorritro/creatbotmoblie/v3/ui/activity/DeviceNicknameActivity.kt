/*
 * Edits the nickname of one device passed in as JSON under the "myParam" extra. initData parses it
 * into item and pre-fills the name field, or shows a data error and closes if no device results.
 * The Save button checks the trimmed text, then addDeviceNickname writes it through the DAO on the
 * IO dispatcher, copies it into UserUtils by IMEI and returns to the main thread to finish with a
 * result.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import android.os.Bundle
import android.text.TextUtils
import com.alibaba.fastjson2.JSON
import com.dorritro.creatbotmoblie.MyApplication
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.db.AppDatabase
import com.dorritro.creatbotmoblie.data.db.Dao.KDeviceDao
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.databinding.ActivityDeviceNicknameBinding
import com.dorritro.creatbotmoblie.util.UserUtils
import com.dorritro.creatbotmoblie.v3.base.BaseActivity
import com.dorritro.creatbotmoblie.v3.ext.toVisible
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DeviceNicknameActivity : BaseActivity() {
    private var binding: ActivityDeviceNicknameBinding? = null

    /**
     * Null until initData parses the extra, and while null the save path does nothing.
     */
    private var item: DeviceItem? = null

    private val deviceDao: KDeviceDao by lazy {
        AppDatabase.getInstance(MyApplication.shared()).kDeviceDao()
    }

    override fun setContentLayout() {
        binding = ActivityDeviceNicknameBinding.inflate(layoutInflater)
        binding?.let { setContentView(it.root) }
    }

    override fun getLayoutId(): Int = R.layout.activity_device_nickname

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding?.run {
            iTitle.tvTitle.text = getResString(R.string.setting)
            iTitle.ivBack.setOnClickListener {
                onFinish()
            }
            iTitle.tvRight.toVisible()
            iTitle.tvRight.text = getResString(R.string.save)
            iTitle.tvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            iTitle.tvRight.setOnClickListener {
                // Trimming makes whitespace-only input count as empty, and the length check runs
                // on the trimmed text, so 51 characters are rejected and 50 pass.
                val name = etName.text.toString().trim()
                if (TextUtils.isEmpty(name)) {
                    showToast(getResString(R.string.please_enter_name))
                } else if (name.length>50) {
                    showToast(getResString(R.string.max_device_name))
                }else {
                    addDeviceNickname(name)
                }
            }
        }
    }

    private fun addDeviceNickname(name:String){
        item?.let {
            // The activity itself is the coroutine scope
            launch(Dispatchers.IO) {
                // The in-memory copy changes before the database call, whether or not that call
                // returns a row.
                it.nickname = name
                val returnItem = deviceDao.updateDeviceNicknameAndReturn(it.uuid,it.imei,name)
                // A null result skips the UserUtils update and leaves the screen open with no
                // message.
                returnItem?.let {
                    item = it
                    UserUtils.setNickname(item!!.imei, name)
                    // onResultFinish touches the activity, so it runs on Main and not on the IO
                    // thread.
                    withContext(Dispatchers.Main){
                        onResultFinish()
                    }
                }
            }
        }

    }

    override fun initData(savedInstanceState: Bundle?) {

        intent?.getStringExtra("myParam")?.let {
            try {
                item = JSON.parseObject(it,DeviceItem::class.java)
                item?.let {
                    // An empty nickname falls back to the device's own name.
                    val name = if (item!!.nickname.isNotEmpty()) item!!.nickname else item!!.name
                    binding?.etName?.setText(name)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        // Covers both a missing extra and a parse that threw or gave null.
        if (item == null) {
            onFinishBack()
        }
    }

    private fun onFinishBack() {
        showToast(getResString(R.string.http_data_error))
        onFinish()
    }

}
