/*
 * Implements the provider for LazyGridState, returning the state itself and its first visible item
 * index.
 */
package com.jalmelin.draggable.library.draggable.hijacker

import androidx.compose.foundation.lazy.grid.LazyGridState
import java.lang.reflect.Field

class LazyGridHijackerReflectionProvider(private val gridState: LazyGridState) : LazyHijackerReflectionProvider {
    override fun getState(): Any {
        return gridState
    }

    override fun getFirstVisibleItemIndex(): Int {
        return gridState.firstVisibleItemIndex
    }

    override fun getScrollPositionField(): Field {
        // Looks up the private scrollPosition field on the runtime class of gridState and makes it
        // accessible, or throws NoSuchFieldException if it is absent.
        return gridState.javaClass.getDeclaredField("scrollPosition").apply { isAccessible = true }
    }
}
