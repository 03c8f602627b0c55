/*
 * Shows a list of printer devices in a RecyclerView, one item_device row per DeviceItem, and
 * reports taps on a row or its more button to an OnItemClickListener. The adapter owns dataList.
 * setDataList, addDevice and clearList change it and redraw every row, while updateData diffs the
 * old list against the new one with DeviceDiffCallback, so only changed rows are rebound. Each
 * ViewHolder reads from dataList when tapped and binds through setData, which picks the online
 * text and status color from passwordStatus.
 */
package com.dorritro.creatbotmoblie.v3.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.util.v2.PrintUtils
import com.dorritro.creatbotmoblie.v3.utils.UIUtils

class DeviceDiffAdapter (val context: Context) :
    RecyclerView.Adapter<DeviceDiffAdapter.ViewHolder>() {
    private var listener: OnItemClickListener? = null
    private val dataList: MutableList<DeviceItem> = mutableListOf()
    /**
     * These strings and colors are resolved once, on the first bind that needs them, and then
     * reused for every row.
     */
    private val online by lazy { context.getString(R.string.online) }
    private val offline by lazy { context.getString(R.string.offline) }
    private val statusErrorColor by lazy { UIUtils.getColor(R.color.status_error) }
    private val statusNormalColor by lazy { UIUtils.getColor(R.color.status_normal) }

    fun setClickListener(listener: OnItemClickListener?) {
        // A null argument leaves the current listener in place.
        listener?.let {
            this.listener = it
        }
    }

    fun setDataList(newList: List<DeviceItem>) {
        // An empty list is ignored, so the rows already shown stay.
        if (newList.isEmpty()) return
        this.dataList.clear()
        this.dataList.addAll(newList)
        notifyDataSetChanged()
    }

    fun updateData(newList: List<DeviceItem>) {
        if (newList.isEmpty()) return
        // The diff must be computed before dataList is cleared, because the callback holds this
        // same list object as its old list. Refilling it first would diff the new items against
        // themselves and dispatch no changes.
        val diffResult = DiffUtil.calculateDiff(DeviceDiffCallback(this.dataList, newList))
        this.dataList.clear()
        this.dataList.addAll(newList)
        diffResult.dispatchUpdatesTo(this)
    }

    fun addDevice(device: DeviceItem) {
        this.dataList.add(device)
        notifyDataSetChanged()
    }

    fun clearList() {
        this.dataList.clear()
        notifyDataSetChanged()
    }

    /**
     * Returns the adapter's own mutable list, not a copy.
     */
    fun getDataList() = this.dataList

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(this.context)
        val view = inflater.inflate(R.layout.item_device, parent, false)
        val holder = ViewHolder(view)
        // The position is read when the tap happens, so the listener gets the item now bound to
        // this holder, not the one it held when it was created.
        holder.llItem.setOnClickListener {
            dataList.getOrNull(holder.bindingAdapterPosition)?.let { listener?.onClickItem(it) }
        }
        holder.llMore.setOnClickListener {
            dataList.getOrNull(holder.bindingAdapterPosition)?.let { listener?.onClickMore(it) }
        }
        return holder
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(dataList[position])
    }

    interface OnItemClickListener {
        fun onClickItem(device: DeviceItem)
        fun onClickMore(device: DeviceItem)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivIcon: ImageView = itemView.findViewById(R.id.iv_icon)
        val tvName: TextView = itemView.findViewById(R.id.tv_name)
        val tvStatus: TextView = itemView.findViewById(R.id.tv_status)
        val tvOnline: TextView = itemView.findViewById(R.id.tv_online)
        val llMore: LinearLayout = itemView.findViewById(R.id.ll_more)
        val llItem: LinearLayout = itemView.findViewById(R.id.ll_item)

        fun setData(device: DeviceItem) {
            tvName.text = device.name

            val icon = PrintUtils.getImageByName(device.isRemote, device.isKlipper, device.name, device.model, device.imei)
            ivIcon.setImageDrawable(UIUtils.getDrawable(icon))

            // passwordStatus 1 shows the online text in the normal color. A value of 2 shows
            // offline in the error color. Any other value shows offline in the normal color, with
            // the status text for "0" in place of device.status.
            if (device.passwordStatus == 1) {
                tvOnline.text = online
                tvOnline.isSelected = true
                tvStatus.setTextColor(statusNormalColor)
                tvStatus.text = PrintUtils.getStatusText(context, device.status)
            } else if (device.passwordStatus == 2) {
                tvOnline.text = offline
                tvOnline.isSelected = false
                tvStatus.setTextColor(statusErrorColor)
                tvStatus.text = PrintUtils.getStatusText(context, device.status)
            } else {
                tvOnline.text = offline
                tvOnline.isSelected = false
                tvStatus.setTextColor(statusNormalColor)
                tvStatus.text = PrintUtils.getStatusText(context, "0")
            }
        }
    }
}
