/*
 * Presents a bottom sheet with a numeric keypad and a list of preheat presets for setting one
 * target value. Key presses build a digit buffer; OK parses it, checks it against the limit for
 * the current tag taken from the latest PrintBaseInfo, and reports tag and value to the listener
 * before closing. Choosing a preset skips the keypad and forwards the item straight away. The
 * limits arrive through an observer on the view model, so until the first emission the checks use
 * a default PrintBaseInfo. setTag should be called before the sheet is shown so that the label and
 * the OK check match.
 */
package com.dorritro.creatbotmoblie.v3.widget.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.db.Entity.PreheatItem
import com.dorritro.creatbotmoblie.util.v2.PrintBaseInfo
import com.dorritro.creatbotmoblie.v3.ui.adapter.KeyboardAdapter
import com.dorritro.creatbotmoblie.v3.ui.adapter.KeyboardPreheatAdapter
import com.dorritro.creatbotmoblie.v3.ui.adapter.LastLayoutManager
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.utils.ToastUtils
import com.dorritro.creatbotmoblie.v3.utils.UIUtils
import com.dorritro.creatbotmoblie.v3.vm.KlipperControlViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * mContext supplies strings and toasts; listener receives both keypad results and preset picks.
 */
class TempKeyboardDialog(
    val mContext: Context,
    val listener: OnItemClickListener,
    val viewModel: KlipperControlViewModel
) : BottomSheetDialogFragment() {

    private var rvDefault: RecyclerView? = null
    private var gvList: GridView? = null
    private var tvMaxTemp: TextView? = null
    /**
     * Replaced on every view model emission; the OK check always reads the latest one.
     */
    private var baseInfo = PrintBaseInfo()
    // 1, 2: nozzle; 3: bed; 4: fan
    private var tag = 1
    private var tvInputTemp: TextView? = null

    /**
     * Order of keys in the grid; "X" acts as backspace, "OK" confirms, the rest are digits.
     */
    private val dataList = listOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "X", "OK")
    /**
     * Holds the typed digits, at most 5; it is cleared in onStart so each showing starts empty.
     */
    private val input by lazy {
        StringBuilder()
    }
    private val adapter by lazy {
        KeyboardAdapter(mContext, dataList).apply {
            setClickListener(object : KeyboardAdapter.OnItemClickListener {
                override fun onClickItem(s: String) {
                    if (s == "OK") {
                        val inputString = input.toString()
                        // Empty input becomes 0, so OK with nothing typed sends 0.
                        val size =
                            inputString.toIntOrNull() // Kotlin的安全转换，如果转换失败返回null
                                ?: 0 // 如果为空，则使用默认值0

                        // With penMax 300, typing 350 shows the toast and returns, keeping the
                        // sheet open and the digits intact.
                        if ((tag == 1 || tag == 2) && size > baseInfo.penMax) {
                            showToast(mContext.getString(R.string.max_temperature) + ": " + baseInfo.penMax) // 最高XXX度
                            return
                        }

                        if (tag == 3 && size > baseInfo.bedMax) {
                            showToast(mContext.getString(R.string.max_temperature) + ": " + baseInfo.bedMax) // 最高XXX度
                            return
                        }

                        if (tag == 4 && size > baseInfo.windMax) {
                            showToast(mContext.getString(R.string.max_temperature) + ": " + baseInfo.windMax) // 最高XXX度
                            return
                        }

                        // No lower bound is applied; any value up to the limit, including 0, is
                        // sent.
                        listener.onOKClick(tag, size)
                        // isAdded avoids dismissing a fragment that is no longer attached.
                        if (isAdded) dismiss()
                    } else if (s == "X") {
                        // Removing the last digit leaves an empty buffer, and the display then
                        // falls back to "0".
                        if (input.isNotEmpty()) {
                            input.deleteCharAt(input.length - 1)
                            tvInputTemp?.let {
                                if (input.isEmpty()) {
                                    tvInputTemp?.text = "0"
                                    return@let
                                }
                                tvInputTemp?.text = input.toString()
                            }
                        } else {
                            tvInputTemp?.text = "0"
                        }
                    } else if (input.length >= 5) {
                        return
                    } else {
                        // A lone "0" is replaced by the next digit, so "0" then "5" reads "5", not
                        // "05".
                        if (input.isNotEmpty() && input.toString() == "0") {
                            input.clear()
                        }
                        input.append(s)
                        tvInputTemp?.text = input.toString()
                    }
                }
            })
        }
    }
    /**
     * Preset picks bypass the limit checks and close the sheet like OK does.
     */
    private val preheatAdapter by lazy {
        KeyboardPreheatAdapter(mContext).apply {
            setClickListener(object : KeyboardPreheatAdapter.OnItemClickListener {
                override fun onClickItem(s: PreheatItem) {
                    listener.onPreheatClick(s)
                    if (isAdded) dismiss()
                }
            })
        }
    }

    /**
     * Creates the preset adapter on first use, so the list can be set before the view exists.
     */
    public fun setPreheatList(list: List<PreheatItem>) = preheatAdapter.setDataList(list)

    override fun onStart() {
        super.onStart()
        // Clears leftover digits each time the sheet starts, including after being shown again.
        if (input.isNotEmpty()) {
            input.clear()
            tvInputTemp?.text = "0"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the app's sheet style without a title bar.
        setStyle(STYLE_NO_TITLE, R.style.controlSheetDialogStyle)
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_temp_keyboard, container, false)
        // Removes any padding the inflated root carries so the sheet content fills its width.
        view.setPadding(0, 0, 0, 0)
        return view
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rvDefault = view.findViewById(R.id.rv_default)
        rvDefault?.let {
            it.layoutManager = LastLayoutManager(requireActivity())
            it.adapter = preheatAdapter
        }

        gvList = view.findViewById(R.id.gv_list)
        tvMaxTemp = view.findViewById(R.id.tv_max_temp)
        tvInputTemp = view.findViewById(R.id.tv_input_temp)
        gvList?.adapter = adapter

        // Each emission stores the new limits for the OK check and rewrites the maximum label for
        // the current tag.
        viewModel.baseInfoData.observe(this) { baseInfo ->
            LogUtils.logGGQ("最高温度：$baseInfo")
            this.baseInfo = baseInfo

            // Tags 1 and 2 both use penMax, matching the OK check.
            when (tag) {
                1 -> {
                    tvMaxTemp?.let {
                        it.text = (mContext.getString(R.string.max_temperature) + ": "
                                + baseInfo.penMax)
                    }
                }

                2 -> {
                    tvMaxTemp?.let {
                        it.text = (mContext.getString(R.string.max_temperature) + ": "
                                + baseInfo.penMax)
                    }
                }

                3 -> {
                    tvMaxTemp?.let {
                        it.text = (mContext.getString(R.string.max_temperature) + ": "
                                + baseInfo.bedMax)
                    }
                }

                4 -> {
                    tvMaxTemp?.let {
                        it.text = (mContext.getString(R.string.max_temperature) + ": "
                                + baseInfo.windMax)
                    }
                }
            }
        }
    }

    /**
     * Changing the tag later affects the OK check at once, but the maximum label only on the next
     * emission.
     */
    public fun setTag(t: Int) {
        tag = t
    }

    private fun showToast(msg: String) {
        // Empty messages produce no toast.
        if (UIUtils.isNotEmpty(msg)) {
            ToastUtils.showToast(mContext, msg)
        }
    }

    /**
     * onOKClick gets the tag with the accepted value; onPreheatClick gets the chosen preset.
     */
    interface OnItemClickListener {
        fun onOKClick(tag: Int, temp: Int)
        fun onPreheatClick(preheatItem: PreheatItem)
    }
}
