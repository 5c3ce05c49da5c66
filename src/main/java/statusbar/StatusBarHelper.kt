package statusbar

import android.app.Activity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import app.statusbar.StatusBarUtils
import com.zenvivo.tellus.R

/**
 * 页面状态栏与标题栏的设置：颜色、透明、图标深浅、显示隐藏，以及 includeTitleBack 标题栏的返回键和标题。
 */
object StatusBarHelper {

    /**
     * 浅色状态栏（深色图标）；light 为 false 时恢复浅色图标。
     */
    @JvmStatic
    @JvmOverloads
    fun setLightStatusBar(activity: Activity, light: Boolean = true) {
        val decor = activity.window.decorView
        // Only the light-status-bar bit changes; other systemUiVisibility flags are kept. The flag
        // takes effect from API 23.
        decor.systemUiVisibility = if (light) {
            decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    @JvmStatic
    fun setStatusBarVisible(activity: Activity, isVisible: Boolean) {
        if (isVisible) {
            // FLAG_FULLSCREEN hides the status bar; clearing it shows the bar again.
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    /**
     * 应用默认样式：深色图标，状态栏为 status_color。
     */
    @JvmStatic
    fun applyStatusBarStyle(activity: Activity) {
        StatusBarUtils.setDarkIconWithColor(activity, true)
    }

    @JvmStatic
    fun setup(activity: Activity) = applyStatusBarStyle(activity)

    @JvmStatic
    fun setupStatusBar(activity: Activity) = applyStatusBarStyle(activity)

    @JvmStatic
    fun setStatusBarColor(activity: Activity, @ColorRes colorRes: Int) {
        // statusBarColor is drawn only while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so the flag
        // is added first.
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity.window.statusBarColor = ContextCompat.getColor(activity, colorRes)
    }

    @JvmStatic
    fun setColor(activity: Activity, @ColorRes colorRes: Int) = setStatusBarColor(activity, colorRes)

    @JvmStatic
    fun setColorRes(activity: Activity, @ColorRes colorRes: Int) = setStatusBarColor(activity, colorRes)

    /**
     * 内容延伸到透明状态栏下。
     */
    @JvmStatic
    fun makeTransparent(activity: Activity) {
        StatusBarUtils.setTransparentStatusBar(activity)
    }

    /**
     * transparent 为 false 时内容不再延伸到状态栏下。
     */
    @JvmStatic
    fun setStatusBarTransparent(activity: Activity, transparent: Boolean) {
        if (transparent) {
            makeTransparent(activity)
        } else {
            val decor = activity.window.decorView
            // Clears just these two layout flags; any other change made by makeTransparent is not
            // undone.
            decor.systemUiVisibility = decor.systemUiVisibility and
                (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE).inv()
        }
    }

    @JvmStatic
    fun applyWindowStyle(activity: Activity) = makeTransparent(activity)

    @JvmStatic
    fun enterFullScreen(activity: Activity) {
        StatusBarUtils.setFullScreen(activity)
    }

    /**
     * 标题栏返回键关闭页面；布局完成后回调 readyCallback。
     */
    @JvmStatic
    fun initTitleBar(activity: Activity, readyCallback: (() -> Unit)?) {
        // No ivBack in the layout: nothing is set. onBackPressed, unlike finish, lets fragments
        // and back callbacks handle Back first.
        activity.findViewById<View>(R.id.ivBack)?.setOnClickListener { activity.onBackPressed() }
        if (readyCallback != null) {
            // Posted, so it runs after work already queued on the main thread, such as a pending
            // layout.
            activity.window.decorView.post { readyCallback() }
        }
    }

    @JvmStatic
    fun setTitle(activity: Activity, title: CharSequence?) {
        // Without tvTitle in the layout the title is silently dropped.
        activity.findViewById<TextView>(R.id.tvTitle)?.text = title
    }
}
