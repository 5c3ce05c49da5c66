/*
 * Pages a horizontal list one full view width at a time. onScrolled adds up the total scroll
 * offset and, while the user drags, the drag distance. On finger up or cancel, finishDrag uses the
 * drag's sign to settle onto the current, next or previous page with smoothScrollBy and updates
 * the indicator. onMeasure works out the page count and total width from the adapter and
 * spanColumn. Paging does nothing until setSpanColumn gets a positive value and an adapter is set.
 */
package com.zenvivo.accompany.module.chat.component

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.evtanix.common.widget.indicator.ViewPagerIndicator

/**
 * Horizontal recycler view that snaps to whole pages and drives a page indicator.
 */
class PageRecyclerView : RecyclerView {

    private var pageCount: Int = 0
    private var dragOffset: Int = 0
    private var scrollState: Int = 0
    private var scrollOffset: Int = 0
    private var totalWidth: Int = 0
    private var spanColumn: Int = 0
    private var currentIndex: Int = 0
    private var indicator: ViewPagerIndicator? = null

    fun setSpanColumn(spanColumn: Int) {
        this.spanColumn = spanColumn
    }

    fun setIndicatorView(indicator: ViewPagerIndicator){
        this.indicator = indicator
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttrs: Int) : super(
        context,
        attrs,
        defStyleAttrs
    )

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        super.onMeasure(widthSpec, heightSpec)
        if (spanColumn > 0 && adapter != null) {
            // Ceiling division: 10 items with spanColumn 4 gives 2, and the remainder of 2 adds
            // one more, so 3 pages.
            pageCount = adapter!!.itemCount / spanColumn
            if (adapter!!.itemCount % spanColumn > 0){
                pageCount ++
            }
            if (pageCount > 1) {
                indicator?.visibility = View.VISIBLE
                indicator?.setPageCount(pageCount)
                indicator?.setCurrentPosition(0f, currentIndex, false)
            } else {
                indicator?.visibility = View.GONE
            }
            // With 3 pages and a measured width of 1080 px, totalWidth is 3240 px;
            // scrollToNextPage uses it as its upper bound.
            totalWidth = pageCount * measuredWidth
        }
    }

    override fun onTouchEvent(e: MotionEvent?): Boolean {
        // When finishDrag returns true, the || skips super.onTouchEvent, so RecyclerView never
        // sees that up or cancel event; otherwise the event is handled as usual.
        return when (e?.action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                finishDrag()
            }
            else -> false
        } || super.onTouchEvent(e)
    }

    override fun onScrollStateChanged(state: Int) {
        scrollState = state
        super.onScrollStateChanged(state)
    }

    private fun finishDrag(): Boolean {
        // A tap with no drag, or an unset spanColumn, returns false so RecyclerView handles the
        // release itself.
        if (dragOffset == 0 || spanColumn <= 0){
            return false
        }
        if (dragOffset < 0){
            scrollToPreviousPage()
        }else{
            scrollToNextPage()
        }
        if (pageCount > 1){
            indicator?.setCurrentPosition(0f, currentIndex, false)
        }
        // Reset so the next gesture starts counting from zero.
        dragOffset = 0
        return true
    }

    private fun scrollToNextPage(){
        if (scrollOffset > totalWidth){
            return
        }
        // Width 1080, currentIndex 0, scrollOffset 200: 200 is past the touch slop, so the index
        // becomes 1 and the list scrolls by 880; a smaller drag scrolls by -scrollOffset back to
        // the page start.
        val y: Int = if (scrollOffset - currentIndex*measuredWidth < ViewConfiguration.getTouchSlop()){
            currentIndex*measuredWidth - scrollOffset
        }else{
            currentIndex ++
            currentIndex*measuredWidth - scrollOffset
        }
        smoothScrollBy(y, 0)
    }

    private fun scrollToPreviousPage(){
        if (scrollOffset < 0){
            return
        }
        // This mirrors scrollToNextPage: a drag left past the slop decrements the index; a smaller
        // one snaps back to the current page start.
        val y: Int = if (scrollOffset - currentIndex*measuredWidth > -ViewConfiguration.getTouchSlop()){
            currentIndex*measuredWidth - scrollOffset
        }else{
            currentIndex --
            currentIndex*measuredWidth - scrollOffset
        }
        smoothScrollBy(y, 0)
    }

    override fun onScrolled(dx: Int, dy: Int) {
        // Every dx lands here, including flings and smoothScrollBy, so scrollOffset follows the
        // real position; dragOffset counts only finger drags.
        scrollOffset += dx
        if (getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
            dragOffset += dx
        }
        super.onScrolled(dx, dy)
    }
}
