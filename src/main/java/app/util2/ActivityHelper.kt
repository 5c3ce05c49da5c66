/*
 * Keeps two process-wide stacks of activities, filled by Application lifecycle callbacks, and
 * offers queries and bulk finish operations over them. Nothing is tracked until
 * registerLifecycleCallbacks has run against the application. From then on, created activities are
 * pushed on create and removed on destroy, and started ones are added on start and removed on
 * stop. The finish helpers only call finish(); each entry leaves its stack later, when the destroy
 * or stop callback arrives. The started stack also fires a page-start analytics event each time it
 * grows from empty to one entry.
 */
package app.util2

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import analytics.AnalyticsTracker
import com.zenvivo.tellus.HCApplication
import com.zenvivo.tellus.view.activity.NativeMainActivity
import com.zenvivo.tellus.view.activity.WebActivity
import com.zenvivo.tellus.view.activity.mine.CustomUCropActivity as MyCropActivity
import java.util.Stack

object ActivityHelper {
    /**
     * Activities between onActivityStarted and onActivityStopped; isStarted reads it as true while
     * at least one is in it.
     */
    private val startedActivities = Stack<Activity>()
    /**
     * Activities pushed in onActivityCreated and removed in onActivityDestroyed, oldest at the
     * bottom, so lastElement() is the newest still alive.
     */
    private val createdActivities = Stack<Activity>()

    @JvmStatic
    fun finishAll() {
        // finish() only schedules destruction, so entries stay in the stack during this loop and
        // are removed later by onActivityDestroyed.
        for (activity in createdActivities) {
            activity.finish()
        }
    }

    @JvmStatic
    fun finishActivitiesExcept(vararg activityClass: Class<out Activity>) {
        // Every activity is compared with each given class and finished on each mismatch; with one
        // class, every created activity of another class is finished.
        for (activity in createdActivities) {
            for (currentActivityClass in activityClass) {
                if (activity.javaClass != currentActivityClass) {
                    activity.finish()
                }
            }
        }
    }

    @JvmStatic
    fun finishCropActivities() {
        for (activity in createdActivities) {
            if (activity.javaClass == MyCropActivity::class.java) {
                activity.finish()
            }
        }
    }

    @JvmStatic
    fun finishWebActivities(count: Int) {
        var webCount = 0
        // Walks from newest to oldest and stops once count WebActivity instances are finished;
        // since the check follows finish, a count of 0 still finishes the newest one.
        for (activity in createdActivities.reversed()) {
            if (activity is WebActivity) {
                activity.finish()
                webCount++
                if (webCount >= count) {
                    break
                }
            }
        }
    }

    @JvmStatic
    fun getTopActivity(): Activity? {
            if (!createdActivities.isEmpty()) {
                return createdActivities.lastElement()
            }
            return null
        }

    @JvmStatic
    fun finishActivity(activity: Activity?) {
        // Only requires that some activity is tracked; the given one is finished even if it is not
        // in the stack.
        if (!createdActivities.isEmpty() && activity != null) {
            activity.finish()
        }
    }

    @JvmStatic
    fun containsActivity(activityClass: Class<out Activity>): Boolean {
        for (activity in createdActivities) {
            if (activity.javaClass == activityClass) {
                return true
            }
        }
        return false
    }

    fun findTopWebActivity(): Activity? {
            // The newest WebActivity wins; with none, falls back to the newest created activity,
            // or null when nothing is tracked.
            for (activity in createdActivities.reversed()) {
                if (activity is WebActivity) {
                    return activity
                }
            }
            return getTopActivity()
        }

    @JvmStatic
    fun getStartedActivities(): Stack<Activity> {
        // Returns the live stack itself, as createdActivities2 and getActivityList do for the
        // created stack, so callers' changes alter the tracking state.
        return startedActivities
    }

    @JvmStatic
    val createdActivities2: Stack<Activity>
        get() = createdActivities

    @JvmStatic
    fun getActivityList(): MutableList<Activity> = createdActivities

    @JvmStatic
    val isStarted: Boolean
        get() = !startedActivities.empty()

    @JvmStatic
    fun isNativeMainActivityShowing(): Boolean = containsActivity(NativeMainActivity::class.java)

    /**
     * The app is already running when the launcher opens the splash again: the splash closes so
     * the existing task comes back as it was.
     */
    @JvmStatic
    fun handleRelaunch(activity: Activity) {
        activity.finish()
    }

    @JvmStatic
    fun registerLifecycleCallbacks(
        application: Application? = HCApplication.getApplication()
    ) {
        // With no application, nothing is registered and both stacks stay empty.
        if (application != null) {
            application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityPaused(activity: Activity) {
                    Log.d("ActivityHelper", "onActivityPaused: " + activity.javaClass.simpleName)
                }

                override fun onActivityStopped(activity: Activity) {
                    Log.d("ActivityHelper", "onActivityStopped: " + activity.javaClass.simpleName)
                    startedActivities.remove(activity)
                }

                override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
                }

                override fun onActivityDestroyed(activity: Activity) {
                    Log.d("ActivityHelper", "onActivityDestroyed: " + activity.javaClass.simpleName)
                    createdActivities.remove(activity)
                }

                override fun onActivityStarted(activity: Activity) {
                    Log.d("ActivityHelper", "onActivityStarted: " + activity.javaClass.simpleName)
                    startedActivities.add(activity)
                    // A size of 1 right after adding means none was started before, e.g. A starts
                    // (fires), B starts, both stop, A starts again (fires).
                    if (startedActivities.size == 1) {
                        AnalyticsTracker.trackPageStart()
                    }
                }

                override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
                    Log.d("ActivityHelper", "onActivityCreated: " + activity.javaClass.simpleName)
                    createdActivities.push(activity)
                }

                override fun onActivityResumed(activity: Activity) {
                    Log.d("ActivityHelper", "onActivityResumed: " + activity.javaClass.simpleName)
                }
            })
        }
    }
}
