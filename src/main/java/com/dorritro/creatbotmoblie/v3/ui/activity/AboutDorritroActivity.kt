/*
 * Shows the app version, links to the service agreement and privacy policy, and asks a server
 * whether a newer release exists. checkVersion posts the device id to getVersion. On code 1 it
 * compares the server Version with the installed one through checkVersionName and versionToInt,
 * then shows or hides the dot on the main thread. Only the user-triggered check (isShow true)
 * opens the update dialog or the up-to-date toast; the check from initData just sets the dot.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.blankj.utilcode.util.AppUtils
import com.dorritro.creatbotmoblie.MyApplication
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.Constant
import com.dorritro.creatbotmoblie.databinding.ActivityAboutDorritroBinding
import com.dorritro.creatbotmoblie.dialog.TipDialog
import com.dorritro.creatbotmoblie.ui.control.WebActivity
import com.dorritro.creatbotmoblie.util.v2.LogUtils.showGGQ
import com.dorritro.creatbotmoblie.util.v2.MyPhoneUtils
import com.dorritro.creatbotmoblie.util.v2.RequestUtils
import com.dorritro.creatbotmoblie.v3.base.BaseActivity
import com.dorritro.creatbotmoblie.v3.ext.toGone
import com.dorritro.creatbotmoblie.v3.ext.toVisible
import com.dorritro.creatbotmoblie.v3.utils.UIUtils

import org.json.JSONObject

/**
 * desc   : 关于Creatbot页面
 */
class AboutDorritroActivity : BaseActivity() {

    /**
     * Set in setContentLayout; initView skips all setup while it is still null, so the layout must
     * be inflated first.
     */
    private var binding: ActivityAboutDorritroBinding? = null
    /**
     * Created on first use, at the first checkVersion call.
     */
    private val requestUtils: RequestUtils by lazy { RequestUtils(this) }

