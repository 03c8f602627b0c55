/*
 * Supplies a lazy state object, its first visible index and its reflected scrollPosition field.
 */
package com.jalmelin.draggable.library.draggable.hijacker

import java.lang.reflect.Field

interface LazyHijackerReflectionProvider {

    @Throws(NoSuchFieldException::class)
    fun getScrollPositionField(): Field
    fun getState(): Any
    fun getFirstVisibleItemIndex(): Int
}
