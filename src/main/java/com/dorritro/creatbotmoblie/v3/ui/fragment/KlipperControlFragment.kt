/*
 * Shows a bottom-sheet dialog that holds four printer-control pages (axis, coms, console, fan) in
 * a ViewPager2 linked to a TabLayout. The device, view model and both data channels passed in go
 * unchanged to every child page, so all pages work against the same printer and view model. Views
 * are bound in onViewCreated, then the pager adapter is set and TabLayoutMediator attaches. The
 * titles in tabs and the pages in list are matched by index, so both lists must keep the same
 * order and length.
 */
package com.dorritro.creatbotmoblie.v3.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.v3.base.BaseFragment
import com.dorritro.creatbotmoblie.v3.manager.MyFragmentStateAdapter
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.vm.KlipperControlViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import org.webrtc.DataChannel

class KlipperControlFragment(
    val device: DeviceItem,
    val viewModel: KlipperControlViewModel,
    val httpDataChannel: DataChannel?,
    wsDataChannel: DataChannel?
) : BottomSheetDialogFragment() {

    private var tab: TabLayout? = null
    private var pager: ViewPager2? = null
    private var llDown: LinearLayout? = null

    /**
     * Read from string resources on first use, which needs the fragment to be attached; entry i
     * labels page i of list.
     */
    private val tabs by lazy {
        listOf(
            getString(R.string.axis_move),
            getString(R.string.coms),
            getString(R.string.console),
            getString(R.string.fan)
        )
    }

    /**
     * Built once on first access, so the same four child fragment instances are kept for the life
     * of this dialog and its adapter.
     */
    private val list: List<BaseFragment> by lazy {
        listOf(
            KlipperAxisFragment.getInstance(device, viewModel, httpDataChannel, wsDataChannel),
            KlipperComsFragment.getInstance(device, viewModel, httpDataChannel, wsDataChannel),
            KlipperConsoleFragment.getInstance(device, viewModel, httpDataChannel, wsDataChannel),
            KlipperFanFragment.getInstance(device, viewModel, httpDataChannel, wsDataChannel)
        )
    }

    private val isRemote by lazy { device.isRemote() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate because DialogFragment reads it when it builds the dialog,
        // which comes before onCreateView.
        setStyle(STYLE_NO_TITLE, R.style.controlSheetDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_klipper_control, container, false)
        view.setPadding(0,0,0,0)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tab = view.findViewById(R.id.tabLayout)
        pager = view.findViewById(R.id.pager)

        llDown = view.findViewById(R.id.ll_down)
        llDown?.setOnClickListener {
            //关闭dialog
            dismiss()
        }

        // Without both views the pager cannot be set up, and the non-null assertions further down
        // would throw.
        if (tab == null || pager == null) return

        // A limit equal to the page count (4) keeps every page created and retained, so switching
        // tabs does not rebuild pages or lose their state.
        pager?.offscreenPageLimit = list.size
        // Swiping is turned off, so pages change only through the tabs.
        pager?.setUserInputEnabled(false)
        tab?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab == null) return
                LogUtils.logGGQ("==onTabSelected==>${tab.position}")
                // Closes the soft keyboard each time the user moves to another tab.
                hideKeyboard()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })

        // requireActivity below throws when the fragment is detached, so setup stops here in that
        // case.
        if (!isAdded || activity == null) return

        val adapter = MyFragmentStateAdapter(requireActivity(), list)
        pager?.setAdapter(adapter);
        // The mediator calls this block once per page, giving each tab a custom view whose text is
        // the title at the same position.
        TabLayoutMediator(this.tab!!, pager!!) { tab, position ->
            val inflate = layoutInflater.inflate(R.layout.tab_layout, null)
            inflate.findViewById<TextView>(R.id.tv_tab)?.text = tabs[position]
            tab.setCustomView(inflate)
        }.attach()
    }

    private fun hideKeyboard() {
        // Both let blocks skip the call when there is no activity or no root view.
        activity?.let {
            val imm = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            view?.let { v -> imm.hideSoftInputFromWindow(v.windowToken, 0) }
        }
    }
}
