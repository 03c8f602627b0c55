/*
 * Shows a list of step distances as "<step> mm" rows, drawing selected rows in bold black and the
 * rest in normal gray. A tap on a row passes its position and item to the listener. Clicking does
 * not change the selection in this adapter. Selection moves only through onSelectedStep, which
 * changes the isSelected flags in the shared StepData list and redraws every row.
 */
package com.dorritro.creatbotmoblie.v3.ui.fragment

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.v3.data.StepData
import com.dorritro.creatbotmoblie.v3.utils.UIUtils

class AxisStepAdapter(
    val mContext: Context,
    val items: List<StepData>,
    val listener: OnClickListener
) : RecyclerView.Adapter<AxisStepAdapter.ViewHolder>() {

    interface OnClickListener {
        fun onItemClick(pos: Int, item: StepData)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(mContext)
        val view = inflater.inflate(R.layout.item_axis_step, parent, false)
        val holder = ViewHolder(view)
        // The position is read when the tap happens, not when the holder is created, so a recycled
        // holder reports the row it currently shows.
        holder.llStep.setOnClickListener {
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) listener.onItemClick(position, items[position])
        }
        return holder
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.setData(item)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val llStep: LinearLayout = view.findViewById(R.id.ll_step)
        private val tvStep: TextView = view.findViewById(R.id.tv_step)

        fun setData(item: StepData) {
            // For example, a step of 10 is shown as "10 mm".
            tvStep.text = "${item.step} mm"
            if (item.isSelected) {
                tvStep.setTextColor(UIUtils.getColor(R.color.black))
                tvStep.setTypeface(null, Typeface.BOLD)
            } else {
                tvStep.setTextColor(UIUtils.getColor(R.color.gray))
                tvStep.setTypeface(null, Typeface.NORMAL)
            }
        }
    }

    fun onSelectedStep(item: StepData) {
        // Every flag is cleared first and then set on each row whose step equals the given one, so
        // two rows with the same step are both selected.
        items.forEach { data ->
            data.isSelected = false
            if (item.step == data.step) {
                data.isSelected = true
            }
        }
        // Any number of rows may have changed state, so the whole list is rebound.
        notifyDataSetChanged()
    }
}
