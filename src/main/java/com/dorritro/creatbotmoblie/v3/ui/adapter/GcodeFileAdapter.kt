/*
 * Backs a list view of printer directories and G-code files, reusing recycled rows through a
 * holder kept in each view's tag. getView chooses a layout by item type. Directory rows show a
 * folder icon and an arrow. File rows show filament type, estimated time, filament weight, a
 * thumbnail and a print button. Row taps go to onClickItem and print-button taps go to
 * onClickPrint on the registered listener. Items live in this class's own list, not in
 * ArrayAdapter's storage.
 */
package com.dorritro.creatbotmoblie.v3.ui.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.v3.data.GcodeFile
import com.dorritro.creatbotmoblie.v3.ext.toGone
import com.dorritro.creatbotmoblie.v3.ext.toVisible
import com.dorritro.creatbotmoblie.v3.utils.ConvertUtils
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.utils.UIUtils
import me.bzcoder.easyglide.EasyGlide

class GcodeFileAdapter(val mContext: Context) :
    ArrayAdapter<GcodeFile.GcodeItem>(mContext, 0) {
    private var items: MutableList<GcodeFile.GcodeItem> = mutableListOf<GcodeFile.GcodeItem>()
    private var listener: OnItemClickListener? = null
    private val dirBg: Drawable by lazy { UIUtils.getDrawable(R.drawable.shape_devicen_back_bg) }
    private val gcodeBg: Drawable by lazy { UIUtils.getDrawable(R.drawable.shape_device_back_bg) }

    /**
     * A null argument is ignored, so a previously set listener is kept.
     */
    fun setClickListener(l: OnItemClickListener?) {
        l?.let {
            listener = it
        }
    }

    interface OnItemClickListener {
        fun onClickItem(item: GcodeFile.GcodeItem)
        fun onClickPrint(item: GcodeFile.GcodeItem)
    }

    /**
     * Null input returns without touching the current rows; otherwise the rows are
     * replaced and the list is redrawn.
     */
    fun setDataList(l: List<GcodeFile.GcodeItem>?) {
        l?.let {
            items.clear()
            items.addAll(it)
            notifyDataSetChanged()
        }
    }

    /**
     * Counts the adapter's own list, because nothing shown here ever adds items to ArrayAdapter's
     * internal storage.
     */
    override fun getCount(): Int {
        return items.size
    }

    /**
     * Inflates and caches a holder only when there is no recycled view; otherwise it takes the
     * holder back from the view's tag, so the findViewById lookups happen once per inflated row.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val holder: ViewHolder
        if (convertView == null) {
            val inflater = LayoutInflater.from(mContext)
            view = inflater.inflate(R.layout.item_gcode_file, parent, false)
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }
        val item = items[position]
        // Both branches set the visibility of every toggled view, because a recycled row may last
        // have shown the other item type.
        if (item.type == GcodeFile.GcodeFileType.dir) {
            holder.llFileInfo.toGone()
            holder.btnPrint.toGone()
            holder.ivNext.toVisible()
            holder.tvName.text = item.dir?.dirname.toString()
            EasyGlide.loadImage(holder.ivImg,mContext,R.drawable.ic_folder)
        } else {
            holder.llFileInfo.toVisible()
            holder.btnPrint.toVisible()
            holder.ivNext.toGone()
            holder.tvName.text = item.file?.filename.toString()
            val tp = item.file?.filament_type
            // Each optional detail is shown only when UIUtils.isNotEmpty accepts its formatted
            // value; otherwise it is set to gone so the row takes no space for it.
            if (UIUtils.isNotEmpty(tp)) {
                holder.tvType.text = tp
                holder.tvType.toVisible()
            }else{
                holder.tvType.toGone()
            }
            val tt = ConvertUtils.formatTime(item.file?.estimated_time)
            if (UIUtils.isNotEmpty(tt)){
                holder.tvTime.text = tt
                holder.tvTime.toVisible()
            }else{
                holder.tvTime.toGone()
            }

            val fs = ConvertUtils.formatFileWeight(item.file?.filament_weight_total)
            if (UIUtils.isNotEmpty(fs)){
                holder.tvSize.text = fs
                holder.tvSize.toVisible()
            }else{
                holder.tvSize.toGone()
            }
            // The URL joins imagePath, the first thumbnail's relative_path and print_start_time
            // after "?=". For example, "p", "t.png" and 5 give "p/t.png?=5" before encoding, so
            // the URL changes whenever print_start_time changes.
            var url: String? = null
            val thumbNailsInfo = item.file?.thumbnails
            if (thumbNailsInfo != null && thumbNailsInfo.isNotEmpty()) {
                url = item.file?.imagePath + "/" + thumbNailsInfo.first().relative_path + "?=" + item.file?.print_start_time
                url = UIUtils.encodeUrl(url)
                LogUtils.logGGQ("缩略图：" + url)
            }
            // When no URL was built, the row shows the ic_gcodefile_error drawable directly
            // instead of loading from the network.
            if (UIUtils.isNotEmpty(url)) {
                EasyGlide.loadImage(holder.ivImg, mContext, url,R.drawable.ic_gcodefile_error)
            } else {
                EasyGlide.loadImage(holder.ivImg, mContext, R.drawable.ic_gcodefile_error)
            }
        }

        // Listeners are set again on every call because they capture this position's item, and a
        // recycled row would otherwise report the item it showed before.
        holder.btnPrint.setOnClickListener { listener?.onClickPrint(item) }
        holder.llFile.setOnClickListener { listener?.onClickItem(item) }
        return view
    }


    inner class ViewHolder(itemView: View) {
        val llFile = itemView.findViewById<LinearLayout>(R.id.ll_file)
        val btnPrint = itemView.findViewById<Button>(R.id.btn_print)
        val llFileInfo = itemView.findViewById<LinearLayout>(R.id.ll_file_info)
        val tvName = itemView.findViewById<TextView>(R.id.tv_name)
        val ivNext = itemView.findViewById<ImageView>(R.id.iv_next)
        val ivImg = itemView.findViewById<ImageView>(R.id.iv_img)
        val flImg = itemView.findViewById<FrameLayout>(R.id.fl_img)

        val tvType = itemView.findViewById<TextView>(R.id.tv_filament_type)
        val tvTime = itemView.findViewById<TextView>(R.id.tv_estimated_time)
        val tvSize = itemView.findViewById<TextView>(R.id.tv_size)
    }
}
