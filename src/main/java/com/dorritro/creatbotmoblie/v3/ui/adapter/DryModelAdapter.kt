/*
 * Lists DryModel entries as item_dry_model rows, reports row taps to an OnItemClickListener, and
 * draws each row with an active or disabled background. setDataList replaces the whole list and
 * updateEnabled rewrites every item's flag in place. Both redraw all rows, so setData reapplies
 * the background.
 */
package com.dorritro.creatbotmoblie.v3.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.klipper.data.DryModel
import com.dorritro.creatbotmoblie.v3.utils.UIUtils

class DryModelAdapter(val context: Context):
    RecyclerView.Adapter<DryModelAdapter.ViewHolder>() {
    private var listener: OnItemClickListener? = null
    private val dataList: MutableList<DryModel> = mutableListOf()
    /**
     * Both backgrounds are loaded once and shared by every row.
     */
    private val bgActive by lazy { UIUtils.getDrawable(R.drawable.shape_drying_item) }
    private val bgDisable by lazy { UIUtils.getDrawable(R.drawable.shape_drying_item_disable) }

    fun setClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    /**
     * Unlike DeviceDiffAdapter, an empty list is accepted and clears the rows.
     */
    fun setDataList(newList: List<DryModel>) {
        this.dataList.clear()
        this.dataList.addAll(newList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(this.context)
        val view = inflater.inflate(R.layout.item_dry_model, parent, false)
        val holder = ViewHolder(view)
        // Reads the holder's position at tap time, so the listener gets the item that is bound
        // there now.
        holder.llItem.setOnClickListener {
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) listener?.onClickItem(dataList[position])
        }
        return holder
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(dataList[position])
    }

    /**
     * Copies the argument straight into each item's isDisabled, so passing true gives every row
     * the disabled background. The DryModel objects are changed in place.
     */
    fun updateEnabled(enable: Boolean) {
        dataList.forEach { it.isDisabled = enable }
        notifyDataSetChanged()
    }

    interface OnItemClickListener {
        fun onClickItem(item: DryModel)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val llItem: LinearLayout = itemView.findViewById(R.id.ll_item)
        val tvName: TextView = itemView.findViewById(R.id.tv_name)

        fun setData(item: DryModel) {
            tvName.text = item.name.toString()

            llItem.background = if (item.isDisabled) bgDisable else bgActive
        }
    }
}
