/*
 * Shows preset settings as a RecyclerView of buttons and passes the tapped PreheatSettingsItem to
 * a listener. setDataList must run before anything is shown: it replaces the list and appends a
 * synthetic "cooling" entry, then refreshes every row. Each ViewHolder gets its click handler
 * once, at creation. That handler looks up the item by bindingAdapterPosition when tapped, so
 * recycling does not change what is reported.
 */
package com.dorritro.creatbotmoblie.v3.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.db.Entity.PreheatSettingsItem
import com.dorritro.creatbotmoblie.v3.utils.LogUtils

class KeyboardPreheatItemAdapter(val context: Context) :
    RecyclerView.Adapter<KeyboardPreheatItemAdapter.ViewHolder>() {
    interface OnItemClickListener {
        /**
         * keyboard点击
         */
        fun onClickItem(item: PreheatSettingsItem)
    }

    private val items: MutableList<PreheatSettingsItem> = mutableListOf()

    /**
     * Given two settings, the adapter ends with three items, the last of which is the cooling
     * entry.
     */
    fun setDataList(list: List<PreheatSettingsItem>) {
        items.clear()
        items.addAll(list)
        // The appended entry has zeros, an empty string and false in its other fields. setData
        // reads only its name, but the listener receives the whole object.
        items.add(
            PreheatSettingsItem(
                "cooling",
                0,
                0,
                0,
                0,
                "",
                false
            )
        )
        LogUtils.logGGQ("预设温度=》${items.size}")
        notifyDataSetChanged()
    }

    private var listener: OnItemClickListener? = null
    /**
     * A null argument does nothing, so this call cannot clear a listener that is already set.
     */
    fun setClickListener(l: OnItemClickListener?) {
        l?.also { listener = it }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(context)
        val view: View = inflater.inflate(R.layout.item_keyboard_preheat, parent, false)
        return ViewHolder(view).apply {
            btnItem.setOnClickListener {
                val pos = bindingAdapterPosition
                if (pos != RecyclerView.NO_POSITION) listener?.onClickItem(items[pos])
            }
        }
    }

    override fun getItemCount(): Int {
        return items.count()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(items[position])
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val btnItem: Button = itemView.findViewById(R.id.btn_item)
        fun setData(item: PreheatSettingsItem) {
            // Any row named "cooling" is shown with the localized cool label rather than the raw
            // name.
            if (item.name == "cooling"){
                btnItem.text = context.getString(R.string.cool)
            }else{
                btnItem.text = item.name
            }
        }
    }

}
