/*
 * Shows a bottom-sheet dialog with a wheel of week ranges built from the current calendar. Picker
 * values 1..n map to the list indices 0..n-1, and each row is shown as the first and last
 * formatted dates of its range. The current week is preselected. The cancel and submit views are
 * wired to onClick, which closes the dialog. Views are found lazily, so they must not be read
 * before setContentView in onCreate.
 */
package com.zenvivo.tellus.picker.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zenvivo.tellus.R
import com.zenvivo.tellus.picker.number_picker.NumberPicker
import week.buildWeekRanges
import week.findCurrentWeekIndex
import week.formatDateRange
import java.util.Calendar

open class CardWeekPickerDialog protected constructor(context: Context) : BottomSheetDialog(context), View.OnClickListener {

    private var sheetBehavior: BottomSheetBehavior<FrameLayout>? = null
    /**
     * This is set in onCreate before the picker formatter is installed. The formatter reads it on
     * every redraw.
     */
    private lateinit var dateRanges: List<List<Long>>

    /**
     * The Calendar is created on first access, holding the current time and default time zone.
     */
    private val calendar by lazy {
        Calendar.getInstance()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.dt_dialog_week_picker)
        super.onCreate(savedInstanceState)
        val bottomSheetInternal = delegate.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
        bottomSheetInternal.setBackgroundColor(Color.TRANSPARENT)
        sheetBehavior = BottomSheetBehavior.from(bottomSheetInternal)
        dateRanges = buildWeekRanges(calendar)
        getPicker()?.let { picker ->
            if (dateRanges.isNullOrEmpty()) return
            // Picker values start at 1. Value v shows dateRanges[v - 1], so 52 ranges give values
            // 1..52.
            picker.minValue = 1
            picker.maxValue = dateRanges.size
            // The index is 0-based and the +1 turns it into a picker value. For example, index 9
            // becomes value 10.
            val highlightIndex = findCurrentWeekIndex(dateRanges, null)
            picker.value = highlightIndex + 1
            picker.isFocusable = true
            picker.isFocusableInTouchMode = true
            // Child views of the picker cannot take focus, while the picker itself stays
            // focusable.
            picker.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            // With wrapping on, scrolling past the last week goes back to the first one.
            picker.wrapSelectorWheel = true
            // Each row joins the first and last strings from formatDateRange with two spaces on
            // each side of the dash. It reads as yyyy/MM/dd  -  yyyy/MM/dd.
            picker.setFormatter { value ->
                formatDateRange(dateRanges[value - 1], "yyyy/MM/dd").let { "${it.first()}  -  ${it.last()}" }
            }
        }
        // The !! throws if the layout has no dialog_cancel or dialog_submit view.
        getCancelView()!!.setOnClickListener(this)
        getSubmitView()!!.setOnClickListener(this)
    }

    override fun onStart() {
        super.onStart()
        sheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Both buttons close the dialog. The submit branch only looks up the picker and reads no value
     * from it.
     */
    override fun onClick(v: View) {
        dismiss()
        when (v.id) {
            R.id.dialog_submit -> {//提交
                getPicker()
            }

            R.id.dialog_cancel -> {

            }
        }
        dismiss()
    }

    /**
     * The lookup runs on first use, so it must come after setContentView has inflated the layout.
     */
    private val pickerLazy by lazy { findViewById<NumberPicker>(R.id.picker) }

    private fun getPicker() = pickerLazy

    /**
     * This holds a Lazy object rather than a delegate, so getCancelView reads it through .value.
     */
    private val cancelViewLazy = lazy {
        findViewById<TextView>(R.id.dialog_cancel)
    }

    private fun getCancelView() = cancelViewLazy.value

    private val submitViewLazy = lazy {
        findViewById<TextView>(R.id.dialog_submit)
    }

    private fun getSubmitView() = submitViewLazy.value

    companion object
}
