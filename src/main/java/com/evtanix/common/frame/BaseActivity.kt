/*
 * Base activity that records its open time, joins ActivityStack and ActivityLifecycleHelper in
 * onCreate and leaves both in onDestroy, and reports to the app service at creation, at
 * destruction and on each AppItem event. Subclasses that override onCreate or onDestroy must call
 * super so that each add and register stays matched by its remove and unregister.
 */
package com.evtanix.common.frame

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import android.view.View
import android.view.WindowManager
import com.evtanix.common.ServiceLocator
import com.evtanix.common.utils.ActivityLifecycleHelper
import com.evtanix.protocol.app.model.AppItem
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import java.lang.ref.SoftReference

open class BaseActivity : AppCompatActivity() {

    /**
     * Holds soft references, so the collector may clear a call; cleared entries read as null and
     * are skipped when cancelling.
     */
    private val pendingCalls: MutableList<SoftReference<Call<*>>> = ArrayList()

    private var viewCache: HashMap<Int, View>? = null

    /**
     * Set once in onCreate in epoch milliseconds and passed to every app service call, so all
     * reports from one instance share it.
     */
    protected var openTime: Long = 0

    /**
     * Read right after super.onCreate, so a subclass must set it before calling super.onCreate to
     * affect that first report.
     */
    protected var statsEnabled = true
        set(value) {
            field = value
        }

    protected fun launchActivity(activityClass: Class<*>) {
        startActivity(Intent(applicationContext, activityClass))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        openTime = System.currentTimeMillis()
        ActivityStack.addActivity(this)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        // Forces portrait for every subclass; a subclass that wants another orientation must set
        // it after this call.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        ActivityLifecycleHelper.register(this)
        if (statsEnabled) {
            ServiceLocator.appService().attachView(openTime, window.decorView)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityStack.removeActivity(this)
        cancelPendingCalls()
        ServiceLocator.appService().attachApp(openTime)
        ActivityLifecycleHelper.unregister(this)
    }

    /**
     * Acts only on API 21 and up. The assignment replaces every other system UI flag with
     * LAYOUT_STABLE.
     */
    fun setStatusBarColorCompat(@ColorInt color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = color
        }
    }

    /**
     * Content is laid out behind the status bar on every version, but only API 21 and up also
     * paint the bar transparent.
     */
    fun setStatusBarTransparent() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }
    }

    /**
     * A null result is stored too, but it reads the same as a missing entry, so an absent id is
     * searched again on every call. Entries are never removed.
     */
    open fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache?.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache?.put(id, view)
        }
        return view
    }


    private fun cancelPendingCalls() {
        pendingCalls.forEach {
            val call = it.get()
            call?.cancel()
        }
        pendingCalls.clear()
    }

    /**
     * EventBus delivers each AppItem on the main thread, where the window and decor view may be
     * touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribeFloatingEvent(event: AppItem) {
        ServiceLocator.appService().showApp(event, openTime, window.decorView, statsEnabled)
    }
}
