/*
 * Lets the user change a device's access password, then records the new password with the server
 * and in the local database. initData reads the device from the "myParam" extra as JSON. The
 * submit button checks the three fields and calls requestChangePassword. For remote devices that
 * method sends a JSON request envelope over the shared WebRTC data channel; for local devices it
 * posts straight to the device's httpUrl. The HTTP callback calls chgWifiPwd directly, while the
 * data-channel reply comes back as an EventBus event with code 4113 that leads to the same call.
 * On success, updateDevicePwd saves the record and closes the screen, so the activity must stay
 * registered on EventBus until the remote reply arrives.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import com.alibaba.fastjson2.JSON
import com.alibaba.fastjson2.JSONObject
import com.blankj.utilcode.util.GsonUtils
import com.dorritro.creatbotmoblie.MyApplication
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.Constant
import com.dorritro.creatbotmoblie.data.db.AppDatabase
import com.dorritro.creatbotmoblie.data.db.Dao.KDeviceDao
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.databinding.ActivityResetDevicePwdBinding
import com.dorritro.creatbotmoblie.util.UserUtils
import com.dorritro.creatbotmoblie.util.v2.MyPhoneUtils
import com.dorritro.creatbotmoblie.util.v2.RequestUtils
import com.dorritro.creatbotmoblie.v3.base.BaseActivity
import com.dorritro.creatbotmoblie.v3.data.HttpResult
import com.dorritro.creatbotmoblie.v3.http.HttpUtils
import com.dorritro.creatbotmoblie.v3.utils.Event
import com.dorritro.creatbotmoblie.v3.utils.EventBusUtils
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.utils.WebRtcUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.webrtc.DataChannel
import java.nio.ByteBuffer

/**
 * 设备修改wifi密码
 */
class ResetDevicePwdActivity : BaseActivity() {



    /**
     * Set in setContentLayout; every access goes through ?. so nothing happens while it is still
     * null.
     */
    private var binding : ActivityResetDevicePwdBinding? = null
    /**
     * The device being edited, parsed in initData; its isRemote, httpUrl, uuid, imei and pwd drive
     * every later step.
     */
    private var item: DeviceItem? = null


