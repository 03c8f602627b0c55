/*
 * Implements the provider for LazyListState, returning the state itself and its first visible item
 * index.
 */
package com.jalmelin.draggable.library.draggable.hijacker

import androidx.compose.foundation.lazy.LazyListState
import java.lang.reflect.Field

class LazyListHijackerReflectionProvider(private val listState: LazyListState) : LazyHijackerReflectionProvider {
    override fun getState(): Any {
        return listState
    }

    override fun getFirstVisibleItemIndex(): Int {
        return listState.firstVisibleItemIndex
    }

    override fun getScrollPositionField(): Field {
        // Reflects the private scrollPosition field on the runtime class and opens it for get and
        // set. A missing field throws NoSuchFieldException.
        return listState.javaClass.getDeclaredField("scrollPosition").apply { isAccessible = true }
    }
}
