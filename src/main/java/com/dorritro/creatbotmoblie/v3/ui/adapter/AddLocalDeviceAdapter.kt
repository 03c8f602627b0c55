/*
 * Shows scanned devices in a ListView so the user can add them, working straight on the caller's
 * mutable list, which the ArrayAdapter base also uses for getItem. addItem and clearList change
 * that list and refresh the view. getView reuses rows through a ViewHolder kept in the view tag.
 * Each row shows name, host and an icon from PrintUtils, and sets the button by the isIs_add flag.
 * Button taps go to the OnItemClickListener set through setClickListener.
 */
package com.dorritro.creatbotmoblie.v3.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.util.v2.PrintUtils
import com.dorritro.creatbotmoblie.v3.ext.toGone
import com.dorritro.creatbotmoblie.v3.utils.UIUtils

/**
 * @desc 本地添加扫描的设备
 */
class AddLocalDeviceAdapter(private val mContext: Context, private val items: MutableList<DeviceItem>) :
    ArrayAdapter<DeviceItem>(
        mContext, 0, items
    ) {

    /**
     * Stays null until setClickListener is called, so taps made before then are dropped.
     */
    private var listener: OnItemClickListener? = null

    /**
     * A null argument is ignored, so this cannot clear a listener already set.
     */
    fun setClickListener(l: OnItemClickListener?) {
        if (l == null) {
            return
        }
        listener = l
    }

    override fun getCount(): Int {
        return items.size
    }

    fun addItem(item: DeviceItem?) {
        if (item == null) {
            return
        }
        items.add(item)
        notifyDataSetChanged()
    }

    /**
     * When the list is already empty, this returns without a redraw.
     */
    fun clearList() {
        if (items.isEmpty()) {
            return
        }
        items.clear()
        notifyDataSetChanged()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: ViewHolder
        val view: View
        // A new row is inflated and its holder stored in the tag. A reused row keeps its holder,
        // so every view below must be set again or it shows the last device's data.
        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_add_local_device, parent, false)
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }
        val item = getItem(position)
        holder.tvName.text = item?.name
        // Only a true flag gives the disabled "added" button. Null or false falls to the enabled
        // add state.
        if (item?.isIs_add == true) {
            holder.btnConnect.text = mContext.getString(R.string.added)
            holder.btnConnect.isEnabled = false
            holder.btnConnect.background = bgAdded
        } else {
            holder.btnConnect.text = mContext.getString(R.string.add)
            holder.btnConnect.isEnabled = true
            holder.btnConnect.background = bgAdd
        }
        holder.tvImei.text = item?.host

        // Null fields become false or an empty string; imei is passed through as it is.
        val imgRes = PrintUtils.getImageByName(
            item?.isRemote ?: false,
            item?.isKlipper ?: false,
            item?.name ?: "",
            item?.model ?: "",
            item?.imei
        )
        holder.ivIcon.setImageDrawable(UIUtils.getDrawable(imgRes))
        // The info line is hidden on every bind.
        holder.tvInfo.toGone()
        // The lambda keeps the item bound at this moment, and each rebind replaces it.
        holder.btnConnect.setOnClickListener { listener?.onClickConnect(item) }
        return view
    }

    /**
     * Returns the same list the adapter uses, so changes made through it skip
     * notifyDataSetChanged.
     */
    val dataList: List<DeviceItem>
        get() = items

    interface OnItemClickListener { fun onClickConnect(device: DeviceItem?) }

    inner class ViewHolder(itemView: View) {
        val ivIcon: ImageView = itemView.findViewById(R.id.iv_icon)
        val tvName: TextView = itemView.findViewById(R.id.tv_name)
        val tvImei: TextView = itemView.findViewById(R.id.tv_imei)
        val tvInfo: TextView = itemView.findViewById(R.id.tv_info)
        val btnConnect: Button = itemView.findViewById(R.id.btn_connect)
    }

    /**
     * Each drawable is loaded on first use and then shared by every row.
     */
    private val bgAdded by lazy { UIUtils.getDrawable(R.drawable.shape_device_added) }

    private val bgAdd by lazy { UIUtils.getDrawable(R.drawable.shape_device_add) }
}
