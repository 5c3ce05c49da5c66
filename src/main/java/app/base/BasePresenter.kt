package app.base

import java.lang.ref.WeakReference

/**
 * MVP 的 Presenter 基类：页面创建时 attachView，销毁时 detachView；异步回调先查 isViewAttached 再用 view。
 */
abstract class BasePresenter<V> {

    /**
     * Weak, so a presenter outliving its page does not keep the page in memory.
     */
    private var viewRef: WeakReference<V>? = null

    fun attachView(view: V) {
        viewRef = WeakReference(view)
    }

    fun detachView() {
        viewRef?.clear()
        viewRef = null
    }

    /**
     * Also false once the page has been collected, even without detachView.
     */
    val isViewAttached: Boolean
        get() = viewRef?.get() != null

    /**
     * 已绑定的页面；未绑定或已解绑时抛出 IllegalStateException。
     */
    val view: V
        get() = viewRef?.get() ?: throw IllegalStateException("view is not attached")
}
