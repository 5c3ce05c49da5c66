package com.evtanix.common.widget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

/**
 * 对话框基类：子类给出布局（getLayoutId）并在视图建好后绑定（bindViews）；
 * 确认/取消的回调由宿主通过 setConfirmCallback/setCancelCallback 设置。
 */
abstract class BaseDialogFragment : DialogFragment() {

    interface ConfirmCallback {
        fun onConfirm(fromType: String)
    }

    interface CancelCallback {
        fun onCancel(fromType: String)
    }

    private var confirmCallback: ConfirmCallback? = null
    private var cancelCallback: CancelCallback? = null

    abstract fun getLayoutId(): Int

    abstract fun bindViews()

    abstract fun findCachedView(viewId: Int): View?

    abstract fun clearViewCache()

    /**
     * attachToRoot is false because the fragment adds the view to the dialog itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // bindViews runs only once the view exists, so subclasses can look up views there.
        bindViews()
    }

    /**
     * The callbacks are held only in this instance's fields. A fragment recreated by the system
     * starts with none set.
     */
    fun setConfirmCallback(callback: ConfirmCallback) {
        confirmCallback = callback
    }

    fun setCancelCallback(callback: CancelCallback) {
        cancelCallback = callback
    }

    /**
     * Null until the host sets a callback, so callers must check before use.
     */
    fun getConfirmListener(): ConfirmCallback? = confirmCallback

    fun getCancelListener(): CancelCallback? = cancelCallback
}
