/*
 * A LiveData for one-shot events. setValue raises the pending flag, and the first wrapped observer
 * to see it clears the flag with compareAndSet. Each value therefore reaches only one observer,
 * once, and is not replayed when an observer subscribes again later. call emits null for events
 * that carry no payload.
 */
package com.dorritro.creatbotmoblie.v3.manager

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.dorritro.creatbotmoblie.v3.utils.LogUtils

import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveEvent<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        if (hasActiveObservers()) {
            LogUtils.logGGQ("SingleLiveEvent : Multiple observers registered but only one will be notified of changes.")
        }

        // Observe the internal MutableLiveData
        super.observe(owner) { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        }
    }

    @MainThread
    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }

    /**
     * Used for cases where T is Void, to make calls cleaner.
     */
    @MainThread
    fun call() {
        @Suppress("UNCHECKED_CAST") value = null as T
    }
}
