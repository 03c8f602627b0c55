/*
 * Uses reflection to swap the index delegate inside a lazy state's scrollPosition object. When
 * enabled it installs an IntStateHijacker, and otherwise a plain MutableIntState. The constructor
 * resolves the fields once and then installs a state. Each change of enabled reinstalls a state
 * and carries the current index over. The remember helpers keep one hijacker per state object and
 * apply the enabled flag on every recomposition.
 */
package com.jalmelin.draggable.library.draggable.hijacker

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import java.lang.reflect.Field

/**
 * Хайджекер подменяет MutableIntState индекса напрямую в LazyState compose androidx
 */
class LazyStateHijacker(
    /**
     * позволяет обращаться к приватным полям LazyState
     */
    private val fieldProvider: LazyHijackerReflectionProvider,
    enabled: Boolean = true
) {
    private val scrollPositionField: Field = fieldProvider.getScrollPositionField()
    /**
     * This object is read once at construction, so every later setProps call patches this same
     * scrollPosition instance.
     */
    internal val scrollPositionObj = scrollPositionField.get(fieldProvider.getState())
    private val indexField: Field
    private val lastKeyRemover: () -> Unit

    var enabled = enabled
        set(value) {
            // Returning early on an equal value stops a new delegate from being created each time
            // the remember helpers assign enabled.
            if (field == value) return
            field = value
            setProps(value)
        }

    init {
        //получение поля последнего известного ключа первого элемента
        val lastKeyField = scrollPositionField.type.getDeclaredField("lastKnownFirstItemKey").apply { isAccessible = true }
        // Each call sets lastKnownFirstItemKey on scrollPosition to null. IntStateHijacker runs it
        // on every read of the index.
        lastKeyRemover = { lastKeyField.set(scrollPositionObj, null) }
        //получение поля индекса, в которое будет подставляться IntStateHijacker
        indexField = scrollPositionField.type.getDeclaredField("index\$delegate").apply { isAccessible = true }
        setProps(enabled)
    }

    private fun setProps(enable: Boolean) {
        //получение текущего значения Int из поля индекса
        val indexFieldValue = indexField.get(scrollPositionObj)
        // An installed IntStateHijacker is read directly, so the swap itself does not clear the
        // key. Any other delegate falls back to the first visible index; for example, index 7
        // stays 7 after the swap.
        val currentValue = when (indexFieldValue) {
            is IntStateHijacker -> indexFieldValue.getIntValueDirect()
            else -> fieldProvider.getFirstVisibleItemIndex()
        }

        val state: MutableIntState = if (enable) {
            //оборачиваем стейт в хайджекер
            IntStateHijacker(mutableIntStateOf(currentValue), lastKeyRemover)
        } else {
            //возвращаем обычный стейт без хайджекера
            mutableIntStateOf(currentValue)
        }

        indexField.set(scrollPositionObj, state)
    }
}

@Composable
fun rememberLazyGridStateHijacker(gridState: LazyGridState, enabled: Boolean = true): LazyStateHijacker {
    // Keyed on gridState, so a new state object gets a new hijacker. An existing hijacker only has
    // its enabled flag updated.
    return remember(gridState) {
        LazyStateHijacker(LazyGridHijackerReflectionProvider(gridState), enabled)
    }.apply {
        this.enabled = enabled
    }
}

@Composable
fun rememberLazyListHijacker(listState: LazyListState, enabled: Boolean = true): LazyStateHijacker {
    return remember(listState) {
        LazyStateHijacker(LazyListHijackerReflectionProvider(listState), enabled)
    }.apply {
        this.enabled = enabled
    }
}
