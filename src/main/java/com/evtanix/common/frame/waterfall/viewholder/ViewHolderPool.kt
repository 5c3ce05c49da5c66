package com.evtanix.common.frame.waterfall.viewholder

import androidx.recyclerview.widget.RecyclerView

/**
 * 所有瀑布流列表（含嵌套列表）共用的行缓存池。行类型按行类登记，全局一致，
 * 所以不同列表的同类行可以互相复用。
 */
class ViewHolderPool private constructor() : RecyclerView.RecycledViewPool() {

    private val types = ArrayList<Class<out BaseViewHolder>>()

    /**
     * Types are list indexes handed out in first-use order from 0 and never removed, so a type
     * stays valid for the whole process.
     */
    @Synchronized
    fun typeOf(holderClass: Class<out BaseViewHolder>): Int {
        val index = types.indexOf(holderClass)
        if (index >= 0) return index
        types.add(holderClass)
        return types.size - 1
    }

    /**
     * Only numbers returned by typeOf are valid; any other throws IndexOutOfBoundsException.
     */
    @Synchronized
    fun classOf(viewType: Int): Class<out BaseViewHolder> = types[viewType]

    companion object {
        private val instance = ViewHolderPool()

        @JvmStatic
        fun getInstance(): ViewHolderPool = instance
    }
}
