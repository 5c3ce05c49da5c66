package com.evtanix.common.frame.waterfall.viewholder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 瀑布流列表的一行。子类用 ViewHolderLayout 标明布局，或用 ViewHolderInfo 标明行视图的类；
 * WaterfallAdapter 按 WaterfallItem 的数据调用 bindData。
 */
abstract class BaseViewHolder(itemView: View, context: Context? = null) : RecyclerView.ViewHolder(itemView) {

    /**
     * data is WaterfallItem.data as added, possibly null. Subclasses cast it to the type they
     * expect.
     */
    abstract fun bindData(position: Int, data: Any?, context: Context?)

    /**
     * 行挂到窗口上时由 WaterfallRecyclerView 调用。
     */
    open fun onAttachedToWindow() {}

    /**
     * 行离开窗口时（或整个列表离开窗口时）由 WaterfallRecyclerView 调用。
     */
    open fun onDetachedFromWindow() {}
}
