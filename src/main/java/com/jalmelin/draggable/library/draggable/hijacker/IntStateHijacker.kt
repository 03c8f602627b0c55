/*
 * Wraps a MutableIntState so that each read of intValue or value first runs keyRemover. Writes and
 * getIntValueDirect go straight to the wrapped state and do not run it. LazyStateHijacker installs
 * this wrapper as the index delegate.
 */
package com.jalmelin.draggable.library.draggable.hijacker

import androidx.compose.runtime.MutableIntState

/**
 * Обертка над MutableIntState индекса из LazyState compose androidx <br/>
 * при чтении значения сбрасывает последний известный ключ первого элемента
 */
class IntStateHijacker(
    private val state: MutableIntState,
    private val keyRemover: () -> Unit,
) : MutableIntState {

    override var intValue: Int
        get() {
            //при чтении индекса сбрасываем значение последнего известного ключа
            keyRemover.invoke()
            return state.intValue
        }
        set(value) {
            state.intValue = value
        }

    /**
     * Reads the wrapped value without running keyRemover, so setProps can carry the index over
     * without clearing the key.
     */
    fun getIntValueDirect() = state.intValue

    override var value: Int
        get() {
            keyRemover.invoke()
            return state.value
        }
        set(value) {
            state.value = value
        }

    override fun component1() = state.component1()
    override fun component2() = state.component2()
}
