/*
 * Fills a system notification row with its title, description and push time, and shows the detail
 * button and its divider only when the link URL has non-blank text. The button is registered as a
 * child click view, so taps reach the adapter's child-click handler.
 */
package com.dorritro.creatbotmoblie.v3.ui.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.bean.SystemNotificationBean

class SystemNotificationAdapter(data: MutableList<SystemNotificationBean>) :
    BaseQuickAdapter<SystemNotificationBean, BaseViewHolder>(
        R.layout.item_system_notification,
        data
    ) {
    init {
        addChildClickViewIds(R.id.btn_detail)
    }

    override fun convert(holder: BaseViewHolder, item: SystemNotificationBean) {
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_content, item.description)
        holder.setText(R.id.tv_time, item.pushTime)
        // A null link or one like "  ", which trims to empty, counts as no link.
        val hasDetailLink = !item.linkUrl?.trim().isNullOrEmpty()
        holder.setGone(R.id.btn_detail, !hasDetailLink)
        holder.setGone(R.id.divider_detail, !hasDetailLink)
        // Beyond hiding it, the button is also made non-clickable and disabled when there is no
        // link.
        holder.getViewOrNull<View>(R.id.btn_detail)?.apply {
            isClickable = hasDetailLink
            isEnabled = hasDetailLink
        }
    }
}
