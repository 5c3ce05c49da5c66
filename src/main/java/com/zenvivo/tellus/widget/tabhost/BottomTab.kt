package com.zenvivo.tellus.widget.tabhost

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager

/**
 * The main screen's bottom bar: one view per pager page. A tap reports the tab to the listener,
 * which switches the page through [selectTab]; a swipe of the pager marks its tab selected.
 */
class BottomTab @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface TabSelectionListener {
        /**
         * @param index the tab selected before the tap
         * @param selected the tapped tab
         * @param is true when the user tapped it
         */
        fun onTabSelected(index: Int, selected: Int, `is`: Boolean)
    }

    private var viewPager: ViewPager? = null
    private val tabs = mutableListOf<View>()
    private var selectedIndex = 0
    private var listener: TabSelectionListener? = null

    init {
        orientation = HORIZONTAL
    }

    fun setup(viewPager: ViewPager, tabs: List<View>) {
        this.viewPager = viewPager
        // A repeat call replaces the old tabs, but each call adds a further page listener to the
        // pager.
        removeAllViews()
        this.tabs.clear()
        this.tabs.addAll(tabs)
        tabs.forEachIndexed { position, tab ->
            addView(tab, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            // A tap only reports. selectedIndex is read at tap time, so it is the tab selected
            // before the tap.
            tab.setOnClickListener { listener?.onTabSelected(selectedIndex, position, true) }
        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Swipes reach the bar only through this. It does not move the pager again.
                setSelectItem(position)
            }
        })
    }

    fun setTabSelectionListener(listener: TabSelectionListener?) {
        this.listener = listener
    }

    /** Marks the tab at [position] selected, without moving the pager. */
    fun setSelectItem(position: Int) {
        // Out-of-range positions are ignored, e.g. any position before setup has added tabs.
        if (position !in tabs.indices) return
        selectedIndex = position
        tabs.forEachIndexed { index, tab -> tab.isSelected = index == position }
    }

    /** Moves the pager to [position] and marks its tab selected. */
    fun selectTab(position: Int, smoothScroll: Boolean) {
        if (position !in tabs.indices) return
        // setCurrentItem fires onPageSelected when the page changes, so setSelectItem may run
        // twice with the same position.
        viewPager?.setCurrentItem(position, smoothScroll)
        setSelectItem(position)
    }
}
