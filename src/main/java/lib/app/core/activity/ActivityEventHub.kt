package lib.app.core.activity

import android.app.Activity

/**
 * The activities built on com.zenvivo.tellus.framework.BaseActivity, from their onCreate to their
 * onDestroy.
 */
object ActivityEventHub {
    /**
     * remove drops one match only, so an activity added twice stays listed after one
     * removeActivity.
     */
    private val activities = mutableListOf<Activity>()

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }
}
