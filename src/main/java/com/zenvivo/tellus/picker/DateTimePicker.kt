package com.zenvivo.tellus.picker

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.NumberPicker
import java.util.Calendar

/**
 * Date and time wheels for year, month, day, hour and minute (display types 0..4), each a platform
 * NumberPicker. [millisecond] is the picked time; every turn of a wheel reports it to the listener.
 */
class DateTimePicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val calendar = Calendar.getInstance()
    private val fields = intArrayOf(Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE)
    private val labels = arrayOf("y", "M", "d", "H", "m")
    /**
     * Index i shows fields[i] with labels[i]; display types use the same order.
     */
    private val wheels = List(fields.size) { NumberPicker(context) }
    private var showLabel = true
    private var listener: ((Long) -> Unit)? = null

    val millisecond: Long
        get() = calendar.timeInMillis

    init {
        orientation = HORIZONTAL
        // Zeroed once here only. setDefaultMillisecond keeps whatever seconds the given time has.
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        wheels.forEachIndexed { index, wheel ->
            addView(wheel, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            wheel.setOnValueChangedListener { _, _, value -> onWheelChanged(index, value) }
        }
        refreshWheels()
    }

    fun showLabel(show: Boolean) {
        showLabel = show
        refreshWheels()
    }

    /** Shows only the wheels whose types (0 year .. 4 minute) are listed. */
    fun setDisplayType(types: IntArray) {
        // Hidden wheels keep their fields in the calendar. With types [0, 1, 2], the hour and
        // minute still count in millisecond.
        wheels.forEachIndexed { index, wheel -> wheel.visibility = if (index in types) VISIBLE else GONE }
    }

    /** Text sizes in sp; the platform wheel draws one size, so the selected size is used. */
    fun setTextSize(normalSize: Int, selectedSize: Int) {
        // Below Android 10 the sizes are ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, selectedSize.toFloat(), resources.displayMetrics)
            wheels.forEach { it.textSize = px }
        }
    }

    /** A transparent colour hides the dividers; the platform wheel draws them in its theme colour. */
    fun setDividerColor(color: Int) {
        // Only a fully transparent colour (alpha 0) has an effect; any other colour leaves the
        // dividers as they are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && color ushr 24 == 0) {
            wheels.forEach { it.selectionDividerHeight = 0 }
        }
    }

    fun setThemeColor(color: Int) {
        // Below Android 10 the colour is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wheels.forEach { it.textColor = color }
        }
    }

    fun setOnDateTimeChangedListener(listener: ((Long) -> Unit)?) {
        this.listener = listener
    }

    fun setDefaultMillisecond(time: Long) {
        calendar.timeInMillis = time
        refreshWheels()
    }

    private fun onWheelChanged(index: Int, value: Int) {
        // The day is saved and the field set from day 1, so Jan 31 moved to February does not roll
        // into March. The day is then capped: 31 becomes 28 or 29.
        val day = if (fields[index] == Calendar.DAY_OF_MONTH) value else calendar.get(Calendar.DAY_OF_MONTH)
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        calendar.set(fields[index], value)
        calendar.set(Calendar.DAY_OF_MONTH, minOf(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)))
        refreshWheels()
        // Called after the wheels are refreshed, on every wheel turn.
        listener?.invoke(millisecond)
    }

    /** Day range follows the month; the month wheel shows 1..12 for Calendar's 0..11. */
    private fun refreshWheels() {
        wheels.forEachIndexed { index, wheel ->
            val field = fields[index]
            val offset = if (field == Calendar.MONTH) 1 else 0
            // Cleared before the range changes, since NumberPicker throws when displayedValues do
            // not cover the range.
            wheel.displayedValues = null
            // The range is 100 years either side of the calendar's year and moves with it: 2024
            // gives 1924..2124.
            wheel.minValue = if (field == Calendar.YEAR) calendar.get(Calendar.YEAR) - 100 else calendar.getActualMinimum(field)
            wheel.maxValue = if (field == Calendar.YEAR) calendar.get(Calendar.YEAR) + 100 else calendar.getActualMaximum(field)
            // Month 0 shows as "01M" with labels. Other values are padded to two digits, so minute
            // 5 shows as "05m".
            wheel.setFormatter { value -> (value + offset).toString().padStart(2, '0') + if (showLabel) labels[index] else "" }
            // Set after the new range, so the value is not clamped to the old one.
            wheel.value = calendar.get(field)
        }
    }
}
