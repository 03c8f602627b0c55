/*
 * Turns a mutable list of WrapperDevice objects into rows built from item_device, binding each
 * row's name, icon, local and remote online indicators and model text. The list given to the
 * constructor is shared with the ArrayAdapter base. It is changed in place by setDataList,
 * refresDataList, addDevice, deletedDevice and clearList, and each of these calls
 * notifyDataSetChanged so the list view reads it again. Taps on a row and on its "more" area go to
 * a single OnItemClickListener, and they are dropped while no listener has been set.
 */
package com.dorritro.creatbotmoblie.klipper.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.data.db.Entity.WrapperDevice
import com.dorritro.creatbotmoblie.util.UserUtils
import com.dorritro.creatbotmoblie.util.v2.PrintUtils
import com.dorritro.creatbotmoblie.v3.ext.toGone
import com.dorritro.creatbotmoblie.v3.ext.toVisible
import com.dorritro.creatbotmoblie.v3.utils.ConvertUtils
import com.dorritro.creatbotmoblie.v3.utils.UIUtils

class KlipperListAdapter(val mContext: Context, val items: MutableList<WrapperDevice>) :
    ArrayAdapter<WrapperDevice>(mContext, 0, items) {
    /**
     * Each drawable loads on the first bind that needs it, and every row then reuses it.
     */
    private val icRemoteOnline by lazy { UIUtils.getDrawable(R.drawable.ic_device_online) }
    private val icRemoteOffline by lazy { UIUtils.getDrawable(R.drawable.ic_device_offline) }
    private val icLocalOnline by lazy { UIUtils.getDrawable(R.drawable.ic_device_remote) }
    private val icLocalOffline by lazy { UIUtils.getDrawable(R.drawable.ic_device_local) }
    /**
     * Read once when the adapter is built, so a later change of user does not reach this adapter.
     */
    private val isGuest = UserUtils.isGuest()
    private var listener: OnItemClickListener? = null
    private val online by lazy { mContext.getString(R.string.online) }
    private val offline by lazy { mContext.getString(R.string.offline) }

    interface OnItemClickListener {
        fun onClickItem(device: WrapperDevice)
        fun onClickMore(device: WrapperDevice)
    }

    /**
     * A null argument is ignored, so this method cannot clear a listener that is already set.
     */
    fun setClickListener(l: OnItemClickListener?) {
        if(l!=null){
            listener = l
        }
    }

    val dataList: List<WrapperDevice>
        get() {
        return items
    }

    /**
     * When the list is already empty, the notification is skipped.
     */
    fun clearList() {
        if(items.isNotEmpty()){
            items.clear()
            notifyDataSetChanged()
        }
    }

    /**
     * An empty newList leaves the current items as they are instead of clearing them. Otherwise
     * every DeviceItem is wrapped with WrapperDevice.formDevice.
     */
    fun setDataList(newList: List<DeviceItem?>) {
        if(newList.isNotEmpty()){
            items.clear()
            val mapItems: List<WrapperDevice> = newList.map { device ->
                WrapperDevice.formDevice(
                    device
                )
            }
            items.addAll(mapItems)
            notifyDataSetChanged()
        }
    }

    /**
     * Unlike setDataList, this replaces the items even when newList is empty, so an empty result
     * clears the list. keepConnection runs before the clear, while items still holds the old
     * entries.
     */
    fun refresDataList(newList: List<DeviceItem>) {
        val mapItems: List<WrapperDevice> = newList.map {
            val newDevice = WrapperDevice.formDevice(it)
            keepConnection(newDevice)
            newDevice
        }
        items.clear()
        items.addAll(mapItems)
        notifyDataSetChanged()
    }

    /**
     * Finds the first current entry with the same imei. From it, this copies the status, state,
     * print and klipper state, password status, name, model, version and the local and remote
     * online flags onto newDevice. With no match, newDevice stays as it was built.
     */
    private fun keepConnection(newDevice: WrapperDevice) {
        val d = items.find { device ->
            device.imei == newDevice.imei
        }
        d?.let {
            newDevice.apply {
                device.status = it.device.status
                device.state = it.device.state
                device.printState = it.device.printState
                device.klipperState = it.device.klipperState
                device.passwordStatus = it.device.passwordStatus
                device.name = it.device.name
                device.model = it.device.model
                device.version = it.device.version
                isLocalOnline = it.isLocalOnline
                isRemoteOnline = it.isRemoteOnline
            }
        }
    }

    /**
     * Adds the device at index 0 so it shows at the top. There is no duplicate check here, and
     * isExist can be called first.
     */
    fun addDevice(device: WrapperDevice) {
        items.add(0, device)
        notifyDataSetChanged()
    }

    /**
     * Removes every entry with a matching imei, so all duplicates go at once.
     */
    fun deletedDevice(device: DeviceItem) {
        if (items.isEmpty()) {
            return
        }
        items.removeAll { it.imei == device.imei }
        notifyDataSetChanged()
    }

    /**
     * Locks on the adapter instance and passes the live items list to ConvertUtils for the lookup.
     */
    @Synchronized
    fun isExist(device: WrapperDevice): Boolean {
        return ConvertUtils.isExistWrapperDevice(device, items)
    }

    override fun getCount(): Int {
        return items.size
    }

    /**
     * Looks up the child views once for each inflated row and is kept in that row's tag for reuse.
     */
    inner class ViewHolder(itemView: View) {
        val ivIcon: ImageView = itemView.findViewById(R.id.iv_icon)
        val tvName: TextView = itemView.findViewById(R.id.tv_name)
        val tvStatus: TextView = itemView.findViewById(R.id.tv_status)
        val tvInfo: TextView = itemView.findViewById(R.id.tv_info)
        val tvOnline: TextView = itemView.findViewById(R.id.tv_online)
        val ivLocalStatus: ImageView = itemView.findViewById(R.id.iv_local_status)
        val ivRemoteStatus: ImageView = itemView.findViewById(R.id.iv_remote_status)
        val viewGap: View = itemView.findViewById(R.id.view_gap)
        val llMore: LinearLayout = itemView.findViewById(R.id.ll_more)
        val llItem: LinearLayout = itemView.findViewById(R.id.ll_item)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        val holder: ViewHolder
        if (convertView == null) {
            val inflater = LayoutInflater.from(mContext)
            // attachToRoot is false because the list view attaches the row itself.
            convertView = inflater.inflate(R.layout.item_device, parent, false)
            holder = ViewHolder(convertView)
            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }
        val device = items[position]
        //设置设备名称
        if (UIUtils.isNotEmpty(device.deviceName)) {
            holder.tvName.text = device.deviceName
        } else {
            holder.tvName.setText(R.string.unknown)
        }
        // The icon depends on the remote and klipper flags together with name, model and imei.
        val imgName = PrintUtils.getImageByName(device.isRemote, device.isKlipper, device.name, device.model, device.imei)
        holder.ivIcon.setImageDrawable(
            UIUtils.getDrawable(
                imgName
            )
        )
        // Both branches set a background because a recycled row still shows the previous device's
        // drawables.
        if (device.isRemoteOnline) {
            holder.ivRemoteStatus.background = icRemoteOnline
        } else {
            holder.ivRemoteStatus.background = icRemoteOffline
        }
        if (device.isLocalOnline) {
            holder.ivLocalStatus.background = icLocalOnline
        } else {
            holder.ivLocalStatus.background = icLocalOffline
        }
        // The remote indicator and its gap show only for remote devices when the user is not a
        // guest.
        if (!isGuest && device.isRemote) {
            holder.ivRemoteStatus.toVisible()
            holder.viewGap.toVisible()
        } else {
            holder.ivRemoteStatus.toGone()
            holder.viewGap.toGone()
        }
        // Offline shows only when both flags are false. For example, local online with remote
        // offline still shows online.
        if (!device.isLocalOnline && !device.isRemoteOnline) {
            holder.tvOnline.text = offline
        } else {
            holder.tvOnline.text = online
        }

        val model = PrintUtils.getDeviceModel(device.device)

        holder.tvInfo.text = ConvertUtils.getShowModel(model)

        // Listeners are set again on every bind so that a recycled row reports its current device.
        holder.llItem.setOnClickListener {
            listener?.onClickItem(device)
        }

        holder.llMore.setOnClickListener {
            listener?.onClickMore(device)
        }
        return convertView
    }
}
