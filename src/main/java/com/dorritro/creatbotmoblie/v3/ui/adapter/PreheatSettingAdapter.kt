/*
 * Binds each preheat preset into a draggable row whose name and temperature fields write straight
 * back into its PreheatItem as the user types. The item's isExpend flag decides whether the row
 * shows the expanded form with OK and close buttons, or only the edit button. Edit and close flip
 * that flag and rebind the whole list. OK and remove only pass the row's position and item to the
 * listener, which handles saving or deleting. Whether the second-nozzle and hot-wind rows show
 * depends on baseInfo. Drags start from the title row only, swiping is off, and the end of a drag
 * is passed on to the listener.
 */
package com.dorritro.creatbotmoblie.v3.ui.adapter

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.db.Entity.PreheatItem
import com.dorritro.creatbotmoblie.util.v2.PrintBaseInfo
import com.dorritro.creatbotmoblie.v3.ext.afterTextChanged
import com.dorritro.creatbotmoblie.v3.ext.toGone
import com.dorritro.creatbotmoblie.v3.ext.toVisible
import com.dorritro.creatbotmoblie.v3.utils.UIUtils
import com.dorritro.creatbotmoblie.v3.widget.drag.DragDropSwipeAdapter
import com.dorritro.creatbotmoblie.v3.widget.expand.ExpandableLayout

/*******************************
 * description：预热设置Adapter
 ********************************/
