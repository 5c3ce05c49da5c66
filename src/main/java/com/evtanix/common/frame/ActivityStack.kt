package com.evtanix.common.frame

import android.app.Activity

/**
 * 记录已打开的页面（BaseActivity 在 onCreate/onDestroy 中登记和移除）。
 */
object ActivityStack {

    private val activities = ArrayList<Activity>()

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    /**
     * 登录页按返回键后调用：关闭其余页面，退出应用。
     */
    fun onBackPressed() {
        // Walks a copy, so removeActivity calls made as pages finish cannot change the list
        // mid-loop.
        ArrayList(activities).forEach { if (!it.isFinishing) it.finish() }
        activities.clear()
    }
}
