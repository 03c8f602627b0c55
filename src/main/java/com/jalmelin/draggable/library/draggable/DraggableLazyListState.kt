/*
 * Adapts a LazyListState to the generic DraggableState by reading orientation, viewport bounds,
 * visible items, indexes and keys from the list's layoutInfo, and by forwarding scroll requests to
 * the list. A list has a single axis, so each item's offset and size become top/bottom/height when
 * vertical or left/right/width when horizontal, and the cross-axis values are fixed at 0. Together
 * with isGrid returning false and the list layout mode, this tells the base class how to read
 * positions.
 */
package com.jalmelin.draggable.library.draggable

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import com.jalmelin.draggable.library.draggable.model.ItemInfo
import kotlinx.coroutines.CoroutineScope

class DraggableLazyListState(
    val state: LazyListState,
    speedFactor: Float,
    coroutineScope: CoroutineScope,
    autoscroller: Autoscroller?,
    onSwap: (first: ItemInfo, second: ItemInfo) -> Unit,
    isItemLocked: ((ItemInfo) -> Boolean)?
) : DraggableState<LazyListItemInfo>(coroutineScope, onSwap, autoscroller, speedFactor, isItemLocked) {

    override fun isVertical(): Boolean = state.layoutInfo.orientation == Orientation.Vertical
    override fun getViewportStartOffset() = state.layoutInfo.viewportStartOffset
    override fun getViewportEndOffset() = state.layoutInfo.viewportEndOffset
    override fun getFirstVisibleItemScrollOffset() = state.firstVisibleItemScrollOffset
    override fun getFirstVisibleItemIndex() = state.firstVisibleItemIndex
    /**
     * Example: a vertical item with offset 120 and size 40 gives top 120, bottom 160 and height
     * 40, with left, right and width all 0. Each value is read from the current layout when
     * called.
     */
    override val LazyListItemInfo.left get() = if (isVertical()) 0 else offset
    override val LazyListItemInfo.top get() = if (isVertical()) offset else 0
    override val LazyListItemInfo.right get() = if (isVertical()) 0 else offset + size
    override val LazyListItemInfo.bottom get() = if (isVertical()) offset + size else 0
    override val LazyListItemInfo.width get() = if (isVertical()) 0 else size
    override val LazyListItemInfo.height get() = if (isVertical()) size else 0

    override fun getVisibleItemsInfo() = state.layoutInfo.visibleItemsInfo
    override fun getLayoutMode(): LayoutMode = if (state.layoutInfo.orientation == Orientation.Vertical) LayoutMode.VERTICAL_LIST else LayoutMode.HORIZONTAL_LIST

    override val LazyListItemInfo.itemIndex get() = index

    override val LazyListItemInfo.itemKey get() = key

    /**
     * Both scroll methods suspend, so they must run inside a coroutine, and they pass their
     * arguments to LazyListState unchanged.
     */
    override suspend fun scrollBy(distance: Float) {
        state.scrollBy(distance)
    }

    override suspend fun scrollToItem(index: Int, scrollOffset: Int) {
        state.scrollToItem(index, scrollOffset)
    }

    override fun isGrid(): Boolean {
        return false
    }
}
