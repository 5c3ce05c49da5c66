/*
 * Turns a click on a main-list item into a MainEvent posted through ActivityLifecycleHelper,
 * chosen by the item's type.
 */
package com.zenvivo.accompany.module.main.viewholder

import android.view.View

import com.evtanix.common.utils.ActivityLifecycleHelper
import com.zenvivo.accompany.module.main.bean.MainEvent
import com.zenvivo.accompany.module.main.bean.MainItemResp

internal class ItemClickListener(private val item: Any?) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Only types 5, 6 and 7 post an event, each as MainEvent(2, type); any other type does
        // nothing.
        when ((item as MainItemResp).type) {
            5 -> {
                ActivityLifecycleHelper.post(MainEvent(2, 5))
            }
            6 -> {
                ActivityLifecycleHelper.post(MainEvent(2, 6))
            }
            7 -> {
                ActivityLifecycleHelper.post(MainEvent(2, 7))
            }
        }
    }
}
