/*
 * Abstract base for binding one item type: subclasses must create view holders and bind items,
 * while the other hooks do nothing by default and the long-click hooks return false. The two Int
 * lists are created only on first access, and attachContext stores a nullable context.
 */
package app.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BaseClickAdapter<T, VH : BaseViewHolder> {

    private var context: Context? = null
    /**
     * NONE means the lazy has no synchronization, so these lists should only be touched from one
     * thread.
     */
    private val positionsLazy = lazy(LazyThreadSafetyMode.NONE) { ArrayList<Int>() }
    private val selectionsLazy = lazy(LazyThreadSafetyMode.NONE) { ArrayList<Int>() }

    /**
     * Each read returns the same list, so callers change it in place instead of replacing it.
     */
    val selections: ArrayList<Int>
        get() = selectionsLazy.value
    val positions: ArrayList<Int>
        get() = positionsLazy.value

    abstract fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH

    abstract fun convert(helper: VH, item: T)

    open fun convertPayloads(helper: VH, item: T, payloads: List<Any>) {}

    open fun onFailedToRecycle(holder: VH): Boolean = false

    open fun onViewAttachedToWindow(holder: VH) {}

    open fun onViewDetachedFromWindow(holder: VH) {}

    open fun onItemClick(holder: VH, view: View, item: T, position: Int) {}

    /**
     * By default this returns false, which leaves the long click unconsumed.
     */
    open fun onItemLongClick(
        holder: VH,
        view: View,
        item: T,
        position: Int
    ): Boolean = false

    open fun onItemChildClick(holder: VH, view: View, item: T, position: Int) {}

    open fun onItemChildLongClick(
        holder: VH,
        view: View,
        item: T,
        position: Int
    ): Boolean = false

    fun attachContext(context: Context?) {
        this.context = context
    }

}
