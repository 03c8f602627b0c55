/*
 * Deletes the signed-in account after the user re-enters the password and confirms in a TipDialog.
 * A text watcher keeps the submit button enabled only while the password field is non-blank, and
 * an eye toggle switches the field between masked and plain text. On confirmation, the md5Str form
 * of the password and the device id are posted as delUser. A code of 1 clears the cached password
 * and sends the user to LoginActivity.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import com.blankj.utilcode.util.StringUtils
import com.dorritro.creatbotmoblie.MyApplication
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.Constant
import com.dorritro.creatbotmoblie.databinding.ActivityDeleteAccountBinding
import com.dorritro.creatbotmoblie.dialog.TipDialog
import com.dorritro.creatbotmoblie.ui.login.LoginActivity
import com.dorritro.creatbotmoblie.util.ACache
import com.dorritro.creatbotmoblie.util.v2.LogUtils
import com.dorritro.creatbotmoblie.util.v2.MyPhoneUtils
import com.dorritro.creatbotmoblie.util.v2.MyUtils
import com.dorritro.creatbotmoblie.util.v2.RequestUtils
import com.dorritro.creatbotmoblie.v3.base.BaseActivity
import android.content.Intent
import org.json.JSONException
import org.json.JSONObject

/**
 * 删除账号
 */
class DeleteAccountActivity : BaseActivity() {

    /**
     * Read only through safe calls, so handlers do nothing while it is null.
     */
    private var binding: ActivityDeleteAccountBinding? = null
    override fun getLayoutId(): Int = R.layout.activity_delete_account
    override fun setContentLayout() {
        binding = ActivityDeleteAccountBinding.inflate(layoutInflater)
        binding?.let { setContentView(it.root) }
    }

    override fun initData(savedInstanceState: Bundle?) {}

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding?.run {
            iTitle.tvTitle.text = getResString(R.string.delete_account)
            iTitle.ivBack.setOnClickListener { onFinish() }

            // 显示/隐藏密码
            toggleShowPassword.setOnClickListener { togglePasswordVisibility() }

            // 确定
            submit.setOnClickListener {
                // Trimmed, so a password of only spaces is rejected with a toast and surrounding
                // spaces are not sent.
                val pwd = password.text.toString().trim()
                if (TextUtils.isEmpty(pwd)) {
                    showToast(getResString(R.string.input_password))
                    return@setOnClickListener
                }
                cancelAccount(pwd)
            }

            password.addTextChangedListener(pwdWatcher)
        }
    }

    /**
     * 监听切换账号密码输入框
     */
    private val pwdWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        // Recomputed after each edit, so emptying the field disables submit again.
        override fun afterTextChanged(s: Editable) { binding?.submit?.isEnabled = checkPwd() }
    }

    /**
     * A null transformationMethod means plain text; isSelected on the toggle is true exactly while
     * the password is visible.
     */
    private fun togglePasswordVisibility() {
        binding?.run {
            password.let {
                if (it.transformationMethod == null) {
                    it.transformationMethod = PasswordTransformationMethod()
                    toggleShowPassword.isSelected = false
                } else {
                    it.transformationMethod = null
                    toggleShowPassword.isSelected = true
                }
                // Move cursor to the end
                it.setSelection(it.text.length)
            }
        }
    }

    /**
     * 密码是否已填写
     */
    private fun checkPwd(): Boolean {
        // If binding is null, the expression becomes the string "null", which is non-empty, so the
        // result is true.
        if (binding?.password?.text.toString().trim().isEmpty()) {
            return false
        }
        return true
    }

    private val requestUtils: RequestUtils by lazy { RequestUtils(this) }

    /**
     * 注销账号
     */
    private fun cancelAccount(password: String) {
        // Without a cached username nothing happens: no dialog and no toast. StringUtils.isEmpty
        // also treats a missing (null) entry as empty.
        val aCache = ACache.get(MyApplication.getContext())
        if (StringUtils.isEmpty(aCache.getAsString("username"))) { return }

        val tipDialog = TipDialog()
        tipDialog.setTip(getResString(R.string.tip_delete_account))
        // The request is built only when the user taps OK; dismissing the dialog sends nothing.
        // The password from the submit click is captured by this lambda.
        tipDialog.setOnOkClickListener {
            try {
                val map = HashMap<String, String>()
                val pwdMd5 = MyUtils.md5Str(password)
                map["pwdMD5"] = pwdMd5
                val deviceId = MyPhoneUtils.getDeviceId(this@DeleteAccountActivity)
                map["terminalID"] = deviceId

                // Same response contract as the password change: only an integer "code" of 1
                // counts as success, and any other code has no visible effect.
                requestUtils.post(Constant.ROOT, "delUser", map, object : RequestUtils.OnListener {
                    override fun onSuccess(res: String) {
                        try {
                            //将字符串转换成JSON对象
                            val responseJSON = JSONObject(res)
                            if (responseJSON.getInt("code") == 1) {
                                showToast(getResString(R.string.delete_user_success))
                                // 清除密码
                                aCache.put("password", "")
                                // 跳转登录
                                val intent = Intent()
                                intent.setClass(this@DeleteAccountActivity, LoginActivity::class.java)
                                startActivity(intent)
                                finish()
                            }
                        } catch (e: JSONException) {
                            // Only JSONException is caught here. The outer catch covers errors
                            // raised while building the map or starting the post.
                            LogUtils.showGGQ("cancelAccount ERROR：${e.message}")
                        }
                    }

                    // Failure and network errors are ignored, so the user stays on this screen
                    // with no message.
                    override fun onFail(res: String) {}
                    override fun onNetErrorAck() {}
                })

            } catch (e: Exception) {
                LogUtils.showGGQ("注销账号 ERROR：${e.message}")
            }
        }
        // Shown on every submit that gets past the username check; the network call starts only
        // from the OK listener above.
        tipDialog.show(supportFragmentManager, "cancel_account_dialog")
    }

}
