/*
 * Shows a four-page control screen whose fragments all share one app-scoped KlipperViewModel.
 * initView finds the views and makes both the dismiss area and the down handle close the activity.
 * initData then observes the view model's loading and toast events, builds the pager and its tabs,
 * and opens the requested start page. It needs the tab layout and pager found in initView, and
 * stops early if either is missing.
 */
package com.dorritro.creatbotmoblie.klipper.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.klipper.ui.fragment.ControlAxisFragment
import com.dorritro.creatbotmoblie.klipper.ui.fragment.ControlComsFragment
import com.dorritro.creatbotmoblie.klipper.ui.fragment.ControlConsoleFragment
import com.dorritro.creatbotmoblie.klipper.ui.fragment.ControlFanFragment
import com.dorritro.creatbotmoblie.klipper.vm.KlipperViewModel
import com.dorritro.creatbotmoblie.v3.base.BaseActivity
import com.dorritro.creatbotmoblie.v3.base.BaseFragment
import com.dorritro.creatbotmoblie.v3.manager.AppScope
import com.dorritro.creatbotmoblie.v3.manager.MyFragmentStateAdapter
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * 控制页面
 */
class ControlPageActivity : BaseActivity() {
    private var tab: TabLayout? = null
    private var pager: ViewPager2? = null
    private var viewDismiss: View? = null
    private var llDown: LinearLayout? = null

    /**
     * Lazy, so it is fetched once and the same instance is handed to every page fragment below.
     */
    private val viewModel by lazy { AppScope.getAppScopeViewModel(KlipperViewModel::class.java) }

    /**
     * Titles are looked up by pager position, so their order must match the fragment order in
     * list.
     */
    private val tabs by lazy {
        listOf(
            getString(R.string.axis_move),
            getString(R.string.coms),
            getString(R.string.console),
            getString(R.string.fan)
        )
    }

    private val list by lazy {
        listOf<BaseFragment>(
            ControlAxisFragment.getInstance(viewModel),
            ControlComsFragment.getInstance(viewModel),
            ControlConsoleFragment.getInstance(viewModel),
            ControlFanFragment.getInstance(viewModel)
        )
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        viewDismiss = findViewById(R.id.view_dismiss)
        viewDismiss?.setOnClickListener { finish() }

        llDown = findViewById(R.id.ll_down)
        llDown?.setOnClickListener { finish() }

        tab = findViewById(R.id.tabLayout)
        pager = findViewById(R.id.pager)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // These observers are set before the early return, so loading and toast events still show
        // even if the tabs or pager are missing.
        viewModel.defUI.showDialog.observe(this) { showLoading() }
        viewModel.defUI.dismissDialog.observe(this) { dismissLoading() }
        viewModel.defUI.toastEvent.observe(this) { showToast(it) }

        if (tab == null || pager == null) return

        // Missing extras fall back to page 0 and to controllable; isUnControl is only logged.
        val pageIndex = intent?.getIntExtra("page_index", 0) ?: 0
        val isUnControl = intent?.getBooleanExtra("is_uncontrol", false) ?: false
        LogUtils.logGGQ("控制页面:$pageIndex")
        // The limit equals the page count (4), so every page stays alive while tabs switch, and
        // swiping is off so pages change only through the tabs.
        pager?.offscreenPageLimit = list.size
        pager?.isUserInputEnabled = false
        if (isUnControl) {
            LogUtils.logGGQ("不可控制")
        }
        tab?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    hideKeyboard()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
        pager?.adapter = MyFragmentStateAdapter(this, list)

        // Each tab gets an inflated custom view titled from tabs[position]; attach runs after the
        // adapter is set.
        TabLayoutMediator(tab!!, pager!!) { tab, position ->
            // 填充自定义TabLayout
            val inflate = layoutInflater.inflate(R.layout.tab_layout, null)
            val tabTitle = inflate.findViewById<TextView>(R.id.tv_tab)
            tabTitle.text = tabs[position]
            tab.customView = inflate
        }.attach()

        // A start page above 0, such as 2 for the console, sets disableControlData to true and
        // jumps there without animation; page 0 leaves the flag unchanged.
        if (pageIndex > 0) {
            viewModel.disableControlData.postValue(true)
            pager?.setCurrentItem(pageIndex, false)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_control_page
    }
}
