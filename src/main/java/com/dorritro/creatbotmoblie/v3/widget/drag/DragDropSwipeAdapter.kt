/*
 * Base adapter for a DragDropSwipeRecyclerView. It keeps its own copy of the items, inflates each
 * row from the view's item_layout and hands the item, holder and position to the subclass to bind.
 * An ItemTouchHelper attached with the adapter moves an item in the list as its row is dragged and
 * removes it when its row is swiped. A drag starts on a touch of the handle view the subclass names
 * (or on a long press, when the view asks for that); dragging goes along the list's direction, or
 * in any direction in a grid. Subclasses can forbid swiping per item and hear when a drag ends.
 */
package com.dorritro.creatbotmoblie.v3.widget.drag

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class DragDropSwipeAdapter<T, U : DragDropSwipeAdapter.ViewHolder>(
    dataSet: List<T> = emptyList()
) : RecyclerView.Adapter<U>() {

    open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private val items: MutableList<T> = dataSet.toMutableList()

    /**
     * The current items in display order; dragging reorders them and swiping removes them.
     * Assigning replaces them all and redraws the list.
     */
    @set:SuppressLint("NotifyDataSetChanged")
    var dataSet: List<T>
        get() = items
        set(value) {
            val copy = value.toList()
            items.clear()
            items.addAll(copy)
            notifyDataSetChanged()
        }

    private var recyclerView: DragDropSwipeRecyclerView? = null
    private val itemTouchHelper = ItemTouchHelper(DragSwipeCallback())

    protected abstract fun getViewHolder(itemView: View): U

    protected abstract fun onBindViewHolder(item: T, viewHolder: U, position: Int)

    /**
     * The view whose touch starts a drag of this row, or null for none (long press still works
     * when the recycler view enables it).
     */
    protected abstract fun getViewToTouchToStartDraggingItem(item: T, viewHolder: U, position: Int): View?

    protected open fun canBeSwiped(item: T, viewHolder: U, position: Int): Boolean = true

    /**
     * Called once the dragged row is dropped; dataSet already holds the new order.
     */
    protected open fun onDragFinished(item: T, viewHolder: U) {}

    fun updateList(list: List<T>) {
        dataSet = list
    }

    fun addItem(item: T) {
        items.add(item)
        notifyItemInserted(items.size - 1)
    }

    fun removeAt(position: Int) {
        items.removeAt(position)
        notifyItemRemoved(position)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): U {
        val layoutId = (parent as? DragDropSwipeRecyclerView)?.itemLayoutId ?: 0
        check(layoutId != 0) { "DragDropSwipeRecyclerView needs item_layout to create rows" }
        val itemView = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return getViewHolder(itemView)
    }

    @SuppressLint("ClickableViewAccessibility")
    final override fun onBindViewHolder(holder: U, position: Int) {
        val item = items[position]
        onBindViewHolder(item, holder, position)
        val handle = getViewToTouchToStartDraggingItem(item, holder, position)
        handle?.setOnTouchListener { _, event ->
            // The touch is not consumed, so clicks on the handle still arrive.
            if (event.actionMasked == MotionEvent.ACTION_DOWN && recyclerView?.longPressToStartDragging != true) {
                val current = holder.bindingAdapterPosition
                if (current != RecyclerView.NO_POSITION) {
                    itemTouchHelper.startDrag(holder)
                }
            }
            false
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView as? DragDropSwipeRecyclerView
        itemTouchHelper.attachToRecyclerView(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        itemTouchHelper.attachToRecyclerView(null)
        this.recyclerView = null
    }

    private inner class DragSwipeCallback : ItemTouchHelper.Callback() {
        private var dragging = false

        @Suppress("UNCHECKED_CAST")
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            val position = viewHolder.bindingAdapterPosition
            if (position == RecyclerView.NO_POSITION) return 0
            val holder = viewHolder as U
            val item = items[position]
            val layoutManager = recyclerView.layoutManager
            val horizontal = layoutManager is LinearLayoutManager &&
                    layoutManager.orientation == RecyclerView.HORIZONTAL
            val dragFlags = when {
                layoutManager is GridLayoutManager ->
                    ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                horizontal -> ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                else -> ItemTouchHelper.UP or ItemTouchHelper.DOWN
            }
            // Rows are swiped across the list's direction; grids have no free direction to swipe.
            val swipeFlags = when {
                !canBeSwiped(item, holder, position) -> 0
                layoutManager is GridLayoutManager -> 0
                horizontal -> ItemTouchHelper.UP or ItemTouchHelper.DOWN
                else -> ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
            }
            return makeMovementFlags(dragFlags, swipeFlags)
        }

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            val from = viewHolder.bindingAdapterPosition
            val to = target.bindingAdapterPosition
            if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) return false
            items.add(to, items.removeAt(from))
            notifyItemMoved(from, to)
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            val position = viewHolder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                removeAt(position)
            }
        }

        override fun isLongPressDragEnabled(): Boolean = recyclerView?.longPressToStartDragging == true

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            super.onSelectedChanged(viewHolder, actionState)
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
                val position = viewHolder.bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    dragging = true
                }
            }
        }

        @Suppress("UNCHECKED_CAST")
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            viewHolder.itemView.alpha = 1f
            if (dragging) {
                dragging = false
                val position = viewHolder.bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    onDragFinished(items[position], viewHolder as U)
                }
            }
        }

        override fun onChildDraw(
            c: Canvas,
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            dX: Float,
            dY: Float,
            actionState: Int,
            isCurrentlyActive: Boolean
        ) {
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE &&
                this@DragDropSwipeAdapter.recyclerView?.swipedItemOpacityFadesOnSwiping == true
            ) {
                val view = viewHolder.itemView
                val fraction = if (dX != 0f) Math.abs(dX) / view.width else Math.abs(dY) / view.height
                view.alpha = 1f - fraction.coerceIn(0f, 1f)
            }
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        }
    }
}