    /**
     * All three watchers do the same work: after any edit they re-run checkPwd, so submit is
     * enabled only while every field has non-blank text.
     */
    private val oldPwdWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

        }

        override fun afterTextChanged(editable: Editable) {
            binding?.submit?.isEnabled = checkPwd()
        }
    }

    private val new1PwdWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

        }

        override fun afterTextChanged(editable: Editable) {
            binding?.submit?.isEnabled = checkPwd()
        }
    }

    private val new2PwdWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

        }

        override fun afterTextChanged(editable: Editable) {
            binding?.submit?.isEnabled = checkPwd()
        }
    }

    /**
     * Wires the title bar, the three show/hide toggles, the submit checks and the text watchers
     * onto the inflated binding.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding?.apply {
            iTitle.tvTitle.text = getResString(R.string.change_password)
            iTitle.ivBack.setOnClickListener { onFinish() }
            toggleShowOldPassword.setOnClickListener { toggleOldPasswordVisibility() }
            toggleShowNew1Password.setOnClickListener { toggleNew1PasswordVisibility() }
            toggleShowNew2Password.setOnClickListener { toggleNew2PasswordVisibility() }
            // Checks run in order (old, new, confirm, then match) and stop at the first failure
            // with its own toast.
            submit.setOnClickListener {
                val oldPwd = oldPassword.text.toString().trim()
                if (TextUtils.isEmpty(oldPwd)) {
                    showToast(getResString(R.string.input_old_password))
                    return@setOnClickListener
                }
                val new1Pwd = new1Password.text.toString().trim()
                if (TextUtils.isEmpty(new1Pwd)) {
                    showToast(getResString(R.string.input_new_password))
                    return@setOnClickListener
                }
                val new2Pwd = new2Password.text.toString().trim()
                if (TextUtils.isEmpty(new2Pwd)) {
                    showToast(getResString(R.string.input_new_password_2))
                    return@setOnClickListener
                }

                // The trimmed values are compared, so "abc " and "abc" count as the same password.
                if (!TextUtils.equals(new1Pwd,new2Pwd)){
                    showToast(getResString(R.string.two_password_error))
                    return@setOnClickListener
                }

                // Only the first new field is sent; the confirmation field is used only for the
                // match check above.
                requestChangePassword(oldPwd,new1Pwd)

            }
            oldPassword.addTextChangedListener(oldPwdWatcher)
            new1Password.addTextChangedListener(new1PwdWatcher)
            new2Password.addTextChangedListener(new2PwdWatcher)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // A missing extra or a parse exception leaves item null, which the next check handles.
        intent?.getStringExtra("myParam")?.let{
            try {
                item = JSON.parseObject(it, DeviceItem::class.java)
            }catch (e:Exception){
                e.printStackTrace()
            }
        }

        // The screen is closed with a data-error toast; registration below still runs, and
        // onDestroy undoes it.
        if (item == null){
            onFinishBack()
        }
        // Needed so onEventBusReceive gets the data-channel reply for remote devices.
        EventBusUtils.register(this)
    }

    override fun setContentLayout() {
        binding = ActivityResetDevicePwdBinding.inflate(layoutInflater)
        binding?.apply {
            setContentView(root)
        }
    }


    /**
     * A null transformation means the text is shown. Each tap switches between masked and shown,
     * and the selected state of the toggle matches the shown state.
     */
    private fun toggleOldPasswordVisibility() {
        binding?.apply {
            if (oldPassword.transformationMethod == null) {
                oldPassword.transformationMethod = PasswordTransformationMethod()
                toggleShowOldPassword.isSelected = false
            } else {
                oldPassword.transformationMethod = null
                toggleShowOldPassword.isSelected = true
            }
            // Puts the cursor back at the end of the text after the display mode changes.
            oldPassword.setSelection(oldPassword.text.length)
        }
    }

    private fun toggleNew1PasswordVisibility() {
        binding?.apply {
            if (new1Password.transformationMethod == null) {
                new1Password.transformationMethod = PasswordTransformationMethod()
                toggleShowNew1Password.isSelected = false
            } else {
                new1Password.transformationMethod = null
                toggleShowNew1Password.isSelected = true
            }
            new1Password.setSelection(new1Password.text.length)
        }
    }

    private fun toggleNew2PasswordVisibility() {
        binding?.apply {
            if (new2Password.transformationMethod == null) {
                new2Password.transformationMethod = PasswordTransformationMethod()
                toggleShowNew2Password.isSelected = false
            } else {
                new2Password.transformationMethod = null
                toggleShowNew2Password.isSelected = true
            }
            new2Password.setSelection(new2Password.text.length)
        }
    }

    /**
     * True only when all three fields have non-blank text after trimming; used to enable the
     * submit button.
     */
    private fun checkPwd():Boolean{
        if (binding?.oldPassword?.text.toString().trim().isNotEmpty()){
            if (binding?.new1Password?.text.toString().trim().isNotEmpty()){
                if (binding?.new2Password?.text.toString().trim().isNotEmpty()){
                    return true
                }
            }
        }
        return false
    }


    /**
     * Sends the password change by one of two transports; either way the reply is parsed as an
     * HttpResult before chgWifiPwd is called.
     */
    private fun requestChangePassword(old:String,new:String){
        if (item == null) return
        LogUtils.logGGQ("===设备===>："+item?.isRemote)


        // The same body, with new_password and password, is used by both the remote and the local
        // path.
        val json = JSONObject()
        json["new_password"] = new
        json["password"] = old
        // The loading indicator is dismissed by whichever callback receives the reply; on the
        // remote path that is the 4113 event, or right away when the channel is not open.
        showLoading()

        // The envelope describes an HTTP request for the far side to carry out: method, path,
        // headers, params, and an id that tags it as the change-password request.
        if (item!!.isRemote){// 远程设备通过数据通道修改
            val root = JSONObject()
            root["method"] = "POST"
            root["path"] = "/access/user/password"
            root["id"] = WebRtcUtils.IdConstant.CHANGE_PASSWORD

            val headers = JSONObject()
            headers["Content-Type"] = "application/json"
            root["headers"] = headers
            root["params"] = json

            val json: String = root.toString()
            // The data channel comes from MyApplication; sendData drops the message silently if
            // the channel is null or not open.
            val channel = MyApplication.shared().getHttpDataChannel()
            if (channel == null || channel.state() != DataChannel.State.OPEN) {
                dismissLoading()
                showToast(getResString(R.string.http_data_error))
                return
            }
            sendData(channel, json.toByteArray())
            return
        }
        if (item!!.httpUrl.isEmpty()) {
            dismissLoading()
            showToast(getResString(R.string.http_data_error))
            return
        }

        // Local path: posts the JSON body to the device's own httpUrl under the same path as the
        // remote envelope.
        HttpUtils.post("${item!!.httpUrl}/access/user/password", json.toJSONString(),object :
            HttpUtils.ResultCallback {
            override fun onSuccess(result: String?){
                LogUtils.logGGQ("修改密码结果 成功："+result)

                // The reply is handled on the UI thread. On success the new password is read again
                // from the first new field, not from the new argument.
                runOnUiThread {
                    dismissLoading()
                    try {
                        var mResult: HttpResult = GsonUtils.fromJson(result, HttpResult::class.java)
                        if (mResult.isSuccess){
                            chgWifiPwd(binding?.new1Password?.text.toString().trim())
                        }else{
                            showToast(mResult.body?.error?.message)
                        }

                    }catch (e:Exception){
                        LogUtils.logGGQ("本地修改密码解析异常")
                    }

                }
            }

            // On transport failure the message from HttpUtils is shown as is, and the screen stays
            // open for a retry.
            override fun onFailure(code: Int, message: String?){
                LogUtils.logGGQ("修改密码结果 失败：${code} ： ${message}")
                runOnUiThread {
                    dismissLoading()
                    showToast(message)
                }
            }
        })

    }



    /**
     * Used when the device extra cannot be read; shows a generic data error and closes.
     */
    private fun onFinishBack() {
        showToast(getResString(R.string.http_data_error))
        onFinish()
    }


    /**
     * 发送数据
     */
     fun sendData(httpDataChannel: DataChannel?, data: ByteArray?) {
        // Returns quietly on a null channel or null payload, so no request is sent and no reply
        // event follows.
        if (httpDataChannel == null || data == null) return
        try {
            // 在IO线程发送
            launch(Dispatchers.IO) {
                // The state is checked when the IO coroutine runs; if the channel is not OPEN by
                // then, the data is discarded.
                if (httpDataChannel.state() == DataChannel.State.OPEN) {
                    // Sent as a binary message holding the UTF-8 bytes of the JSON string.
                    val buffer = DataChannel.Buffer(ByteBuffer.wrap(data), true)
                    httpDataChannel.send(buffer)
                }
            }
        }catch (e:Exception){
            LogUtils.logGGQ("sendData error:${e.message}")
        }

    }


    /**
     * webrtc发回来的数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun <T> onEventBusReceive(event: Event<T>?) {
        if (event == null) return
        // Only code 4113 is handled, as the reply to the change-password request; all other events
        // are ignored here.
        when (event.code) {
            4113 -> {
                runOnUiThread {
                    dismissLoading()
                    try {
                        LogUtils.logGGQ("远程修改密码数据："+event.data.toString())
                        // The event data is parsed as an HttpResult, and success or error is
                        // handled the same way as on the HTTP path.
                        var mResult: HttpResult = GsonUtils.fromJson(
                            event.data.toString(),
                            HttpResult::class.java
                        )
                        if (mResult.isSuccess){
                            chgWifiPwd(binding?.new1Password?.text.toString().trim())
                        }else{
                            showToast(mResult.body?.error?.message)
                        }

                    }catch (e:Exception){
                        LogUtils.logGGQ("远程修改密码解析异常")
                    }
                }

            }
        }
    }


    /**
     * Reports the new password to the server under this user, this phone's device id and the
     * device's imei; the local record is only updated after the server accepts it.
     */
    fun chgWifiPwd(newPwd:String){
        val params = mutableMapOf<String, String?>(
            "userId" to UserUtils.getUuid(),
            "terminalID" to MyPhoneUtils.getDeviceId(MyApplication.getContext()),
            "wifiId" to item?.imei,
            "wifiPwd" to newPwd
        )
        requestUtils.post(Constant.ROOT, "chgWifiPwd", params, object : RequestUtils.OnListener {
            override fun onSuccess(res: String?) {
                LogUtils.logGGQ("验证密码结果："+res)
                runOnUiThread {
                    dismissLoading()
                    // An empty or null response only dismisses the loading indicator and leaves
                    // the screen open.
                    if (res != null && !TextUtils.isEmpty(res)) {
                        try {
                            val jsonObject_all = org.json.JSONObject(res)
                            // The server signals success with code "1"; its msg is passed on and
                            // shown as the success toast if it is not empty.
                            if (jsonObject_all.getString("code") == "1") {
                                updateDevicePwd(newPwd,jsonObject_all.getString("msg"))
                            } else {
                                showToast(getResString(R.string.password_changed_error))
                            }
                        } catch (e: Exception) {
                            LogUtils.logGGQ("修改密码异常："+e )
                            showToast(getResString(R.string.password_changed_error))
                        }
                    }
                }
            }

            override fun onFail(res: String?) {
                runOnUiThread {
                    dismissLoading()
                    showToast(res)
                }
            }

            // On network error only the loading indicator is dismissed; no message is shown.
            override fun onNetErrorAck() {
                runOnUiThread {
                    dismissLoading()
                }
            }


        })
    }


    /**
     * Created lazily because it needs the activity instance.
     */
    private val requestUtils: RequestUtils by lazy {
        RequestUtils(this@ResetDevicePwdActivity)
    }

    /**
     * The database DAO is built on first use from the application context.
     */
    private val deviceDao: KDeviceDao by lazy {
        AppDatabase.getInstance(MyApplication.shared()).kDeviceDao()
    }

    /**
     * Sets the in-memory pwd first, then updates the stored row keyed by uuid and imei on IO, then
     * returns to Main to toast and close. If item is null, nothing happens and the screen stays
     * open.
     */
    private fun updateDevicePwd(newPwd:String,msg:String){
        item?.let {
            it.pwd = newPwd
            launch(Dispatchers.IO){
                deviceDao.updateDevicePwd(it.uuid,it.imei,it.pwd)
                withContext(Dispatchers.Main){
                    // The server's msg takes priority; the built-in success string is used only
                    // when msg is empty.
                    if (!TextUtils.isEmpty(msg)){
                        showToast(msg)
                    }else{
                        showToast(getResString(R.string.password_changed_successfully))
                    }
                    onFinish()
                }

            }
        }
    }

    /**
     * Pairs with the registration in initData so the finished activity no longer receives
     * data-channel events.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_reset_device_pwd
    }

}
