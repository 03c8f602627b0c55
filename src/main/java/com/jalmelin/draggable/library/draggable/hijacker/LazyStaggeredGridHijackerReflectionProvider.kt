/*
 * Implements the provider for LazyStaggeredGridState, which can be passed straight to the
 * LazyStateHijacker constructor.
 */
package com.jalmelin.draggable.library.draggable.hijacker

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import java.lang.reflect.Field

class LazyStaggeredGridHijackerReflectionProvider(private val gridState: LazyStaggeredGridState) : LazyHijackerReflectionProvider {
    override fun getState(): Any {
        return gridState
    }

    override fun getFirstVisibleItemIndex(): Int {
        return gridState.firstVisibleItemIndex
    }

    override fun getScrollPositionField(): Field {
        // getDeclaredField searches only the exact runtime class, not its superclasses.
        // isAccessible opens the private field for reading.
        return gridState.javaClass.getDeclaredField("scrollPosition").apply { isAccessible = true }
    }
}