class PreheatSettingAdapter(
    val context: Context,
    dataSet: MutableList<PreheatItem> = arrayListOf()
) : DragDropSwipeAdapter<PreheatItem, PreheatSettingAdapter.ViewHolder>(dataSet) {

    /**
     * Read on every bind, so a new value reaches only the rows bound after it is assigned.
     */
    var baseInfo = PrintBaseInfo()

    private var listener: OnClickListener? = null
    /**
     * A null argument is ignored, so the current listener stays in place.
     */
    fun setClickListener(listener: OnClickListener?) {
        listener?.let { this.listener = it }
    }

    /**
     * Resolved on first bind, then shared by every row.
     */
    private val dotActive by lazy { UIUtils.getDrawable(R.drawable.shape_dot_active) }
    private val dotNormal by lazy { UIUtils.getDrawable(R.drawable.shape_dot_normal) }

    override fun getViewHolder(itemView: View): ViewHolder {
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(
        item: PreheatItem,
        viewHolder: ViewHolder,
        position: Int
    ) {
        // Keeps this holder out of the recycled pool, so its text watchers, which hold this item,
        // are not carried over to another item.
        viewHolder.setIsRecyclable(false)
        with(viewHolder) {
            tvTitle.text = item.name
            //输入框必须先绑定默认值，然后再监听输入
            etName.setText(item.name)
            etPent1.setText(item.prePent1.toString())
            etPent2.setText(item.prePent2.toString())
            etHotBed.setText(item.preHotBed.toString())
            etHotWind.setText(item.preHotWind.toString())

            // Only the first four rows get the active dot: position 3 is active, position 4 is
            // normal.
            viewDot.background = if (position < 4) dotActive else dotNormal

            // The name is stored on every change, including an empty one.
            etName.afterTextChanged { item.name = it }
            // Blank or non-numeric text leaves the stored value as it was: "2a0" keeps the
            // previous prePent1, while "210" stores 210.
            etPent1.afterTextChanged { if (it.isNotEmpty()) it.toIntOrNull()?.let { value -> item.prePent1 = value } }
            etPent2.afterTextChanged { if (it.isNotEmpty()) it.toIntOrNull()?.let { value -> item.prePent2 = value } }
            etHotBed.afterTextChanged { if (it.isNotEmpty()) it.toIntOrNull()?.let { value -> item.preHotBed = value } }
            etHotWind.afterTextChanged { if (it.isNotEmpty()) it.toIntOrNull()?.let { value -> item.preHotWind = value } }

            // An expanded row trades the edit button for OK and close.
            if (item.isExpend) {
                ibtnEdit.toGone()
                ibtnOk.toVisible()
                ibtnClose.toVisible()
                expandLayout.setExpanded(true)
            } else {
                ibtnEdit.toVisible()
                ibtnOk.toGone()
                ibtnClose.toGone()
                expandLayout.setExpanded(false)
            }

            // Only a penCount of exactly 2 shows the second-nozzle row; 1, 0 or 3 all hide it.
            if (baseInfo.penCount == 1) {
                llPent2.toGone()
            } else if (baseInfo.penCount == 2) {
                llPent2.toVisible()
            } else {
                llPent2.toGone()
            }

            // A negative windMax hides the hot-wind field; 0 or more shows it.
            if (baseInfo.windMax < 0) {
                llHotWind.toGone()
            } else {
                llHotWind.toVisible()
            }
        }

        //编辑
        viewHolder.ibtnEdit.setOnClickListener {
            // The full notify rebinds every row, so the visibility branch above runs again with
            // the new flag.
            item.isExpend = !item.isExpend
            notifyDataSetChanged()
        }
        //关闭
        viewHolder.ibtnClose.setOnClickListener {
            item.isExpend = false
            notifyDataSetChanged()
        }
        //完成修改
        viewHolder.ibtnOk.setOnClickListener {
            // The flag is cleared before the listener gets the item, so what it saves carries
            // isExpend false. The row is redrawn only on the next notify.
            item.isExpend = false
            listener?.onClickOk(position, item)
        }
        //删除
        viewHolder.ibtnRemove.setOnClickListener {
            // The data set is not changed here; the listener decides whether and how the row is
            // removed.
            listener?.onClickRemove(position, item)
        }
    }

    override fun getViewToTouchToStartDraggingItem(
        item: PreheatItem,
        viewHolder: ViewHolder,
        position: Int
    ): View? {
        // Only touches on the title row start a drag, which leaves the edit fields free for input.
        return viewHolder.llTitle
    }

    override fun canBeSwiped(item: PreheatItem, viewHolder: ViewHolder, position: Int): Boolean {
        return false
    }

    override fun onDragFinished(item: PreheatItem, viewHolder: ViewHolder) {
        // The base handling runs first, then the listener gets the dropped item but no positions.
        super.onDragFinished(item, viewHolder)
        listener?.onDragFinished(item)
    }

    interface OnClickListener {
        fun onClickOk(position: Int, item: PreheatItem)
        fun onClickRemove(position: Int, item: PreheatItem)
        fun onDragFinished(item: PreheatItem)
    }

    /**
     * Looks up each child view once, when the holder is created, so binds do no view lookups.
     */
    class ViewHolder(itemView: View) : DragDropSwipeAdapter.ViewHolder(itemView) {
        val llTitle: LinearLayout = itemView.findViewById(R.id.ll_title)
        val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        val ibtnEdit: ImageButton = itemView.findViewById(R.id.ibtn_edit)
        val ibtnClose: ImageButton = itemView.findViewById(R.id.ibtn_close)
        val ibtnOk: ImageButton = itemView.findViewById(R.id.ibtn_ok)
        val ibtnRemove: ImageButton = itemView.findViewById(R.id.ibtn_remove)
        val expandLayout: ExpandableLayout = itemView.findViewById(R.id.expand_layout)
        val etName: EditText = itemView.findViewById(R.id.et_name)
        val etPent1: EditText = itemView.findViewById(R.id.et_pent1)
        val etPent2: EditText = itemView.findViewById(R.id.et_pent2)
        val etHotBed: EditText = itemView.findViewById(R.id.et_hot_bed)
        val etHotWind: EditText = itemView.findViewById(R.id.et_hot_wind)
        val llPent2: LinearLayout = itemView.findViewById(R.id.ll_pent2)
        val llHotWind: LinearLayout = itemView.findViewById(R.id.ll_hot_wind)
        val viewDot: View = itemView.findViewById(R.id.view_dot)
    }
}
