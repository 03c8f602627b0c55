/*
 * Tells DiffUtil how two snapshots of DeviceItem lists relate. Rows match by imei, and a matched
 * row is rebound only when one of the compared fields differs.
 */
package com.dorritro.creatbotmoblie.v3.ui.adapter

import androidx.recyclerview.widget.DiffUtil

import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem

class DeviceDiffCallback(
    private val oldList: List<DeviceItem>,
    private val newList: List<DeviceItem>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // 根据唯一标识判断是否是同一个item
        return oldList[oldItemPosition].imei == newList[newItemPosition].imei
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        val path = oldItem.isConnect == newItem.isConnect
        // model and other fields are not compared. An item whose only change is in one of them
        // counts as unchanged, so its row keeps the old text.
        return path &&
                oldItem.name == newItem.name &&
                oldItem.state == newItem.state &&
                oldItem.status == newItem.status &&
                oldItem.isIs_add == newItem.isIs_add &&
                oldItem.passwordStatus == newItem.passwordStatus &&
                oldItem.isPermissions == newItem.isPermissions &&
                oldItem.pwd == newItem.pwd
    }
}
