/*
 * Lists G-code macros in a RecyclerView by keyName and reports the tapped macro to a listener.
 * setDataList replaces the whole contents. The tap handler is attached once per holder when it is
 * created, and it finds its macro by the holder's current position at tap time.
 */
package com.dorritro.creatbotmoblie.v3.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.v3.data.GcodeMacro

class ConsoleGcodeAdapter(val context: Context) : RecyclerView.Adapter<ConsoleGcodeAdapter.ViewHolder>() {

    private var listener: OnItemClickListener? = null
    private val dataList: MutableList<GcodeMacro> = mutableListOf()

    fun setClickListener(l: OnItemClickListener?) {
        if (l == null)
            return
        this.listener = l
    }

    /**
     * An empty list is ignored and the old macros stay, so this cannot empty the list.
     */
    fun setDataList(newList: List<GcodeMacro>) {
        if (newList.isEmpty())
            return
        this.dataList.clear()
        this.dataList.addAll(newList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_console_gcode, parent, false)
        val viewHolder = ViewHolder(view)
        // The macro is found by the holder's current position when tapped, so the handler follows
        // the holder through rebinds.
        viewHolder.tvGcode.setOnClickListener {
            val pos = viewHolder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION)
                listener?.onClickItem(dataList[pos])
        }
        return viewHolder
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(dataList[position])
        // Marks each holder as not recyclable, so bound holders are not put back in the pool for
        // reuse.
        holder.setIsRecyclable(false)
    }

    interface OnItemClickListener {
        fun onClickItem(gcode: GcodeMacro)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvGcode: TextView = itemView.findViewById(R.id.tv_gcode)
        fun setData(item: GcodeMacro) {
            tvGcode.text = item.keyName.toString()
        }
    }
}