    /**
     * 初始化View
     */

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding?.let {
            //region TitleBar
            it.iTitle.tvTitle.text = getResString(R.string.about_dorritro)
            it.iTitle.ivBack.setOnClickListener { onFinish()}
            //endregion

            it.version.text = "v" + getString(R.string.about_version, AppUtils.getAppVersionName())

            it.llServiceAgreement.setOnClickListener {
                // The agreement URL depends on the change_lang string: when it equals this literal
                // the EN constant is used, otherwise the ZH one.
                if(getString(R.string.change_lang)=="CN (language)"){
                    val i = Intent(this,WebActivity::class.java)
                    i.putExtra("url", Constant.EN_SERVICE_AGREEMENT)
                    startActivity(i)
                }else{
                    val i = Intent(this,WebActivity::class.java)
                    i.putExtra("url", Constant.ZH_SERVICE_AGREEMENT)
                    startActivity(i)
                }
            }
            // Chooses the privacy policy URL by the same change_lang test as the agreement above.
            it.llPrivacyPolicy.setOnClickListener {
                if(getString(R.string.change_lang)=="CN (language)"){
                    val i = Intent(this,WebActivity::class.java)
                    i.putExtra("url", Constant.EN_PRIVACY_POLICY)
                    startActivity(i)
                }else{
                    val i = Intent(this,WebActivity::class.java)
                    i.putExtra("url", Constant.ZH_PRIVACY_POLICY)
                    startActivity(i)
                }
            }
            // Manual check: passes true, so the user gets a dialog or a toast with the result.
            it.llUpdateApp.setOnClickListener { checkVersion(true) }
    }
    }

    /**
     * isShow decides whether the outcome is shown to the user; the dot is updated either way.
     * onFail and onNetErrorAck are empty, so failed requests change nothing on screen.
     */
    private fun checkVersion(isShow: Boolean) {
        val map = HashMap<String, String>()
        map["platform"] = "android"
        val deviceId = MyPhoneUtils.getDeviceId(MyApplication.getContext())
        map["terminalID"] = deviceId
        requestUtils.post(
            Constant.ROOT, "getVersion", map,
            object : RequestUtils.OnListener {
                override fun onSuccess(res: String) {
                    showGGQ("版本更新：$res")

                    try {
                        val jsonObject = JSONObject(res)
                        val code: Int = jsonObject.getInt("code")
                        // Code 1 means data carries Version, log and Forced; any other code shows
                        // the server's msg as a toast. A missing field throws into the catch
                        // below, which only logs.
                        if (code == 1) {
                            val dataJson = jsonObject.getJSONObject("data")
                            val log = dataJson.getString("log")
                            showGGQ("data:$dataJson")
                            val isUpdate = checkVersionName(
                                dataJson.getString("Version"), AppUtils.getAppVersionName()
                            )

                            showGGQ("版本更新：是否更新：$isUpdate")
                            if (isUpdate) {
                                // View work is wrapped in runOnUiThread so it runs on the main
                                // thread, whatever thread delivers onSuccess.
                                runOnUiThread {
                                    binding?.viewDot?.toVisible()

                                    if (isShow) {
                                        val force: String? = dataJson.getString("Forced")
                                        // The update is not forced when Forced is empty or "False"
                                        // in any case. Any other value, such as "True", forces it:
                                        // the dialog gets one button and cannot be dismissed.
                                        val isForce = !force.isNullOrEmpty() && !force.equals("False", ignoreCase = true)
                                        val dialog = TipDialog()
                                        dialog.setCancel(getResString(R.string.cancel_next_time))
                                        dialog.setConfirm(getResString(R.string.confirm_update_now))
                                        dialog.setSingleButton(isForce)
                                        dialog.setCancelable(!isForce)
                                        if (UIUtils.isNotEmpty(log)) dialog.setTip(log)
                                        dialog.setOnOkClickListener {
                                            val intent = Intent(
                                                Intent.ACTION_VIEW,
                                                Uri.parse("https://www.vendor.example/cloud")
                                            )
                                            // Falls back to a toast when no app on the device can
                                            // handle the view intent.
                                            if (intent.resolveActivity(packageManager) != null) {
                                                //会打开浏览器
                                                startActivity(intent)
                                            } else {
                                                //手机里都没安装浏览器，那就没办法了，哈哈哈。。
                                                showToast(getResString(R.string.browser_error))
                                            }
                                        }
                                        dialog.show(supportFragmentManager, "version_dialog")
                                    }
                                }
                            } else {
                                runOnUiThread {
                                    binding?.viewDot?.toGone()
                                    if (isShow) showToast(getResString(R.string.version_latest_tip))
                                }
                            }
                        } else {
                            val msg = jsonObject.getString("msg")
                            showToast(msg)
                        }
                    } catch (e: Exception) {
                        showGGQ("用户登录 requestLogin ERROR：" + e.message)

                    }


                }

                override fun onFail(res: String) {

                }

                override fun onNetErrorAck() {

                }

            }, false
        )

    }

    /**
     * 初始化数据
     */
    override fun initData(savedInstanceState: Bundle?) {
        // Silent check on open: only the dot shows whether an update exists.
        checkVersion(false)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_about_dorritro
    }

    override fun setContentLayout() {
        binding = ActivityAboutDorritroBinding.inflate(layoutInflater)
        binding?.also { setContentView(it.root) }
    }

    /**
     * Returns true only when both strings are non-empty and the server version encodes to a larger
     * number. For example, server 2.1.0 gives 2001000 and current 2.0.5 gives 2000005, so an
     * update is reported.
     */
    private fun checkVersionName(version: String?, current: String?): Boolean {
        var result = false
        //判断是否当前版本更新
        if (!version.isNullOrEmpty()) {
            if (!current.isNullOrEmpty()) {
                try {
                    val systemVersion = versionToInt(version)
                    val currentVersion = versionToInt(current)
                    showGGQ("版本更新： 系统版本：$systemVersion-当前版本：$currentVersion")

                    //服务器版本更高则需要更新
                    if (systemVersion > currentVersion) result = true
                } catch (_: Exception) {
                }
            }
        }
        return result
    }

    /**
     * Packs the dot-separated parts into one Int, three decimal digits per part. Non-numeric parts
     * are dropped and each part is clamped to 0..999, so 1.2.10 becomes (1*1000+2)*1000+10 =
     * 1002010.
     */
    private fun versionToInt(version: String): Int {
        return version.split(".")
            .mapNotNull { it.toIntOrNull() } // 可转换的
            .fold(0) { acc, part ->
                // 每段占三位（限制在0-999）
                acc * 1000 + part.coerceIn(0, 999)
            }
    }

}
