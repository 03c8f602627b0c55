/*
 * Shows a bottom-sheet keypad for typing a temperature for the target in tempType, plus a list of
 * preset temperatures to pick from. Digit keys build the number in input and echo it to
 * tvInputTemp. OK checks the number against the matching limit in baseInfo and, if it passes,
 * hands it to listener.onOKClick. Tapping a preset calls listener.onPreheatClick, and either path
 * then dismisses the sheet. Both adapters are created lazily on first use, so presets and settings
 * can be supplied before the view exists.
 */
package com.dorritro.creatbotmoblie.klipper.dialog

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
import com.dorritro.creatbotmoblie.v3.utils.ToastUtils
import com.dorritro.creatbotmoblie.v3.utils.UIUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * mContext feeds the adapters and toasts, and listener receives every accepted value or tapped
 * preset.
 */
class TempKeyboardDialog(private val mContext: Context, internal val listener: OnClickListener) :
    BottomSheetDialogFragment() {
    /**
     * Key labels in grid order; "X" and "OK" are matched by exact text in the click handler, so
     * changing them here breaks deletion and confirmation.
     */
    private val keyboardList = listOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "X", "OK")

    private var rvDefault: RecyclerView? = null
    private var gvList: GridView? = null
    private var tvMaxTemp: TextView? = null
    internal var tvInputTemp: TextView? = null

    //预设温度适配器
    private val preheatAdapter: KeyboardPreheatAdapter by lazy {
        // Built on first access, which may be a setPreheatList call made before the view exists;
        // onViewCreated later attaches this same instance to rvDefault.
        KeyboardPreheatAdapter(mContext).apply {
            setClickListener(object :
                KeyboardPreheatAdapter.OnItemClickListener {
                override fun onClickItem(item: PreheatItem) {
                    this@TempKeyboardDialog.listener.onPreheatClick(item)
                    // dismiss only runs while the fragment is attached to a host.
                    if (isAdded) {
                        dismiss()
                    }
                }
            })
        }
    }

    //输入温度
    internal val input: StringBuilder by lazy { StringBuilder() }

    /**
     * Selects which limit in baseInfo OK checks against, and is passed back with the accepted
     * value.
     */
    var tempType: TempType = TempType.Pen1 //目标温度
    private val adapter: KeyboardAdapter by lazy {
        KeyboardAdapter(mContext, keyboardList).apply {
            setClickListener(object :
                KeyboardAdapter.OnItemClickListener {
                override fun onClickItem(item: String) {
                    if (item == "OK") {
                        val inputTemp = input.toString()
                        // Empty input gives 0, and at most five digits (99999) fit here, so the
                        // conversion cannot overflow an Int.
                        val tmpTemp = inputTemp.toIntOrNull() ?: 0

                        //超过最大温度
                        if (tempType == TempType.Pen1) {
                            if (tmpTemp > baseInfo.penMax) {
                                showToast(UIUtils.getString(R.string.max_temperature) + ":" + baseInfo.penMax)
                                return
                            }
                        } else if (tempType == TempType.Pen2) {
                            if (tmpTemp > baseInfo.penMax) {
                                showToast(UIUtils.getString(R.string.max_temperature) + ":" + baseInfo.penMax)
                                return
                            }
                        } else if (tempType == TempType.Bed) {
                            if (tmpTemp > baseInfo.bedMax) {
                                showToast(UIUtils.getString(R.string.max_temperature) + ":" + baseInfo.bedMax)
                                return
                            }
                        } else if (tempType == TempType.Wind) {
                            if (tmpTemp > baseInfo.windMax) {
                                showToast(UIUtils.getString(R.string.max_temperature) + ":" + baseInfo.windMax)
                                return
                            }
                        }

                        listener.onOKClick(tempType, tmpTemp)
                        if (isAdded) {
                            dismiss()
                        }
                    } else if (item == "X") {   //删除
                        // Removes the last digit. The display falls back to "0" when nothing
                        // remains, but input itself stays empty, so OK then sends 0.
                        if (input.isNotEmpty()) {
                            input.deleteCharAt(input.length - 1)
                            tvInputTemp?.let {
                                if (input.isEmpty()) {
                                    tvInputTemp?.text = "0"
                                } else {
                                    it.text = input.toString()
                                }
                            }
                        } else {
                            tvInputTemp?.text = "0"
                        }
                    } else {
                        // Caps input at five digits; further digit presses are ignored.
                        if (input.length >= 5) {
                            return
                        }
                        // A lone "0" is replaced rather than extended: "0" then "7" gives "7", and
                        // "0" then "0" stays "0".
                        if (input.isNotEmpty() && input.toString() == "0") {
                            input.clear()
                        }
                        input.append(item)
                        tvInputTemp?.text = input.toString()
                    }
                }
            })
        }
    }

    /**
     * Can be called before the sheet is shown, since the adapter is created on first access.
     */
    fun setPreheatList(list: List<PreheatItem>) {
        preheatAdapter.setDataList(list)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.controlSheetDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_temp_keyboard, container, false)
        view.setPadding(0, 0, 0, 0)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rvDefault = view.findViewById(R.id.rv_default)
        rvDefault?.run {
            layoutManager = LastLayoutManager(requireActivity())
            adapter = preheatAdapter
        }
        gvList = view.findViewById(R.id.gv_list)
        tvMaxTemp = view.findViewById(R.id.tv_max_temp)
        tvInputTemp = view.findViewById(R.id.tv_input_temp)
        // Attaching the keypad adapter here first creates it, so key handling only exists once the
        // view is built.
        gvList?.adapter = adapter
    }

    /**
     * Read on every OK press, so replacing it while the sheet is open changes the limits used for
     * the next confirmation.
     */
    var baseInfo: PrintBaseInfo = PrintBaseInfo()

    internal fun showToast(msg: String) {
        // Empty messages are skipped.
        if (UIUtils.isNotEmpty(msg))
            ToastUtils.showToast(mContext, msg)
    }

    /**
     * onOKClick receives the target and a value already checked against its limit; onPreheatClick
     * receives the tapped preset as is.
     */
    interface OnClickListener {
        fun onOKClick(tempType: TempType, temp: Int)
        fun onPreheatClick(item: PreheatItem)
    }
}
