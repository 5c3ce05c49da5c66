/*
 * Vertical LinearLayoutManager that records the measured heights of laid-out items, keyed by
 * adapter position. It uses those heights to estimate how far the list has scrolled in pixels.
 */
package com.zenvivo.tellus.view.fragment.main.adapter

import android.content.Context
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class OffsetLinearLayoutManager(context: Context) : LinearLayoutManager(context) {

    private var scrollOffset = 0
    private val itemHeights = HashMap<Int, Int>()

    /**
     * Returns the framework's offset unchanged. As a side effect it refreshes scrollOffset from
     * the recorded heights.
     */
    override fun computeVerticalScrollOffset(state: RecyclerView.State): Int {
        val currentOffset = super.computeVerticalScrollOffset(state)
        calculateScrollOffset()
        return currentOffset
    }

    /**
     * Sums the recorded heights of all positions before the first visible one, counting unrecorded
     * positions as 0. It then subtracts the first visible view's top. For example, heights 100 and
     * 120 with position 2 at top -30 give 220 + 30 = 250. No children, or any exception, gives 0.
     */
    fun calculateScrollOffset(): Int {
            scrollOffset = if (childCount == 0) {
                0
            } else {
                try {
                    val firstVisibleItemPosition = findFirstVisibleItemPosition()
                    val firstVisibleItemView = findViewByPosition(firstVisibleItemPosition)
                    var heightBeforeFirstVisibleItem = 0
                    for (index in 0 until firstVisibleItemPosition) {
                        heightBeforeFirstVisibleItem += itemHeights[index] ?: 0
                    }
                    val firstVisibleOffset = firstVisibleItemView?.top ?: 0
                    heightBeforeFirstVisibleItem - firstVisibleOffset
                } catch (e: Throwable) {
                    Log.e(TAG, Log.getStackTraceString(e))
                    0
                }
            }
    return scrollOffset
}
    /**
     * After each layout, stores measuredHeight for positions from the first visible position up
     * to, but not including, the last visible one. Invalid or inverted ranges are skipped.
     */
    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        val firstVisibleItemPosition = findFirstVisibleItemPosition()
        val lastVisibleItemPosition = findLastVisibleItemPosition()
        if (firstVisibleItemPosition < 0 || lastVisibleItemPosition < 0 ||
            lastVisibleItemPosition < firstVisibleItemPosition) {
            return
        }
        for (index in firstVisibleItemPosition until lastVisibleItemPosition) {
            val itemView = findViewByPosition(index) ?: continue
            itemHeights[index] = itemView.measuredHeight
        }
    }

    companion object {
        private const val TAG = "OffsetLinearLayoutManager"
    }
}
