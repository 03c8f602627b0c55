/*
 * A bottom-sheet numeric keypad for typing a target temperature for the heater picked by the
 * constructor's tag, or for picking a saved preheat entry instead. Each of the keypad grid and the
 * preheat list gets a lazily built adapter. Their click handlers edit one shared StringBuilder,
 * check the typed value against the limit in baseInfo, report through listener and then dismiss.
 * onViewCreated attaches both adapters and shows the limit for the tag, and onStart empties the
 * buffer before each showing. setPreheatList works before the view exists because the adapter is
 * created on first use.
 */
package com.dorritro.creatbotmoblie.v3.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.db.Entity.PreheatSettingsItem
import com.dorritro.creatbotmoblie.util.v2.PrintBaseInfo
import com.dorritro.creatbotmoblie.v3.ui.adapter.KeyboardAdapter
import com.dorritro.creatbotmoblie.v3.ui.adapter.KeyboardPreheatItemAdapter
import com.dorritro.creatbotmoblie.v3.ui.adapter.LastLayoutManager
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.utils.ToastUtils
import com.dorritro.creatbotmoblie.v3.utils.UIUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ControlTempDialog(
    val mContext: Context,
    private val tag: Int,
    val baseInfo: PrintBaseInfo,
    val listener: OnItemClickListener
) : BottomSheetDialogFragment() {

    /**
     * Key labels in grid order. "X" deletes and "OK" confirms, and every other label is a digit
     * appended to the input.
     */
    private val dataList = listOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "X", "OK")
    private var gvList: GridView? = null
    private var rvDefault: RecyclerView? = null
    var tvInputTemp: TextView? = null
    private var tvMaxTemp: TextView? = null

    /**
     * Digits typed so far. The keypad handler and onStart share it, and it never holds more than
     * five characters.
     */
    private val input by lazy {
        StringBuilder()
    }

    private val adapter by lazy {
        val adapter = KeyboardAdapter(mContext, dataList)
        adapter.setClickListener(object : KeyboardAdapter.OnItemClickListener {
            override fun onClickItem(item: String) {
                if ("OK" == item) {
                    // Empty input becomes 0, so pressing OK with nothing typed sends 0. Five
                    // digits always fit in an Int.
                    val tempInt = input.toString().toIntOrNull() ?: 0
                    // Tags 1 and 2 share penMax. For example, with penMax 300, entering 350 shows
                    // the limit toast and returns, so the dialog stays open for correction.
                    if ((getTag_2() == 1 || getTag_2() == 2) && tempInt > baseInfo.penMax) {
                        showToast(adapter.mContext.getString(R.string.max_temperature) + ": " + baseInfo.penMax)
                        return
                    }
                    if (getTag_2() == 3 && tempInt > baseInfo.bedMax) {
                        showToast(adapter.mContext.getString(R.string.max_temperature) + ": " + baseInfo.bedMax)
                        return
                    }
                    if (getTag_2() == 4 && tempInt > baseInfo.windMax) {
                        showToast(adapter.mContext.getString(R.string.max_temperature) + ": " + baseInfo.windMax)
                        return
                    }
                    // Reached only when the value is within the tag's limit, or when the tag is
                    // outside 1 to 4 and so is never checked.
                    listener.onOKClick(getTag_2(), tempInt)
                    // The dialog is dismissed only while the fragment is still attached.
                    if (isAdded) {
                        dismiss()
                    }
                } else if ("X" == item) {
                    // Backspace on "2" leaves the buffer empty, so the display falls back to "0"
                    // while the buffer itself stays empty.
                    if (input.isNotEmpty()) {
                        input.deleteCharAt(input.length - 1)
                        tvInputTemp?.let {
                            if (input.isEmpty()) {
                                tvInputTemp?.setText("0")
                            } else {
                                it.text = input.toString()
                            }
                        }

                    } else {
                        tvInputTemp?.setText("0")
                    }
                } else {
                    // Input is limited to five characters
                    if (input.length >= 5) {
                        return
                    }
                    // A lone leading "0" is replaced rather than extended, so pressing 0 and then
                    // 5 gives "5", not "05".
                    if (input.isNotEmpty() && input.toString() == "0") {
                        input.clear()
                    }
                    input.append(item)
                    tvInputTemp?.text = input.toString()
                }
            }
        })
        adapter
    }


    /**
     * Choosing a saved entry forwards the whole item and closes the dialog, with no limit check.
     */
    private val preheatAdapter by lazy {
        val adapter = KeyboardPreheatItemAdapter(mContext)
        adapter.setClickListener(object : KeyboardPreheatItemAdapter.OnItemClickListener {
            override fun onClickItem(item: PreheatSettingsItem) {
                listener.onPreheatClick(item)
                if (isAdded) {
                    dismiss()
                }
            }
        })
        adapter
    }

    /**
     * Returns the constructor's heater selector, which the keypad handler reads for its limit
     * checks and passes back in onOKClick.
     */
    fun getTag_2(): Int {
        return tag
    }

    fun setPreheatList(list: List<PreheatSettingsItem>) {
        preheatAdapter.setDataList(list)
    }

    /**
     * Clears leftover digits so a reshown instance starts empty, and shows 0 in tvInputTemp.
     */
    override fun onStart() {
        super.onStart()
        if (input.isNotEmpty()) {
            input.clear()
            tvInputTemp?.text = "0"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.controlSheetDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.dialog_temp_keyboard, container, false)
        view.setPadding(0, 0, 0, 0)
        return view
    }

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
        val baseInfo = baseInfo
        LogUtils.logGGQ("最高温度：" + baseInfo)
        // The label uses the same tag-to-limit mapping as the OK handler: 1 and 2 show penMax, 3
        // shows bedMax and 4 shows windMax. Any other tag leaves the label unset.
        if (tag == 1) {
            tvMaxTemp?.let { tvMaxTemp ->
                tvMaxTemp.setText(
                    (if (mContext == null) null else mContext.getString(R.string.max_temperature)) + ": " + baseInfo.penMax,
                )
            }
        } else if (tag == 2) {
            tvMaxTemp?.let { tvMaxTemp ->
                tvMaxTemp.setText(
                    (if (mContext == null) null else mContext.getString(R.string.max_temperature)) + ": " + baseInfo.penMax,
                )
            }
        } else if (tag == 3) {
            tvMaxTemp?.let { tvMaxTemp ->
                tvMaxTemp.setText(
                    (if (mContext == null) null else mContext.getString(R.string.max_temperature)) + ": " + baseInfo.bedMax,
                )
            }
        } else if (tag == 4) {
            tvMaxTemp?.let { tvMaxTemp ->
                tvMaxTemp.setText(
                    (if (mContext == null) null else mContext.getString(R.string.max_temperature)) + ": " + baseInfo.windMax,
                )
            }
        }
    }

    /**
     * Messages that UIUtils.isNotEmpty rejects are dropped without a toast.
     */
    internal fun showToast(msg: String?) {
        msg.let {
            if (UIUtils.isNotEmpty(it)) {
                ToastUtils.showToast(mContext, it!!)
            }
        }

    }

    /**
     * Both callbacks run before the dialog dismisses. onOKClick receives the tag together with a
     * value that passed the limit check.
     */
    interface OnItemClickListener {
        fun onOKClick(tag: Int, temp: Int)

        fun onPreheatClick(item: PreheatSettingsItem)
    }
}
