/*
 * Shows a date-time picker inside a bottom-sheet dialog. onCreate inflates the layout, clears the
 * sheet container's background, stores each child view in a nullable field and saves the sheet's
 * BottomSheetBehavior. onStart then uses that saved behavior to open the sheet fully expanded.
 * onStart depends on onCreate having set sheetBehavior first, and any click closes the dialog.
 */
package com.zenvivo.tellus.picker.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zenvivo.tellus.R
import com.zenvivo.tellus.picker.DateTimePicker

/**
 * Because the constructor is protected, only subclasses or this class can create an instance. The
 * views are nullable fields because they are filled only in onCreate, after the layout is
 * inflated.
 */
open class CardDatePickerDialog protected constructor(context: Context) : BottomSheetDialog(context), View.OnClickListener {
    private var chooseDateView: TextView? = null
    private var dateTimePicker: DateTimePicker? = null
    private var titleView: TextView? = null
    private var sheetBehavior: BottomSheetBehavior<FrameLayout>? = null
    private var todayButton: TextView? = null
    private var backgroundLayout: LinearLayout? = null
    private var cancelButton: TextView? = null
    private var nowLayout: LinearLayout? = null
    private var goBackView: TextView? = null
    private var submitButton: TextView? = null
    private var topDivider: View? = null
    private var bottomDivider: View? = null
    private var selectBorder: View? = null

    /**
     * Whatever the clicked id is, the dialog is dismissed, since none of the id branches runs any
     * code.
     */
    override fun onClick(view: View) {
        dismiss()
        view.id.let {
            when (it) {
                R.id.dialog_submit -> {}
                R.id.dialog_cancel -> {}
                R.id.btn_today -> {}
            }
        }
        dismiss()
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        // The content view is set before super.onCreate. This way BottomSheetDialog has already
        // wrapped the layout in its design_bottom_sheet container when the lookup below runs.
        setContentView(R.layout.dt_dialog_time_picker)
        super.onCreate(savedInstanceState)
        // The !! throws if the wrapped layout has no design_bottom_sheet container.
        val parent = delegate.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
        // Colour 0 is fully transparent ARGB, so only the inflated layout's own background is
        // visible.
        parent.setBackgroundColor(0)
        cancelButton = findViewById(R.id.dialog_cancel)
        submitButton = findViewById(R.id.dialog_submit)
        dateTimePicker = findViewById(R.id.dateTimePicker)
        titleView = findViewById(R.id.tv_title)
        todayButton = findViewById(R.id.btn_today)
        chooseDateView = findViewById(R.id.tv_choose_date)
        goBackView = findViewById(R.id.tv_go_back)
        nowLayout = findViewById(R.id.linear_now)
        backgroundLayout = findViewById(R.id.linear_bg)
        topDivider = findViewById(R.id.divider_top)
        bottomDivider = findViewById(R.id.divider_bottom)
        selectBorder = findViewById(R.id.dialog_select_border)
        // The behavior is kept in a field so that onStart can change the sheet's state later.
        sheetBehavior = BottomSheetBehavior.from(parent)
        val behavior = sheetBehavior
        if (behavior != null) {
            // Hideable lets the user drag the sheet below the screen to close it.
            behavior.isHideable = true
        }
    }

    override fun onStart() {
        super.onStart()
        val behavior = sheetBehavior
        if (behavior != null) {
            // The sheet is forced to full height every time the dialog starts, instead of opening
            // at its peek height.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    companion object
}
