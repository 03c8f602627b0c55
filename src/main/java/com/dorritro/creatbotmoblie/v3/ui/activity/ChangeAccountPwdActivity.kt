/*
 * Lets a signed-in user change the account password. The old, new and repeated entries feed a
 * submit handler that checks each is non-blank and that the two new entries match, then calls
 * requestChangePassword. Text watchers on all three fields recompute the submit button's enabled
 * state through checkPwd. Each eye toggle flips its field between masked and plain text. The
 * request sends the md5Str forms of both passwords plus the device id and shows a wait dialog
 * while it runs; a response code of 1 clears the cached password and opens LoginActivity.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import com.dorritro.creatbotmoblie.MyApplication
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.Constant
import com.dorritro.creatbotmoblie.databinding.ActivityChangeAccountPwdBinding
import com.dorritro.creatbotmoblie.dialog.WaitDialog
import com.dorritro.creatbotmoblie.ui.login.LoginActivity
import com.dorritro.creatbotmoblie.ui.register.RegisterActivity
import com.dorritro.creatbotmoblie.util.ACache
import com.dorritro.creatbotmoblie.util.v2.LogUtils
import com.dorritro.creatbotmoblie.util.v2.MyPhoneUtils
import com.dorritro.creatbotmoblie.util.v2.MyUtils
import com.dorritro.creatbotmoblie.util.v2.RequestUtils
import com.dorritro.creatbotmoblie.v3.base.BaseActivity
import org.json.JSONObject

/**
 * 修改账号密码
 */
class ChangeAccountPwdActivity : BaseActivity() {

    /**
     * Filled in setContentLayout and read only through safe calls elsewhere, so every handler
     * quietly does nothing while it is null.
     */
    private var binding: ActivityChangeAccountPwdBinding? = null
    override fun getLayoutId(): Int = R.layout.activity_change_account_pwd
    override fun setContentLayout() {
        binding = ActivityChangeAccountPwdBinding.inflate(layoutInflater)
        binding?.run { setContentView(root) }
    }

