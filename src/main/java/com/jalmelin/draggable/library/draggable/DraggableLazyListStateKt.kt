/*
 * Builds a DraggableLazyListState for a lazy list and keeps it across recompositions, combining
 * the given LazyListState, a coroutine scope owned by this composition and the caller's swap, lock
 * and autoscroll settings.
 */
@file:JvmName("DraggableLazyListStateKt")

package com.jalmelin.draggable.library.draggable

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.jalmelin.draggable.library.draggable.hijacker.rememberLazyListHijacker
import com.jalmelin.draggable.library.draggable.model.ItemInfo

/**
 * Creates a [DraggableLazyListState] that is remembered across compositions.
 *
 * @param state current [LazyListState].
 * @param speedFactor coefficient that determines the speed of scrolling while dragging.
 * @param autoscroller optional [Autoscroller] handed to the state, null by default.
 * @param onSwap invoked when two items are swapped, with the [ItemInfo] of both items.
 * @param isItemLocked a lambda that returns true if the given item is locked.
 */
@Composable
@Throws(IllegalAccessException::class, NoSuchFieldException::class)
fun rememberDraggableLazyListState(
    state: LazyListState = rememberLazyListState(),
    speedFactor: Float = 1f,
    autoscroller: Autoscroller? = null,
    onSwap: (ItemInfo, ItemInfo) -> Unit,
    isItemLocked: ((ItemInfo) -> Boolean)? = null
): DraggableLazyListState {

    val coroutineScope = rememberCoroutineScope()
    // Called on every composition, ahead of remember, for the same LazyListState that the
    // draggable state will wrap.
    state.rememberLazyListHijacker(autoLaunch = true)

    // Only a new state instance rebuilds the object, so changed lambdas or speedFactor passed on
    // recomposition keep their first values. Callers should pass stable ones.
    return remember(state) {
        DraggableLazyListState(
            state = state,
            speedFactor = speedFactor,
            coroutineScope = coroutineScope,
            autoscroller = autoscroller,
            onSwap = onSwap,
            isItemLocked = isItemLocked
        )
    }
}
