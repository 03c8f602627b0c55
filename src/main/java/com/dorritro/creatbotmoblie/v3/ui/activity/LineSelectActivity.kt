/*
 * Lets the user pick one connection line and applies it immediately. Two radio groups act as one
 * choice: rgAuto holds only the Auto button and rgLine holds the three fixed lines. Each group's
 * listener clears the other group, so at most one button is checked across both. The initial state
 * comes from LineSelect and from the line WebRtcManager reports in use, and every pick is saved
 * before WebRtcManager.manualSwitchLine is called.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import android.os.Bundle
import android.widget.RadioGroup
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.databinding.ActivityLineSelectBinding
import com.dorritro.creatbotmoblie.klipper.webrtc.WebRtcManager
import com.dorritro.creatbotmoblie.v3.base.BaseActivity
import com.dorritro.creatbotmoblie.v3.utils.LineSelect

/**
 * 连接线路选择页。
 *
 * 用户在 Auto / Dorritro / Cloudflare / CN 之间选择后，选择结果立即持久化到 [LineSelect]，
 * 并通过 [WebRtcManager.manualSwitchLine] 尝试切换线路。
 */
class LineSelectActivity : BaseActivity() {

    private var binding: ActivityLineSelectBinding? = null

    override fun getLayoutId(): Int = R.layout.activity_line_select

    override fun setContentLayout() {
        val vb = ActivityLineSelectBinding.inflate(layoutInflater)
        binding = vb
        setContentView(vb.root)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding?.let { bd ->
            bd.iTitle.tvTitle.text = getResString(R.string.line_select)
            bd.iTitle.ivBack.setOnClickListener { onFinish() }

            // 设置初始勾选状态前先解绑监听器，避免触发回调
            bd.rgAuto.setOnCheckedChangeListener(null)
            bd.rgLine.setOnCheckedChangeListener(null)
            applyCheckedState(bd)
            // If the listeners were attached before applyCheckedState, opening the page would run
            // onLinePicked, saving the mode again and requesting a switch.
            bd.rgAuto.setOnCheckedChangeListener(autoCheckedListener)
            bd.rgLine.setOnCheckedChangeListener(manualCheckedListener)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {}

    /** 按已保存状态勾选对应单选项（不触发监听器）。 */
    private fun applyCheckedState(bd: ActivityLineSelectBinding) {
        if (LineSelect.isAuto()) {
            bd.rbAuto.isChecked = true
            bd.rbAuto.text = autoLineText()
            return
        }
        bd.rbAuto.text = getResString(R.string.line_mode_auto)
        // In manual mode the checked button shows the line actually in use when it is known, and
        // falls back to the saved mode otherwise. Any mode other than CN or CLOUDFLARE checks the
        // Dorritro button.
        val showMode = WebRtcManager.getInstance.actualLineMode() ?: LineSelect.mode()
        when (showMode) {
            LineSelect.Mode.CN -> bd.rbCn.isChecked = true
            LineSelect.Mode.CLOUDFLARE -> bd.rbCf.isChecked = true
            else -> bd.rbDorritro.isChecked = true
        }
    }

    /**
     * 计算「自动选择」选项文字（附带实际生效的线路）。
     */
    private fun autoLineText(): String {
        val detected = when (WebRtcManager.getInstance.actualLineMode()) {
            LineSelect.Mode.DORRITRO -> getResString(R.string.line_mode_dorritro)
            LineSelect.Mode.CN -> getResString(R.string.line_mode_cn)
            LineSelect.Mode.CLOUDFLARE -> getResString(R.string.line_mode_cf)
            else -> null
        }
        // For example, a detected CN line fills the line_mode_auto_with_current format with the CN
        // name. With no detected line, only the plain Auto label is shown.
        return if (detected == null) {
            getResString(R.string.line_mode_auto)
        } else {
            getString(R.string.line_mode_auto_with_current, detected)
        }
    }

    private val manualCheckedListener = RadioGroup.OnCheckedChangeListener { _, checkedId ->
        if (checkedId == -1) return@OnCheckedChangeListener
        val mode = when (checkedId) {
            R.id.rb_dorritro -> LineSelect.Mode.DORRITRO
            R.id.rb_cf -> LineSelect.Mode.CLOUDFLARE
            R.id.rb_cn -> LineSelect.Mode.CN
            else -> LineSelect.Mode.DORRITRO
        }
        // 清另一组
        binding?.rgAuto?.setOnCheckedChangeListener(null)
        binding?.rgAuto?.clearCheck()
        binding?.rgAuto?.setOnCheckedChangeListener(autoCheckedListener)
        onLinePicked(mode)
    }

    private val autoCheckedListener: RadioGroup.OnCheckedChangeListener = RadioGroup.OnCheckedChangeListener { _, checkedId ->
        if (checkedId == -1) return@OnCheckedChangeListener
        // 清另一组
        binding?.rgLine?.setOnCheckedChangeListener(null)
        binding?.rgLine?.clearCheck()
        binding?.rgLine?.setOnCheckedChangeListener(manualCheckedListener)
        onLinePicked(LineSelect.Mode.AUTO)
    }

    private fun onLinePicked(mode: LineSelect.Mode) {
        LineSelect.saveMode(mode)
        if (mode == LineSelect.Mode.AUTO) {
            // Auto starts a new background pick, so any detected line in the label may now be
            // stale; the label is reset to the plain text.
            LineSelect.refreshAutoPickAsync()
            binding?.rbAuto?.text = getResString(R.string.line_mode_auto)
        }
        // A true result shows the "switching" toast, and false only confirms that the choice was
        // saved.
        val switching = WebRtcManager.getInstance.manualSwitchLine()
        showToast(getResString(if (switching) R.string.line_switching else R.string.line_saved))
    }
}
