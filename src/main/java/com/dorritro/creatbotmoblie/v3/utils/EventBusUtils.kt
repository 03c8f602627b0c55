/*
 * Thin wrappers over the default EventBus. Registration is guarded by isRegistered so repeated
 * calls do nothing, and Event objects are posted either plainly or as sticky events.
 */
package com.dorritro.creatbotmoblie.v3.utils

import org.greenrobot.eventbus.EventBus

object EventBusUtils {
    /**
     * 注册订阅者 (已注册则忽略)。
     * @param subscriber 实现了订阅方法的类实例 (this)
     */
    fun register(subscriber: Any) {
        // EventBus throws when the same subscriber registers twice, so this check makes register
        // safe to repeat.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber)
        }
    }

    /**
     * 解注册订阅者 (未注册则忽略)。
     * @param subscriber 实现了订阅方法的类实例 (this)
     */
    fun unregister(subscriber: Any) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber)
        }
    }

    /**
     * 发送事件 (普通事件，未被订阅时将丢失)
     * @param event 要发送的事件对象
     */
    fun <T> sendEvent(event: Event<T>) {
        EventBus.getDefault().post(event)
    }

    /**
     * 发送粘性事件 (事件不会丢失，后续订阅者会在订阅时立即收到)
     * @param event 要发送的事件对象
     */
    fun <T> sendStickyEvent(event: Event<T>) {
        // EventBus keeps sticky events per class, and every code shares the class Event. A new
        // sticky event therefore replaces the previous one, whatever its code.
        EventBus.getDefault().postSticky(event)
    }
}
