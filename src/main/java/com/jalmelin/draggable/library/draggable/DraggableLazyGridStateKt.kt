/*
 * Builds a DraggableLazyGridState for a lazy grid and keeps it across recompositions, pairing the
 * given LazyGridState with a coroutine scope owned by this composition and with the caller's swap,
 * lock and autoscroll settings. The hijacker call on the same grid state runs on every
 * composition, before the draggable state is remembered.
 */
@file:JvmName("DraggableLazyGridStateKt")

package com.jalmelin.draggable.library.draggable

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.jalmelin.draggable.library.draggable.hijacker.rememberLazyGridStateHijacker
import com.jalmelin.draggable.library.draggable.model.ItemInfo

/**
 * Creates a [DraggableLazyGridState] that is remembered across compositions.
 *
 * @param state current [LazyGridState].
 * @param speedFactor coefficient that determines the speed of scrolling while dragging.
 * @param autoscroller optional [Autoscroller] handed to the state, null by default.
 * @param onSwap invoked when two items are swapped, with the [ItemInfo] of both items.
 * @param isItemLocked a lambda that returns true if the given item is locked.
 */
@Composable
@Throws(IllegalAccessException::class, NoSuchFieldException::class)
fun rememberDraggableLazyGridState(
    state: LazyGridState = rememberLazyGridState(),
    speedFactor: Float = 1f,
    autoscroller: Autoscroller? = null,
    onSwap: (ItemInfo, ItemInfo) -> Unit,
    isItemLocked: ((ItemInfo) -> Boolean)? = null
): DraggableLazyGridState {

    // The scope is cancelled when this call leaves the composition, so any work the state launches
    // on it stops with the grid.
    val coroutineScope = rememberCoroutineScope()
    state.rememberLazyGridStateHijacker(autoLaunch = true)

    // Keyed only on state, so later values of speedFactor, autoscroller, onSwap and isItemLocked
    // are ignored until a different LazyGridState instance is passed.
    return remember(state) {
        DraggableLazyGridState(
            state = state,
            speedFactor = speedFactor,
            coroutineScope = coroutineScope,
            autoscroller = autoscroller,
            onSwap = onSwap,
            isItemLocked = isItemLocked
        )
    }
}
