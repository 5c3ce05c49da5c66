package com.evtanix.common.utils

import org.greenrobot.eventbus.EventBus

/**
 * 页面与事件总线：页面在 onCreate 登记、onDestroy 注销，post 把事件发给已登记的页面。
 */
object ActivityLifecycleHelper {

    fun register(subscriber: Any) {
        // EventBus throws when the same subscriber registers twice, so a repeated register is
        // skipped.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber)
        }
    }

    fun unregister(subscriber: Any) {
        EventBus.getDefault().unregister(subscriber)
    }

    fun post(event: Any) {
        EventBus.getDefault().post(event)
    }
}

/**
 * 把事件发给已登记的页面。
 */
fun postEvent(event: Any) = ActivityLifecycleHelper.post(event)
