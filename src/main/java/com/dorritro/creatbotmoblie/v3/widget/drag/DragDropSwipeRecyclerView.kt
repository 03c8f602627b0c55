/*
 * A RecyclerView whose rows can be dragged to reorder them and, where the adapter allows it,
 * swiped away. It holds what the DragDropSwipeRecyclerView attributes set: item_layout (the row
 * layout a DragDropSwipeAdapter inflates), long_press_to_start_dragging, an optional divider
 * drawable and whether a swiped row fades as it moves. The dragging itself is done by the adapter.
 */
package com.dorritro.creatbotmoblie.v3.widget.drag

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.dorritro.creatbotmoblie.R

class DragDropSwipeRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Layout of one row; 0 until set, and a DragDropSwipeAdapter cannot create rows without it.
     */
    var itemLayoutId: Int = 0

    /**
     * True: a long press anywhere on a row starts a drag. False: a touch on the view the adapter
     * names as the drag handle starts it.
     */
    var longPressToStartDragging: Boolean = false

    var swipedItemOpacityFadesOnSwiping: Boolean = false

    init {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.DragDropSwipeRecyclerView)
            try {
                itemLayoutId = a.getResourceId(R.styleable.DragDropSwipeRecyclerView_item_layout, 0)
                longPressToStartDragging =
                    a.getBoolean(R.styleable.DragDropSwipeRecyclerView_long_press_to_start_dragging, false)
                swipedItemOpacityFadesOnSwiping =
                    a.getBoolean(R.styleable.DragDropSwipeRecyclerView_swiped_item_opacity_fades_on_swiping, false)
                val dividerId = a.getResourceId(R.styleable.DragDropSwipeRecyclerView_divider, 0)
                if (dividerId != 0) {
                    ContextCompat.getDrawable(context, dividerId)?.let {
                        addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
                            setDrawable(it)
                        })
                    }
                }
            } finally {
                a.recycle()
            }
        }
    }
}
