/*
 * Adds vertical spacing around list items, with separate values for the first item's top and the
 * last item's bottom. Left and right offsets are always 0.
 */
package com.zenvivo.tellus.view.fragment.main.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class VerticalDividerItemDecoration(
    private val itemTopSpacing: Int,
    private val firstItemTopSpacing: Int = 0,
    private val lastItemBottomSpacing: Int = 0
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect, view: View,
        parent: RecyclerView, state: RecyclerView.State
    ) {
        // Position 0 gets firstItemTopSpacing, and every other position, including
        // RecyclerView.NO_POSITION, gets itemTopSpacing.
        val index = parent.getChildAdapterPosition(view)
        outRect.top = if (index != 0) {
            itemTopSpacing
        } else {
            firstItemTopSpacing
        }
        val itemCount: Int = parent.adapter?.itemCount ?: 0
        // For 3 items, only position 2 gets lastItemBottomSpacing. If there is no adapter or it is
        // empty, every view gets it.
        outRect.bottom = if ((itemCount == 0 || index == itemCount - 1)) {
            lastItemBottomSpacing
        } else {
            0
        }
        outRect.left = 0
        outRect.right = 0
    }
}
