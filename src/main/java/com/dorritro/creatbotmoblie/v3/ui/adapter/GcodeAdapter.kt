/*
 * Shows G-code macros in a RecyclerView, one row per macro with its name and an icon that appears
 * only when the macro has parameters. The caller fills the list with setDataList and registers a
 * listener with setClickListener, in either order. Each row's click handler is attached once, when
 * its holder is created. It looks up the macro only at click time, so a recycled holder always
 * reports the macro it currently shows.
 */
package com.dorritro.creatbotmoblie.v3.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.v3.data.GcodeMacro
import com.dorritro.creatbotmoblie.v3.ext.toGone
import com.dorritro.creatbotmoblie.v3.ext.toVisible

class GcodeAdapter(val context: Context) :
    RecyclerView.Adapter<GcodeAdapter.ViewHolder>() {

    /**
     * The adapter's own list: setDataList copies elements into it, so later changes to the
     * caller's list do not reach the rows.
     */
    private val dataList: MutableList<GcodeMacro> = mutableListOf<GcodeMacro>()
    private var listener: OnItemClickListener? = null

    /**
     * A null argument is ignored, so an earlier listener stays in place and this method cannot
     * clear it.
     */
    fun setClickListener(l: OnItemClickListener?) {
        l?.let { listener = it }
    }

    interface OnItemClickListener {
        fun onClickItem(gcode: GcodeMacro)
    }

    /**
     * An empty list returns early and keeps the rows already shown; any other list replaces every
     * row and redraws all of them.
     */
    fun setDataList(newList: List<GcodeMacro>) {
        if (newList.isEmpty()) return
        dataList.clear()
        dataList.addAll(newList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.item_gcode, parent, false)
        val holder = ViewHolder(view)
        // The position is read when the click happens rather than when the holder is bound, so the
        // lookup follows the holder after it is rebound to another macro.
        holder.llGcode.setOnClickListener {
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) listener?.onClickItem(dataList[position])
        }
        return holder
    }

    override fun getItemCount(): Int = dataList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(dataList[position])
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvGcode: TextView = itemView.findViewById(R.id.tv_gcode)
        val ivIcon: ImageView = itemView.findViewById(R.id.iv_icon)
        val llGcode: LinearLayout = itemView.findViewById(R.id.ll_gcode)
        fun setData(item: GcodeMacro) {
            tvGcode.text = item.keyName.toString()
            // The icon marks macros that take parameters
            if (item.params.isNullOrEmpty()) {
                ivIcon.toGone()
            } else {
                ivIcon.toVisible()
            }

        }

    }



}
