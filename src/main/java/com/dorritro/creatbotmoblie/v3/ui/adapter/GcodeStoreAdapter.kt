/*
 * Lists stored G-code entries, each row showing a message and a time converted by ConvertUtils. It
 * uses the same recycled-row and tag-held holder pattern as the file list. Items are kept in this
 * class's own list and replaced wholesale by setDataList. A row tap passes its entry to the
 * registered listener.
 */
package com.dorritro.creatbotmoblie.v3.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.TextView
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.v3.data.GcodeStore
import com.dorritro.creatbotmoblie.v3.utils.ConvertUtils

class GcodeStoreAdapter(val mContext: Context) :
    ArrayAdapter<GcodeStore.Store>(mContext, 0) {
    private var items: MutableList<GcodeStore.Store> = mutableListOf()
    private var listener: OnItemClickListener? = null

    /**
     * A null argument is ignored, so any earlier listener remains.
     */
    fun setClickListener(l: OnItemClickListener?) {
        l?.let {
            listener = it
        }
    }

    interface OnItemClickListener {
        fun onClickItem(item: GcodeStore.Store?)
    }

    /**
     * Null or empty input leaves the current rows unchanged; any other list replaces them all.
     */
    fun setDataList(l: List<GcodeStore.Store>?) {
        l?.let {
            if (it.isEmpty()) return
            items.clear()
            items.addAll(it)
            notifyDataSetChanged()

        }
    }

    override fun getCount(): Int {
        return items.size
    }

    /**
     * Reuses the recycled view and its tagged holder when one is given, and inflates a new row
     * only otherwise.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val holder: ViewHolder
        if (convertView == null) {
            val inflater = LayoutInflater.from(mContext)
            view = inflater.inflate(R.layout.item_gcode_store, parent, false)
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }
        val item = items[position]

        holder.tvMessage.text = item.message.toString()
        // The converted value goes through toString, so whatever convertGcodeStoreTime returns is
        // shown as its string form.
        val time = ConvertUtils.convertGcodeStoreTime(item.time)
        holder.tvTime.text = time.toString()
        // The listener is rebound on every call so a recycled row reports the entry at its current
        // position.
        holder.llStore.setOnClickListener { listener?.onClickItem(item) }
        return view
    }

    inner class ViewHolder(itemView: View) {
        val llStore = itemView.findViewById<LinearLayout>(R.id.ll_store)
        val tvMessage = itemView.findViewById<TextView>(R.id.tv_message)
        val tvTime = itemView.findViewById<TextView>(R.id.tv_time)
    }
}
