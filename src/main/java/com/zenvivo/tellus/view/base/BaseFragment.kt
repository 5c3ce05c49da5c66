/*
 * Base fragment that records its host activity in onCreate and builds its view through the
 * createContentView hook via createView. If the host is already finishing, a blank View is
 * returned and the subclass hook is never called. onViewCreated forwards to a no-argument hook;
 * loading and the flSceneContainer scene are delegated to the host or to this fragment's view. Rx
 * subscriptions end with the view, while releaseResources runs when the fragment itself is
 * destroyed.
 */
package com.zenvivo.tellus.view.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import io.reactivex.disposables.CompositeDisposable
import com.zenvivo.tellus.R
import app.util.AppLog
import app.ui.error.ErrorViews

abstract class BaseFragment : Fragment() {

    // 基础日志配置
    val logTag: String = javaClass.simpleName

    private var viewInflated = false
    private var hostActivity: Context? = null

    private val disposables = CompositeDisposable()

    protected open fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        createContentView(inflater, container, savedInstanceState)

    /** The fragment's content; a fragment without a view returns null, as Fragment does. */
    protected open fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // When the host is finishing, an empty View is returned so subclass layouts are never
        // inflated.
        if (isHostFinishing()) {
            AppLog.error(logTag, "finishing! return in onCreateView")
            viewInflated = true
            return View(hostActivity!!)
        }

        return createView(inflater, container, savedInstanceState).also {
            viewInflated = true
        }
    }

    protected open fun isHostFinishing(): Boolean {
        // Only a live, non-finishing activity gives false: isFinishing true gives true, and no
        // host gives null, and null != false is true.
        return (hostActivity as Activity?)?.isFinishing != false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onViewCreated() runs once the view is attached, so this.view is available to it.
        onViewCreated()
    }

    protected open fun onViewCreated() {
    }

    open fun onVisible() {
    }

    open fun setLoading(show: Boolean) {
        // Only a BaseActivity host shows loading; any other host, or none, ignores the call.
        hostActivity.let { activity ->
            if (activity is BaseActivity) {
                activity.showLoading(show)
            }
        }

    }

    open fun showEmptyView(layoutRes: Int, action: (() -> Unit)?) {
        // No subtitle text and no extra view are passed.
        showScene(layoutRes, "", null, action)
    }

    private fun onSceneClicked(view: View) {
    }

    open fun showScene(
        layoutRes: Int,
        subTitle: String?,
        view: ViewGroup?,
        action: (() -> Unit)?
    ) {
        // Does nothing before onCreate has recorded a host, or when this fragment's view has no
        // flSceneContainer.
        val context = hostActivity ?: return
        this.view?.findViewById<View>(R.id.flSceneContainer)?.let { parent ->
            if (parent is ViewGroup) {
                (parent as FrameLayout).removeAllViews()
                parent.visibility = View.VISIBLE
                val errorView = ErrorViews.show(context, layoutRes, subTitle, view, action)
                parent.addView(errorView)
                // The listener makes the container clickable, so taps are consumed instead of
                // reaching the content underneath.
                parent.setOnClickListener {

                    onSceneClicked(it)
                }
            }
        }
    }

    open fun hideEmptyView() {
        this.view?.findViewById<View>(R.id.flSceneContainer)?.let { parent ->
            parent.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppLog.debug(logTag, "onCreate()<----")
        super.onCreate(savedInstanceState)
        // Recorded here, so isHostFinishing, setLoading and showScene see no host before onCreate.
        hostActivity = activity
        AppLog.debug(logTag, "onCreate()---->")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy, once the view has already been destroyed.
        releaseResources()
    }

    override fun onDestroyView() {
        // Subscriptions are tied to the view's lifetime, not the fragment's, so they end whenever
        // the view is torn down.
        disposables.dispose()
        super.onDestroyView()
    }

    protected open fun releaseResources() {
    }
}
