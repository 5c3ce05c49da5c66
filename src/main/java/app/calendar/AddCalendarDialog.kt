/*
 * Shows a full-size, bottom-anchored dialog where the user types a title and picks a date and
 * time, then writes a half-hour event to the device calendar provider under the first calendar it
 * finds. onCreate binds the views, runs setupPicker and then setupButtons, and sets the picker's
 * starting time. Picker changes pass through refreshDateTime into the date and time labels.
 * Confirm reads the picker's millisecond value, inserts the event, calls onSaveCalendar and
 * dismisses. The keyboard is hidden when the input loses focus, when a touch lands outside it, and
 * on dismiss.
 */
package app.calendar

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.CalendarContract
import android.text.Editable
import android.text.TextWatcher
import android.text.format.DateUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import com.zenvivo.tellus.R
import com.zenvivo.tellus.picker.DateTimePicker
import com.zenvivo.tellus.widget.HCTextView
import com.zenvivo.tellus.widget.edit.InScrollEditText
import app.config2.ConfigUtils
import app.util.AppLog
import app.util.DelayedTask
import app.util.ToastUtils
import app.util2.ResourceUtils
import app.util2.formatTime
import app.util2.setDebouncedClickListener
import java.util.Calendar
import java.util.TimeZone

/**
 * A null or non-positive defaultMillis makes the picker start at tomorrow 09:00. onSaveCalendar
 * gets the trimmed title and the start time in epoch milliseconds.
 */
