/*
 * Screen for choosing the app language among system default, Chinese and English. setContentLayout
 * creates the view binding, and both initView and initData skip all work while it is null, so the
 * base activity must call setContentLayout first. initView wires the back arrow and three choice
 * rows. Each row passes a language code to LocaleUtils.changeAppLanguage with SplashActivity as
 * the target. initData highlights the single row that matches the current language code.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import android.os.Bundle
import android.text.TextUtils
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.databinding.ActivityLanguageSettingBinding
import com.dorritro.creatbotmoblie.ui.v2.SplashActivity
import com.dorritro.creatbotmoblie.util.LocaleUtils
import com.dorritro.creatbotmoblie.v3.base.BaseActivity
import com.dorritro.creatbotmoblie.v3.utils.UIUtils

class LanguageSettingActivity : BaseActivity() {

    /**
     * Null until setContentLayout inflates it, which is why every access uses a safe call.
     */
    private var binding: ActivityLanguageSettingBinding? = null

    /**
     * The drawables and colours are lazy, so they are resolved only on first use in initData, once
     * the activity exists.
     */
    private val icSelected by lazy {
        UIUtils.getDrawable(R.drawable.ic_language_selected)
    }

    private val icUnselected by lazy {
        UIUtils.getDrawable(R.drawable.ic_language_unselected)
    }

    private val colorSelected by lazy {
        UIUtils.getColor(R.color.black_333)
    }
    private val colorUnselected by lazy {
        UIUtils.getColor(R.color.black_666)
    }
    /**
     * Cached on first read, so the highlight reflects the language at that moment and is not
     * re-read later in this instance.
     */
    private val language by lazy {
        LocaleUtils.getCurrentLanguage(this)
    }


    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding?.apply {
            iTitle.tvTitle.text = getResString(R.string.language_setting)
            iTitle.ivBack.setOnClickListener {
                onFinish()
            }

            // The codes "zh" and "en" are the same values initData compares against. Any other
            // current value, including "sys", falls into the system-default highlight.
            llSys.setOnClickListener {
                LocaleUtils.changeAppLanguage(
                    this@LanguageSettingActivity,
                    "sys",
                    SplashActivity::class.java
                )
            }

            llCn.setOnClickListener {
                LocaleUtils.changeAppLanguage(
                    this@LanguageSettingActivity,
                    "zh",
                    SplashActivity::class.java
                )
            }

            llEn.setOnClickListener {
                LocaleUtils.changeAppLanguage(
                    this@LanguageSettingActivity,
                    "en",
                    SplashActivity::class.java
                )
            }
        }

    }

    override fun initData(savedInstanceState: Bundle?) {
        binding?.apply {

            // Exactly one row ends up selected. TextUtils.equals tolerates a null language, which
            // simply fails both checks.
            if (TextUtils.equals("zh", language)) {
                tvCnName.setTextColor(colorSelected)
                ivCnIcon.background = icSelected

                tvSysName.setTextColor(colorUnselected)
                ivSysIcon.background = icUnselected

                tvEnName.setTextColor(colorUnselected)
                ivEnIcon.background = icUnselected
            } else if (TextUtils.equals("en", language)) {
                tvEnName.setTextColor(colorSelected)
                ivEnIcon.background = icSelected

                tvSysName.setTextColor(colorUnselected)
                ivSysIcon.background = icUnselected

                tvCnName.setTextColor(colorUnselected)
                ivCnIcon.background = icUnselected
            } else {
                tvSysName.setTextColor(colorSelected)
                ivSysIcon.background = icSelected

                tvCnName.setTextColor(colorUnselected)
                ivCnIcon.background = icUnselected

                tvEnName.setTextColor(colorUnselected)
                ivEnIcon.background = icUnselected
            }
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_language_setting
    }

    override fun setContentLayout() {
        // Inflates the same layout that getLayoutId names and sets its root as the content, giving
        // initView and initData a non-null binding.
        binding = ActivityLanguageSettingBinding.inflate(layoutInflater)
        binding?.apply {
            setContentView(root)
        }
    }


}
