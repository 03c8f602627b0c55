/*
 * Fills a keypad from a list of strings and reports which key was tapped. getView inflates a cell
 * only when no recycled view is offered, and keeps the cell's text view and frame in a ViewHolder
 * stored in the view tag. It then styles the cell from its string: "X" and "OK" get an icon on the
 * action background, and any other string shows as text on the number background. The tap listener
 * is attached again on every bind, so a reused cell always reports the string it now shows. The
 * listener reads the adapter's listener field at tap time, so a listener set after binding still
 * receives taps.
 */
package com.dorritro.creatbotmoblie.v3.ui.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.TextView
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.v3.utils.UIUtils

class KeyboardAdapter(
    val mContext: Context, val items: List<String>
) : ArrayAdapter<String>(mContext, 0, items) {

    interface OnItemClickListener {
        /**
         * 键盘item的点击
         */
        fun onClickItem(item: String)
    }

    private var listener: OnItemClickListener? = null

    /**
     * A null argument is ignored, so once a listener is set it cannot be cleared through this
     * method.
     */
    fun setClickListener(l: OnItemClickListener?) {
        l?.also { listener = it }
    }

    override fun getCount(): Int {
        return items.count()
    }

    /**
     * The icons are loaded on first use and shared between cells; the backgrounds are loaded anew
     * on each use, so each cell gets its own.
     */
    private val iconDel: Drawable by lazy {
        UIUtils.getDrawable(R.drawable.ic_keyboard_del)
    }

    private val iconOk: Drawable by lazy {
        UIUtils.getDrawable(R.drawable.ic_keyboard_ok)
    }

    private val bgNum: Drawable
        get() = UIUtils.getDrawable(R.drawable.selector_keyboard)

    private val bgAction: Drawable
        get() = UIUtils.getDrawable(R.drawable.selector_keyboard_action)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: ViewHolder
        val itemView: View
        if (convertView == null) {
            val inflater = LayoutInflater.from(mContext)
            itemView = inflater.inflate(R.layout.item_keyboard, parent, false)
            holder = ViewHolder(itemView)
            itemView.tag = holder
        } else {
            itemView = convertView
            // The tag holds the ViewHolder only because the inflate branch above set it, so every
            // convertView must come from this adapter.
            holder = itemView.tag as ViewHolder
        }

        val item = items[position]
        // Matching is on the exact string, so "x" or "Ok" fall through to the text branch and
        // appear as plain labels.
        when (item) {
            "X" -> {
                holder.tvNum.text = ""
                holder.tvNum.background = iconDel
                holder.flNum.background = bgAction
            }

            "OK" -> {
                holder.tvNum.text = ""
                holder.tvNum.background = iconOk
                holder.flNum.background = bgAction
            }

            else -> {
                holder.tvNum.text = item
                // Clearing the background removes an icon that a recycled view may still carry
                // from an earlier "X" or "OK" bind.
                holder.tvNum.background = null
                holder.flNum.background = bgNum
            }
        }

        holder.flNum.setOnClickListener {
            listener?.onClickItem(item)
        }
        return itemView
    }

    inner class ViewHolder(itemView: View) {
        val tvNum: TextView = itemView.findViewById(R.id.tv_num)
        val flNum: FrameLayout = itemView.findViewById(R.id.fl_num)
    }
}
