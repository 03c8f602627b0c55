/*
 * Binds DeviceMessageBean items into item_device_message rows through BaseQuickAdapter, filling in
 * the title, content and time.
 */
package com.dorritro.creatbotmoblie.v3.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.bean.DeviceMessageBean

class DeviceMessageAdapter(data: MutableList<DeviceMessageBean>) :
    BaseQuickAdapter<DeviceMessageBean, BaseViewHolder>(R.layout.item_device_message, data) {


    init {
        // Registers both buttons so that their taps reach the adapter's child-click listener
        // rather than the row's item click.
        addChildClickViewIds(R.id.btn_resolved, R.id.btn_confirm)
    }

    override fun convert(holder: BaseViewHolder, item: DeviceMessageBean) {
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_content, item.content)
        holder.setText(R.id.tv_time, item.time)
    }

}