    override fun initData(savedInstanceState: Bundle?) {}

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Everything in this block runs only when binding is set; with a null binding no listener
        // is attached.
        binding?.run {
            iTitle.tvTitle.text = getResString(R.string.change_password)
            iTitle.ivBack.setOnClickListener { onFinish() }

            // 显示/隐藏旧密码
            toggleShowOldPassword.setOnClickListener { toggleOldPasswordVisibility() }
            // 显示/隐藏新密码
            toggleShowNew1Password.setOnClickListener { toggleNew1PasswordVisibility() }
            // 显示/隐藏确定密码
            toggleShowNew2Password.setOnClickListener { toggleNew2PasswordVisibility() }
            // 忘记密码
            tvForgetPassword.setOnClickListener { register("frg") }

            // 提交
            submit.setOnClickListener {
                // Each field is trimmed before the check, so input of only spaces counts as empty
                // and surrounding spaces never reach the request. The first empty field, checked
                // in the order old, new, repeat, decides which toast is shown.
                val oldPwd = oldPassword.text.toString().trim()
                if (TextUtils.isEmpty(oldPwd)) {
                    showToast(getResString(R.string.input_old_password))
                    return@setOnClickListener
                }
                val newPwd = new1Password.text.toString().trim()
                if (TextUtils.isEmpty(newPwd)) {
                    showToast(getResString(R.string.input_new_password))
                    return@setOnClickListener
                }
                val rPwd = new2Password.text.toString().trim()
                if (TextUtils.isEmpty(rPwd)) {
                    showToast(getResString(R.string.input_new_password_2))
                    return@setOnClickListener
                }

                // 两次密码不匹配
                if (!TextUtils.equals(newPwd, rPwd)) {
                    // Reached only when the trimmed values differ; because both sides are trimmed,
                    // "abc" and " abc " count as equal and "abc" is what gets sent.
                    showToast(getResString(R.string.two_password_error))
                    return@setOnClickListener
                }

                // 请求修改密码
                requestChangePassword(oldPwd, newPwd)
            }

            // 监听切换账号密码输入框
            oldPassword.addTextChangedListener(oldPwdWatcher)
            // All three watchers run the same checkPwd, so editing any one field re-evaluates all
            // three.
            new1Password.addTextChangedListener(new1PwdWatcher)
            new2Password.addTextChangedListener(new2PwdWatcher)
        }
    }

    /**
     * 监听切换账号密码输入框
     */
    private val oldPwdWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        // Runs after every edit, deletions included, so clearing any field disables submit again;
        // the other two watchers repeat this exactly.
        override fun afterTextChanged(s: Editable) { binding?.submit?.isEnabled = checkPwd() }
    }
    /**
     * 监听切换账号密码输入框
     */
    private val new1PwdWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) { binding?.submit?.isEnabled = checkPwd() }
    }
    /**
     * 监听切换账号密码输入框
     */
    private val new2PwdWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) { binding?.submit?.isEnabled = checkPwd() }
    }

    /**
     * 注册账号
     */
    private fun register(path: String) {
        // Passes the given path string as the "path" extra, then calls onFinish after launching
        // RegisterActivity.
        val intent = Intent(this, RegisterActivity::class.java)
        intent.putExtra("path", path)
        startActivity(intent)
        onFinish()
    }

    /**
     * A null transformationMethod means the text is shown plainly. The toggle swaps between that
     * and PasswordTransformationMethod, and the button's selected state is true exactly while the
     * text is visible.
     */
    private fun toggleOldPasswordVisibility() {
        binding?.run {
            oldPassword.let {
                if (it.transformationMethod == null) {
                    it.transformationMethod = PasswordTransformationMethod()
                    toggleShowOldPassword.isSelected = false
                } else {
                    it.transformationMethod = null
                    toggleShowOldPassword.isSelected = true
                }
                // Move cursor to the end
                it.setSelection(it.text.length)
            }
        }

    }

    /**
     * Same scheme as toggleOldPasswordVisibility, applied to the first new-password field and its
     * toggle.
     */
    private fun toggleNew1PasswordVisibility() {
        binding?.run {
            new1Password.let {
                if (it.transformationMethod == null) {
                    it.transformationMethod = PasswordTransformationMethod()
                    toggleShowNew1Password.isSelected = false
                } else {
                    it.transformationMethod = null
                    toggleShowNew1Password.isSelected = true
                }
                // Move cursor to the end
                it.setSelection(it.text.length)
            }
        }
    }

    /**
     * Same scheme again, for the repeat field and its toggle.
     */
    private fun toggleNew2PasswordVisibility() {
        binding?.run {
            new2Password.let {
                if (it.transformationMethod == null) {
                    it.transformationMethod = PasswordTransformationMethod()
                    toggleShowNew2Password.isSelected = false
                } else {
                    it.transformationMethod = null
                    toggleShowNew2Password.isSelected = true
                }
                // Move cursor to the end
                it.setSelection(it.text.length)
            }
        }
    }

    /**
     * 三个密码输入框是否都已填写
     */
    private fun checkPwd(): Boolean {
        // With binding null, each safe call yields null, whose toString() is the string "null", so
        // the check reports true. With binding set, a field holding only spaces counts as empty.
        if (binding?.oldPassword?.text.toString().trim().isEmpty()
            || binding?.new1Password?.text.toString().trim().isEmpty()
            || binding?.new2Password?.text.toString().trim().isEmpty()) {
            return false
        }
        return true
    }

    /**
     * Created on first use, which is the first submit that passes validation.
     */
    private val requestUtils: RequestUtils by lazy { RequestUtils(this) }

    /**
     * 请求修改密码
     */
    private fun requestChangePassword(oldPassword: String, newPassword: String) {
        // loading
        WaitDialog.getInstance(R.string.change_password_loading)
            .setShowCancel(true)
            .setTimeOut(30000)
            .show(supportFragmentManager, "wait_dialog")

        // The wait dialog shown just above can be cancelled and times out after 30000 ms (30
        // seconds); each callback below closes it if it is still showing. Both passwords go
        // through MyUtils.md5Str and are sent under oldPwdMD5 and pwdMD5, with terminalID taken
        // from MyPhoneUtils.getDeviceId.
        val map = HashMap<String, String>()
        val oldPwdMd5 = MyUtils.md5Str(oldPassword)
        map["oldPwdMD5"] = oldPwdMd5
        val pwdMd5 = MyUtils.md5Str(newPassword)
        map["pwdMD5"] = pwdMd5
        val deviceId = MyPhoneUtils.getDeviceId(this)
        map["terminalID"] = deviceId

        requestUtils.post(Constant.ROOT, "changePWD", map, object : RequestUtils.OnListener {
            override fun onSuccess(res: String) {
                if (WaitDialog.isShowing()) { WaitDialog.close() }
                try {
                    //将字符串转换成JSON对象
                    val responseJSON = JSONObject(res)
                    // Only an integer "code" of 1 counts as success. Any other code leaves the
                    // user here with no message. A body that is not JSON, or lacks "code", makes
                    // JSONObject or getInt throw, which is caught and logged below.
                    if (responseJSON.getInt("code") == 1) {
                        showToast(getResString(R.string.password_changed_successfully))
                        // 清除密码
                        val aCache = ACache.get(MyApplication.getContext())
                        // The cached entry is overwritten with an empty string rather than
                        // removed, so it no longer holds the old password.
                        aCache.put("password", "")
                        // 跳转登录
                        val intent = Intent()
                        intent.setClass(this@ChangeAccountPwdActivity, LoginActivity::class.java)
                        startActivity(intent)
                        finish()
                    }
                } catch (e: Exception) {
                    LogUtils.showGGQ("修改密码 ERROR：${e.message}")
                }
            }

            // Failure and network-error callbacks only close the dialog; no toast is shown and the
            // fields keep their contents.
            override fun onFail(res: String) {
                if (WaitDialog.isShowing()) { WaitDialog.close() }
            }

            override fun onNetErrorAck() {
                if (WaitDialog.isShowing()) { WaitDialog.close() }
            }
        })
    }

}