class AddCalendarDialog(
    private val defaultMillis: Long?,
    private val description: String?,
    context: Context,
    themeResId: Int,
    private val onSaveCalendar: (String, Long) -> Unit
) : Dialog(context, themeResId) {

    /**
     * These views are assigned only in onCreate, so using any of them earlier, including through
     * dismiss, throws UninitializedPropertyAccessException.
     */
    private lateinit var closeButton: ImageView
    private lateinit var timePicker: DateTimePicker
    private lateinit var selectTime: HCTextView
    private lateinit var selectDate: HCTextView
    private lateinit var input: InScrollEditText
    private lateinit var confirmButton: HCTextView

    /**
     * This is evaluated on every read, so each refreshDateTime call checks the locale again.
     */
    private val dateFormat: String
        get() = if (ConfigUtils.isChineseLocale()) "yyyy年MM月dd日" else "MM dd, yyyy"

    @SuppressLint("Recycle", "Range")
    private fun queryCalendarId(): Int {
        // 取第一个日历账户的 ID，没有则返回 -1
        val calendars = Uri.parse("content://com.android.calendar/calendars")
        val calendarCursor: Cursor = context.contentResolver.query(calendars, null, null, null, null) ?: return -1
        try {
            val count = calendarCursor.count
            if (count <= 0) {
                return -1
            }
            calendarCursor.moveToFirst()
            return calendarCursor.getInt(calendarCursor.getColumnIndex("_id"))
        } finally {
            calendarCursor.close()
        }
    }

    private fun setupButtons() {
        closeButton.setDebouncedClickListener { dismiss() }
        // Tapping the input focuses it and opens the keyboard, which showKeyboardIfBlank skips
        // when a description was prefilled.
        input.setDebouncedClickListener {
            input.isFocusable = true
            input.isFocusableInTouchMode = true
            input.requestFocus()
            // 获取输入法服务并显示键盘
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(input, 0)
        }
        confirmButton.setDebouncedClickListener {
            // An empty title, or no calendar found, makes confirm do nothing and leaves the dialog
            // open.
            if (input.text.isNullOrEmpty()) {
                return@setDebouncedClickListener
            } else {
                if (queryCalendarId() == -1) {
                    return@setDebouncedClickListener
                } else {//插入标题、描述、日历 ID、开始时间、结束时间和时区
                    val calendar = Calendar.getInstance()
                    calendar.timeInMillis = timePicker.millisecond
                    val value = ContentValues()
                    value.put(CalendarContract.Events.TITLE, input.text.toString())
                    value.put(CalendarContract.Events.DESCRIPTION, description)
                    value.put(CalendarContract.Events.CALENDAR_ID, queryCalendarId())
                    //持续半小时
                    val end = timePicker.millisecond + DateUtils.MINUTE_IN_MILLIS * 30
                    value.put(CalendarContract.Events.DTEND, end)
                    value.put(CalendarContract.Events.DTSTART, timePicker.millisecond)
                    // DTSTART and DTEND are epoch milliseconds, and the device's default zone id
                    // is stored as the event's zone.
                    value.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)

                    // The returned Uri is not inspected. The callback, the toast and dismiss
                    // follow either way.
                    context?.contentResolver?.insert(Uri.parse("content://com.android.calendar/events"), value)
                    val title = input.text.toString().trim()
                    // The callback receives the trimmed title, while the stored event title keeps
                    // any surrounding spaces.
                    onSaveCalendar.invoke(title, timePicker.millisecond)
                    ToastUtils.show(R.string.mine_save_success)
                    dismiss()
                }
            }
        }
    }

    private fun setupPicker() {
        timePicker.showLabel(false)
        timePicker.setDisplayType(intArrayOf(0, 1, 2, 3, 4))
        timePicker.setTextSize(16, 18)
        timePicker.setDividerColor(ResourceUtils.getColor(R.color.transparent))
        timePicker.setThemeColor(ResourceUtils.getColor(R.color.color_1876FF))
        // This acts only when focus is lost. Gaining focus does nothing here.
        input.setOnFocusChangeListener { itemView, isFocused ->
            if (!isFocused) {//当输入框失去焦点的时候隐藏键盘
                onFocusChanged(itemView, isFocused)
            }
        }
        timePicker.setOnDateTimeChangedListener {
            AppLog.debug("timePicker", "")
            refreshDateTime(it)
        }
        // The labels show the current time until the picker reports a change through the listener
        // above.
        refreshDateTime(System.currentTimeMillis())
        // Only afterTextChanged matters. An empty text gives the confirm button its disabled look,
        // and any other text gives the enabled look.
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isEmpty()) {
                    setConfirmButtonEnable(false)
                } else {
                    setConfirmButtonEnable(true)
                }
            }
        })

        // The watcher is already registered, so prefilling the title here also sets the confirm
        // button's starting look.
        input.setText(description)

        // The keyboard request runs 200 ms later, after onCreate has returned and setContentView
        // has attached the views.
        DelayedTask.postDelayed({
            showKeyboardIfBlank()
        }, 200)
    }

    private fun onFocusChanged(itemView: View, isFocused: Boolean) {
        val imm =
            context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hides the keyboard using the input's window token, whichever view triggered the focus
        // change.
        imm.hideSoftInputFromWindow(input.windowToken, 0)
    }

    /**
     * 判断触摸事件是否在EditText之外
     */
    private fun isTouchOutsideEditText(v: View?, event: MotionEvent): Boolean {
        // Focus that is null or not an EditText counts as inside, so dispatchTouchEvent leaves
        // focus alone.
        if (v is EditText) {
            val l = intArrayOf(0, 0)
            v.getLocationInWindow(l)
            val left = l[0]
            val top = l[1]
            val bottom = top + v.height
            val right = left + v.width
            // 如果触摸点在EditText之外，则返回true
            return !(event.x > left) || !(event.x < right) || (
                    !(event.y > top) || !(event.y < bottom))
        }
        return false
    }

    private fun refreshDateTime(millisecond: Long) {
        val dateString = formatTime(millisecond, dateFormat)
        val timeString = formatTime(millisecond, "HH:mm")
        selectDate.text = dateString
        selectTime.text = timeString
    }

    private fun setConfirmButtonEnable(isEnable: Boolean) {
        // The enabled state restores full alpha. The disabled branch only swaps the background.
        if (isEnable) {
            confirmButton?.apply {
                isClickable = true
                background = context.getDrawable(R.drawable.bg_button_enable)
                alpha = 1f
            }
        } else {
            confirmButton?.apply {
                isClickable = true
                background = context.getDrawable(R.drawable.bg_button_disable)
            }
        }
    }

    private fun showKeyboardIfBlank() {
        // A prefilled description keeps the keyboard closed on open. The user then taps the input
        // to edit.
        if (!description.isNullOrEmpty()) {
            return
        }

        input.isFocusable = true
        input.isFocusableInTouchMode = true
        input.requestFocus()

        // 获取输入法服务并显示键盘
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(input, 0)
    }

    override fun dismiss() {
        // 获取输入法服务并隐藏键盘
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard is hidden before super.dismiss, while the input still has its window token.
        imm.hideSoftInputFromWindow(input.windowToken, 0)
        super.dismiss()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only ACTION_DOWN is checked, and every event is still passed to super afterwards.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            if (isTouchOutsideEditText(currentFocus, ev)) {
                // 清除EditText焦点
                input.clearFocus()

                // 隐藏键盘
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(input.windowToken, 0)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(context).inflate(R.layout.add_calendar_dialog, null, false)
        confirmButton = view.findViewById(R.id.confirm_button)
        timePicker = view.findViewById(R.id.time_picker)
        selectDate = view.findViewById(R.id.select_date)
        selectTime = view.findViewById(R.id.select_time)
        input = view.findViewById(R.id.add_calendar_input)
        closeButton = view.findViewById(R.id.add_calendar_close)

        // Both setup calls read the lateinit views, so they must follow the findViewById
        // assignments above.
        setupPicker()
        setupButtons()

        setContentView(view)

        // 设置窗口位置和布局参数
        this.window?.apply {
            // Together with MATCH_PARENT width and height, this makes the window fill the screen,
            // with content gravity at the bottom.
            setGravity(Gravity.BOTTOM)
            val windowAttr = attributes
            windowAttr.width = ViewGroup.LayoutParams.MATCH_PARENT
            windowAttr.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        if (defaultMillis != null && defaultMillis > 0) {
            timePicker.setDefaultMillisecond(defaultMillis)
        } else {
            // Builds tomorrow at 09:00:00.000 local time. For example, a dialog opened at 22:15
            // starts the picker at the next day's 09:00.
            Calendar.getInstance(TimeZone.getDefault()).apply {
                add(Calendar.DATE, 1)
                set(Calendar.HOUR_OF_DAY, 9)
                set(Calendar.SECOND, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.MILLISECOND, 0)
                timePicker.setDefaultMillisecond(timeInMillis)
            }
        }
    }

}
