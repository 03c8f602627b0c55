/*
 * Shows a list of DeviceItem rows, inflating item_device rows and reusing them through a
 * ViewHolder stored in each row's tag. Each row gets a display name, an icon, online or offline
 * text, local and remote status icons, and a model line. The backing list is the same MutableList
 * passed to the ArrayAdapter constructor, so every mutator edits items in place and then calls
 * notifyDataSetChanged to redraw. Taps on a row and on its "more" area go to an optional
 * OnItemClickListener.
 */
package com.dorritro.creatbotmoblie.v3.ui.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.util.UserUtils
import com.dorritro.creatbotmoblie.util.v2.PrintUtils
import com.dorritro.creatbotmoblie.v3.ext.toGone
import com.dorritro.creatbotmoblie.v3.ext.toVisible
import com.dorritro.creatbotmoblie.v3.utils.ConvertUtils
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.utils.UIUtils

class DeviceAdapter(
    val mContext: Context,
    val items: MutableList<DeviceItem>,
) : ArrayAdapter<DeviceItem>(mContext, 0, items) {

    interface OnItemClickListener {
        fun onClickItem(device: DeviceItem)

        fun onClickMore(device: DeviceItem)
    }

    private var listener: OnItemClickListener? = null

    /**
     * Strings, colors and drawables load on first use and are then shared by every row, so one
     * Drawable instance can be the background of many rows at once.
     */
    private val online: String by lazy { mContext.getString(R.string.online) }
    private val offline: String by lazy { mContext.getString(R.string.offline) }
    /**
     * Read once when the adapter is built, so a later change of user only takes effect in a new
     * adapter.
     */
    private val isGuest: Boolean = UserUtils.isGuest()
    private val statusErrorColor: Int by lazy { UIUtils.getColor(R.color.status_error) }
    private val statusNormalColor: Int by lazy { UIUtils.getColor(R.color.status_normal) }
    private val statusOnlineColor: Int by lazy { UIUtils.getColor(R.color.cold_blue) }
    private val icRemoteOnline: Drawable by lazy { UIUtils.getDrawable(R.drawable.ic_device_online) }
    private val icRemoteOffline: Drawable by lazy { UIUtils.getDrawable(R.drawable.ic_device_offline) }
    private val icLocalOffline: Drawable by lazy { UIUtils.getDrawable(R.drawable.ic_device_local) }
    private val icLocalOnline: Drawable by lazy { UIUtils.getDrawable(R.drawable.ic_device_remote) }

    fun setClickListener(l: OnItemClickListener?) {
        // A null argument leaves the previous listener in place.
        l?.let {
            listener = l
        }
    }

    val dataList: MutableList<DeviceItem>
        get() = items


    fun clearList() {
        // Nothing is redrawn when the list is already empty.
        if (items.isNotEmpty()) {
            items.clear()
            this.notifyDataSetChanged()
        }
    }


    fun setDataList(newList: List<DeviceItem>) {
        // An empty newList is ignored and the current rows stay; clearList is the way to empty the
        // list.
        if (newList.isNotEmpty()) {
            items.clear()
            items.addAll(newList)
            notifyDataSetChanged()
        }
    }

    fun refresDataList(newList: List<DeviceItem>) {
        // This must run before items.clear(), because keepConnection looks up the old entries in
        // items. For example, if the old list holds IMEI A with a known name and state, the
        // incoming copy of A keeps that name and state.
        newList.forEach {
            keepConnection(it)
        }
        items.clear()
        items.addAll(newList)
        notifyDataSetChanged()
    }

    // Carries the known state of an already listed device (matched by IMEI) over to its new copy.
    private fun keepConnection(newDevice: DeviceItem) {
        val item = items.firstOrNull { it ->
            it.imei == newDevice.imei
        }
        item?.let {
            newDevice.status = item.status
            newDevice.state = it.state
            newDevice.printState = it.printState
            newDevice.klipperState = it.klipperState
            newDevice.passwordStatus = it.passwordStatus
            newDevice.name = it.name
            newDevice.model = it.model
            newDevice.version = it.version
        }
    }

    fun addDevice(device: DeviceItem) {
        // The device ends up at the top.
        items.add(0, device)
        notifyDataSetChanged()
    }

    @Synchronized
    fun isExist(device: DeviceItem): Boolean {
        return ConvertUtils.isExistDevice(device, items)
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val holder: ViewHolder
        if (convertView == null) {
            val inflater = LayoutInflater.from(mContext)
            view = inflater.inflate(R.layout.item_device, parent, false)
            holder = ViewHolder(view)
            view.setTag(holder)
        } else {
            view = convertView
            holder = convertView.getTag() as ViewHolder
        }
        // If getItem returns null, an empty DeviceItem is used so the row still binds and shows
        // the unknown name.
        val item: DeviceItem = getItem(position) ?: DeviceItem()
        // A non-empty nickname wins over name, and the unknown string is shown only when both are
        // empty.
        if (UIUtils.isNotEmpty(item.nickname)) {
            holder.tvName.text = item.nickname
        } else if (UIUtils.isNotEmpty(item.name)) {
            holder.tvName.text = item.name
        } else {
            holder.tvName.setText(R.string.unknown)
        }

        val imageByName: Int = PrintUtils.getImageByName(
            item.isRemote,
            item.isKlipper,
            item.name,
            item.model,
            item.imei
        )
        holder.ivIcon.setImageDrawable(UIUtils.getDrawable(imageByName))
        LogUtils.logGGQ("设备状态：" + item.imei + ":" + item.passwordStatus + ":" + item.isConnect)
        // Both branches set a background, so a recycled row never keeps the icon of the device it
        // showed before.
        if (item.isRemoteOnline) {
            holder.ivRemoteStatus.background = icRemoteOnline
        }else{
            holder.ivRemoteStatus.background = icRemoteOffline
        }
        if (item.isLocalOnline) {
            holder.ivLocalStatus.background = icLocalOnline
        }else{
            holder.ivLocalStatus.background = icLocalOffline
        }

        // The remote icon and its gap are hidden for guests and for devices that are not remote.
        // Visibility is set in both branches because recycled rows keep their last state.
        if (isGuest||!item.isRemote) {
            holder.ivRemoteStatus.toGone()
            holder.viewGap.toGone()
        } else {
            holder.ivRemoteStatus.toVisible()
            holder.viewGap.toVisible()
        }

        // The text reads offline only when neither the local nor the remote link is online.
        if (!item.isLocalOnline&&!item.isRemoteOnline) {
            holder.tvOnline.text = offline
        } else {
            holder.tvOnline.text = online
        }
        holder.tvInfo.text = ConvertUtils.getShowModel(PrintUtils.getDeviceModel(item))


        // Listeners are set again on every bind, so a recycled row reports its current item and
        // not the one it was created for.
        holder.llItem.setOnClickListener {
            listener?.onClickItem(item)
        }
        holder.llMore.setOnClickListener {
            listener?.onClickMore(item)
        }
        return view
    }

    fun deletedDevice(device: DeviceItem) {
        if (items.isEmpty()) return
        // Every entry with a matching IMEI is removed, so duplicates go too.
        items.removeAll { it ->
            it.imei == device.imei
        }
        notifyDataSetChanged()
    }

    fun setOffline() {
        if (items.isEmpty()) return
        // Only retryCount and passwordStatus are reset to 0, and all other fields stay as they
        // are.
        for (item in items) {
            item.retryCount = 0
            item.passwordStatus = 0
        }
        notifyDataSetChanged()
    }

    /**
     * Finds the row's child views once per inflated row, so later binds of a recycled row skip the
     * findViewById calls.
     */
    inner class ViewHolder(itemView: View) {
        val ivIcon: ImageView
        val tvName: TextView
        val tvStatus: TextView
        val tvInfo: TextView
        val tvOnline: TextView
        val ivLocalStatus: ImageView
        val ivRemoteStatus: ImageView
        val viewGap: View
        val llMore: LinearLayout
        val llItem: LinearLayout

        init {
            ivIcon = itemView.findViewById(R.id.iv_icon)
            tvName = itemView.findViewById(R.id.tv_name)
            tvStatus = itemView.findViewById(R.id.tv_status)
            tvInfo = itemView.findViewById(R.id.tv_info)
            tvOnline = itemView.findViewById(R.id.tv_online)
            ivLocalStatus = itemView.findViewById(R.id.iv_local_status)
            ivRemoteStatus = itemView.findViewById(R.id.iv_remote_status)
            viewGap = itemView.findViewById(R.id.view_gap)
            llMore = itemView.findViewById(R.id.ll_more)
            llItem = itemView.findViewById(R.id.ll_item)
        }
    }
}
