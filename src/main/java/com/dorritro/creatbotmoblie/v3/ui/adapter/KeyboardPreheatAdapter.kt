/*
 * Backs a RecyclerView of preset buttons and reports the tapped preset. setDataList replaces the
 * whole content and always appends one extra entry named "cooling". The ViewHolder shows that
 * entry with the localized cool label instead of its name. The click listener is attached once per
 * ViewHolder in onCreateViewHolder. It finds the item through bindingAdapterPosition at tap time,
 * so it stays correct after the holder is rebound.
 */
package com.dorritro.creatbotmoblie.v3.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.db.Entity.PreheatItem
import com.dorritro.creatbotmoblie.v3.utils.LogUtils

class KeyboardPreheatAdapter(val context: Context) :
    RecyclerView.Adapter<KeyboardPreheatAdapter.ViewHolder>() {
    interface OnItemClickListener {
        /**
         * keyboard点击
         */
        fun onClickItem(item: PreheatItem)
    }

    private val items: MutableList<PreheatItem> = mutableListOf()

    /**
     * For three presets the adapter ends with four items, the last being the cooling entry; an
     * empty list still yields that single button.
     */
    fun setDataList(list: List<PreheatItem>) {
        items.clear()
        items.addAll(list)
        items.add(
            PreheatItem().apply {
                name = "cooling"
            }
        )

        LogUtils.logGGQ("预设温度=》${items.size}")
        notifyDataSetChanged()
    }

    private var listener: OnItemClickListener? = null
    /**
     * Null is ignored, which leaves any earlier listener in place.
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
        fun setData(item: PreheatItem) {
            // A real preset that is itself named "cooling" is shown with the cool label too.
            if (item.name == "cooling"){
                btnItem.text = context.getString(R.string.cool)
            }else{
                btnItem.text = item.name
            }
        }
    }

}
