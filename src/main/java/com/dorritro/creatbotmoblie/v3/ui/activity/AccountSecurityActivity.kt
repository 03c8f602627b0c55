/*
 * Account security screen whose two rows open ChangeAccountPwdActivity and DeleteAccountActivity.
 * It loads no data, and initView skips its setup while binding is null, so setContentLayout must
 * inflate binding first.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import android.os.Bundle

import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.databinding.ActivityAccountSecurityBinding
import com.dorritro.creatbotmoblie.v3.base.BaseActivity

/**
 * desc   : 账户安全页面
 */
class AccountSecurityActivity : BaseActivity() {

    /**
     * Filled in setContentLayout, which sets its root as the content view.
     */
    private var binding : ActivityAccountSecurityBinding?=null

    /**
     * 初始化View
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding?.let {
            //region TitleBar
            it.iTitle.tvTitle.text = getResString(R.string.account_security)
            it.iTitle.ivBack.setOnClickListener { onFinish() }
            //endregion
            it.llChangePassword.setOnClickListener { onStartActivity(ChangeAccountPwdActivity::class.java)}
            it.llDeleteAccount.setOnClickListener { onStartActivity(DeleteAccountActivity::class.java)}
        }
    }

    /**
     * 初始化数据
     */
    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun setContentLayout() {
        binding = ActivityAccountSecurityBinding.inflate(layoutInflater)
        binding?.also { setContentView(it.root) }
    }

    /**
     * Returns the layout resource matching the binding inflated in setContentLayout.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_account_security
    }
}
