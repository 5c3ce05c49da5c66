/*
 * Provides a chat input bar with three modes: text entry with a send button, hold-to-talk
 * recording driven by touch moves, and tap-to-record with explicit finish and close controls.
 * Touch dispatch, clicks and key presses all change shared flags (isPressing, isCancelling,
 * isRecording, isTextMode), and the private helpers both show or hide child views and keep those
 * flags consistent. Every user action is reported to an InputCallback, which the host must set
 * again after each detach because detaching clears it. Child views are looked up once through
 * findView and cached, and a global layout listener reports when the soft keyboard appears.
 */
package com.zenvivo.accompany.module.chat.component

import android.content.Context
import android.graphics.Rect
import android.graphics.RectF
import androidx.appcompat.widget.AppCompatTextView
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.evtanix.common.AppHolder
import com.evtanix.common.analytics.EventTracker
import com.evtanix.common.utils.KeyboardUtils
import com.evtanix.common.utils.ScreenUtils
import com.evtanix.common.widget.TextIconView
import com.zenvivo.accompany.widget.AudioWaveView
import com.zenvivo.accompany.widget.VectorView
import com.zenvivo.tellus.R

class BottomInputLayout : ViewGroup, View.OnClickListener, View.OnKeyListener,
    ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Delegates to the two-argument constructor, so the bar's own layout is inflated as children
     * of this view in every constructor.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, set: AttributeSet?) : super(context, set) {
        inflate(context, R.layout.bottom_input_layout, this)
    }

    constructor(context: Context, set: AttributeSet?, defStyleAttrs: Int) : super(
        context,
        set,
        defStyleAttrs
    ) {
        inflate(context, R.layout.bottom_input_layout, this)
    }


    /**
     * Receives every user action; it is null until setInputCallback is called and again after the
     * view is detached.
     */
    private var inputCallback: InputCallback? = null
    /**
     * True while a hold-to-talk gesture is active, from the first qualifying move until the finger
     * is lifted or the gesture is cancelled.
     */
    private var isPressing = false
    /**
     * True when the finger has left the tip area during hold-to-talk, so releasing the finger
     * reports a cancel instead of an end.
     */
    private var isCancelling = false
    /**
     * Tracks the tap-to-record mode, which is exclusive with hold-to-talk because each start
     * method checks the other flag.
     */
    private var isRecording = false
    private var isTextMode = false
    /**
     * Read once at construction and compared with the visible display frame in onGlobalLayout.
     */
    private val screenHeight = ScreenUtils.getScreenHeight(AppHolder.application)
    /**
     * Reusable buffers for the tip view's screen bounds, so no objects are allocated on each move
     * event.
     */
    private val location = IntArray(2)
    private val rectF = RectF()
    private var viewCache: HashMap<Int, View>? = null


    /**
     * Sizes this view to the widest and tallest child. All children are drawn on top of each other
     * at the top-left corner by onLayout.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        val childCount = childCount
        var measureWidth = 0
        var measureHeight = 0
        (0 until childCount).forEach { index ->
            val childView = getChildAt(index)
            measureWidth = Math.max(childView.measuredWidth, measureWidth)
            measureHeight = Math.max(childView.measuredHeight, measureHeight)
        }
        setMeasuredDimension(measureWidth, measureHeight)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val childCount = childCount
        (0 until childCount).forEach { index ->
            val childView = getChildAt(index)
            childView.layout(0, 0, childView.measuredWidth, childView.measuredHeight)
        }
    }

    /**
     * Attaches the listeners once the view is inflated from XML. The edit text is allowed to wrap
     * onto any number of lines instead of scrolling horizontally.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        (findView(R.id.inputKeyBoardView) as VectorView)
            .setOnClickListener(this)
        (findView(R.id.inputEditIconView) as TextIconView)
            .setOnClickListener(this)
        (findView(R.id.inputEditTextView) as ChatInputEditTextView)
            .setHorizontallyScrolling(false)
        (findView(R.id.inputEditTextView) as ChatInputEditTextView)
            .maxLines = Integer.MAX_VALUE
        (findView(R.id.inputEditTextView) as ChatInputEditTextView)
            .setOnKeyListener(this@BottomInputLayout)
        (findView(R.id.inputTipTextView) as TextIconView)
            .setOnClickListener(this)
        (findView(R.id.inputCloseView) as VectorView)
            .setOnClickListener(this)
        (findView(R.id.inputClickInputTextView) as AppCompatTextView)
            .setOnClickListener(this)
        (findView(R.id.inputSendView) as VectorView)
            .setOnClickListener(this)
    }

    /**
     * Losing window focus during tap recording finishes that recording and reports it, so a
     * recording does not continue unseen. Any exception thrown while doing so is ignored.
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        try {
            if (!hasWindowFocus && isRecording) {
                stopRecording()
                inputCallback?.onRecordFinish()
            }
        } catch (e: Exception) {
        }
        super.onWindowFocusChanged(hasWindowFocus)
    }

    /**
     * Intercepts the gesture before the children see it. Once a branch sets handle, super is
     * skipped, so the children get none of that move or release.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        var handle = false
        when (event?.action) {
            MotionEvent.ACTION_CANCEL -> if (isPressing) {
                endLongPress()
                handle = true
            }
            // Hold-to-talk starts only on a move event at least a tap timeout after the finger
            // went down, and never in text mode. A finger held still does not start it.
            MotionEvent.ACTION_MOVE -> if (!isTextMode &&
                event!!.eventTime - event.downTime >= ViewConfiguration.getTapTimeout()
            ) {
                saveViewRect(findView(R.id.inputTipTextView) as TextIconView)
                when {
                    // The area counts as the tip rect plus everything directly below it. For
                    // example, with left=100, right=300 and bottom=900, a touch at (200, 950)
                    // keeps recording active, while a touch at (200, 700) or at (50, 850) shows
                    // the cancel hint.
                    rectF.contains(event.rawX, event.rawY) ||
                        event.rawY > rectF.bottom && event.rawX >= rectF.left && event.rawX <= rectF.right -> {
                        // startLongPress does nothing after the first call in a gesture, so
                        // calling it on every move is harmless. Calling hideCancelHint here
                        // restores the normal state when the finger returns.
                        startLongPress()
                        hideCancelHint()
                        handle = true
                    }
                    isPressing -> {
                        showCancelHint()
                        handle = true
                    }
                }
            }
            MotionEvent.ACTION_UP -> if (isPressing) {
                endLongPress()
                handle = true
            }
        }
        return if (handle) {
            true
        } else {
            super.dispatchTouchEvent(event)
        }
    }

    /**
     * Consumes all events while hold-to-talk is active, so they do not fall through to normal
     * click handling.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return if (isPressing) {
            true
        } else {
            super.onTouchEvent(event)
        }
    }

    /**
     * Compares the clicked view by identity with the cached instances from findView.
     */
    override fun onClick(v: View?) {
        when (v) {
            findView(R.id.inputKeyBoardView) -> {
                switchToTextInput()
                EventTracker.track(R.string.chat_switch_input)
            }
            findView(R.id.inputEditIconView) -> {
                switchToVoiceMode()
                EventTracker.track(R.string.chat_voice_send)
            }
            findView(R.id.inputTipTextView) -> {
                startRecording()
                EventTracker.track(R.string.chat_tab_record)
            }
            // The finish control has an effect only during tap recording.
            findView(R.id.inputClickInputTextView) -> if (isRecording) {
                stopRecording()
                inputCallback?.onRecordFinish()
                EventTracker.track(R.string.chat_finish_record)
            }
            // The close control resets the recording UI and reports a cancel, even when no
            // recording is active.
            findView(R.id.inputCloseView) -> {
                stopRecording()
                inputCallback?.onRecordCancel()
                EventTracker.track(R.string.chat_cancel_record)
            }
            findView(R.id.inputSendView) -> {
                // Sends the current text, which may be empty, and then clears the field.
                inputCallback?.onTextSend((findView(R.id.inputEditTextView) as ChatInputEditTextView).editableText?.toString())
                (findView(R.id.inputEditTextView) as ChatInputEditTextView).editableText?.clear()
                EventTracker.track(R.string.chat_text_send)
            }
        }
    }

    /**
     * Only the key release is consumed, and only while the edit area is shown. The key press
     * itself is not consumed.
     */
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        var result = false
        if ((findView(R.id.inputEditLayout) as FrameLayout).visibility == View.VISIBLE &&
            keyCode == KeyEvent.KEYCODE_ENTER && event?.action == KeyEvent.ACTION_UP
        ) {
            inputCallback?.onTextSend((findView(R.id.inputEditTextView) as ChatInputEditTextView).editableText?.toString())
            (findView(R.id.inputEditTextView) as ChatInputEditTextView).editableText?.clear()
            result = true
        }
        return result
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registered and removed together with the window attachment, so the listener does not
        // outlive the view.
        viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewTreeObserver.removeOnGlobalLayoutListener(this)
        // The host must call setInputCallback again if this view is attached once more.
        inputCallback = null
    }

    /**
     * Runs on every layout pass. The callback can therefore fire many times while the keyboard
     * stays open, so receivers should tolerate repeats.
     */
    override fun onGlobalLayout() {
        val rect = Rect()
        getWindowVisibleDisplayFrame(rect)
        // For example, screenHeight 2400 and a visible bottom of 1500 give 900 > 0, which is
        // treated as the keyboard being open.
        if (screenHeight - rect.bottom > 0) {
            // 键盘展开
            inputCallback?.onKeyboardShown()
        }
    }

    /**
     * Uses screen coordinates so the rect can be compared directly with the rawX and rawY values
     * of the event.
     */
    private fun saveViewRect(view: View) {
        view.getLocationOnScreen(location)
        rectF.set(
            location[0].toFloat(),
            location[1].toFloat(),
            location[0].toFloat() + view.measuredWidth,
            location[1].toFloat() + view.measuredHeight
        )
    }

    /**
     * Expands the bar to dp_160 and shows the wave and cancel hint. The flag is set before the
     * callback so that repeated move events do not start a second gesture.
     */
    private fun startLongPress() {
        if (!isPressing && !isRecording) {
            (findView(R.id.inputLayout) as FrameLayout).layoutParams.height =
                resources.getDimensionPixelOffset(R.dimen.dp_160)

            (findView(R.id.inputTipTextView) as TextIconView)
                .setText(resources.getString(R.string.input_long_click_msg))
            (findView(R.id.inputTipTextView) as TextIconView).requestLayout()
            (findView(R.id.inputCancelTextView) as AppCompatTextView)
                .setText(resources.getString(R.string.input_tips_cancel_msg))
            (findView(R.id.inputCancelTextView) as AppCompatTextView).visibility = View.VISIBLE
            (findView(R.id.inputWaveView) as AudioWaveView).let { wave ->
                wave.layoutParams.let {
                    if (it is FrameLayout.LayoutParams) {
                        it.topMargin = resources.getDimensionPixelOffset(R.dimen.dp_24)
                    }
                }
            }
            (findView(R.id.inputWaveView) as AudioWaveView).visibility = View.VISIBLE

            isPressing = true
            inputCallback?.onLongPressStart()
            EventTracker.track(R.string.chat_long_press_record)
        }
    }

    /**
     * Chooses between cancel and end from isCancelling, then clears both flags so the next gesture
     * starts fresh.
     */
    private fun endLongPress() {
        if (isPressing && !isRecording) {
            resetLongPressView()
            if (isCancelling) {
                inputCallback?.onLongPressCancel()
            } else {
                inputCallback?.onLongPressEnd()
            }
            (findView(R.id.inputWaveView) as AudioWaveView).stopWave()
            isCancelling = false
            isPressing = false
        }
    }

    /**
     * Undoes the layout changes made by startLongPress and showCancelHint, including the wave's
     * alpha, without touching any flags.
     */
    private fun resetLongPressView() {
        (findView(R.id.inputLayout) as FrameLayout).layoutParams.height =
            ViewGroup.LayoutParams.WRAP_CONTENT

        (findView(R.id.inputTipTextView) as TextIconView)
            .setText(resources.getString(R.string.input_press_msg))
        (findView(R.id.inputTipTextView) as TextIconView).requestLayout()
        (findView(R.id.inputCancelTextView) as AppCompatTextView).visibility = View.GONE
        (findView(R.id.inputWaveView) as AudioWaveView).alpha = 1f
        (findView(R.id.inputWaveView) as AudioWaveView).visibility = View.GONE
        (findView(R.id.inputCancelIconView) as VectorView).visibility = View.GONE
    }

    /**
     * Runs once per excursion outside the area because it requires !isCancelling. hideCancelHint
     * reverses it.
     */
    private fun showCancelHint() {
        if (isPressing && !isCancelling && !isRecording) {
            (findView(R.id.inputTipTextView) as TextIconView)
                .setText(resources.getString(R.string.input_long_click_cancel_msg))
            (findView(R.id.inputTipTextView) as TextIconView).requestLayout()
            (findView(R.id.inputCancelTextView) as AppCompatTextView)
                .setText(resources.getString(R.string.input_cancel_msg))
            (findView(R.id.inputCancelIconView) as VectorView).visibility = View.VISIBLE
            (findView(R.id.inputWaveView) as AudioWaveView).setCancelState(true)
            (findView(R.id.inputWaveView) as AudioWaveView).visibility = View.GONE

            isCancelling = true
        }
    }

    private fun hideCancelHint() {
        if (isCancelling && isPressing && !isRecording) {
            (findView(R.id.inputTipTextView) as TextIconView)
                .setText(resources.getString(R.string.input_long_click_msg))
            (findView(R.id.inputTipTextView) as TextIconView).requestLayout()
            (findView(R.id.inputCancelTextView) as AppCompatTextView)
                .setText(resources.getString(R.string.input_tips_cancel_msg))
            (findView(R.id.inputCancelIconView) as VectorView).visibility = View.GONE
            (findView(R.id.inputWaveView) as AudioWaveView).setCancelState(false)
            (findView(R.id.inputWaveView) as AudioWaveView).visibility = View.VISIBLE

            isCancelling = false
        }
    }

    /**
     * Tap recording uses a larger top margin (dp_51) for the wave than hold-to-talk (dp_24),
     * because the finish and close controls are shown here.
     */
    private fun startRecording() {
        if (!isRecording && !isPressing) {
            (findView(R.id.inputLayout) as FrameLayout).layoutParams.height =
                resources.getDimensionPixelOffset(R.dimen.dp_160)
            (findView(R.id.inputTipTextView) as TextIconView).visibility = View.GONE
            (findView(R.id.inputClickInputTextView) as AppCompatTextView).visibility =
                View.VISIBLE
            (findView(R.id.inputCloseView) as VectorView).visibility = View.VISIBLE
            (findView(R.id.inputWaveView) as AudioWaveView).let { wave ->
                wave.layoutParams.let {
                    if (it is FrameLayout.LayoutParams) {
                        it.topMargin = resources.getDimensionPixelOffset(R.dimen.dp_51)
                    }
                }
            }
            (findView(R.id.inputWaveView) as AudioWaveView).visibility = View.VISIBLE

            isRecording = true
            inputCallback?.onRecordStart()
        }
    }

    /**
     * Has no guard and sends no callback. Each caller decides whether to report a finish or a
     * cancel.
     */
    private fun stopRecording() {
        (findView(R.id.inputLayout) as FrameLayout).layoutParams.height =
            ViewGroup.LayoutParams.WRAP_CONTENT


        (findView(R.id.inputTipTextView) as TextIconView).visibility = View.VISIBLE
        (findView(R.id.inputClickInputTextView) as AppCompatTextView).visibility = View.GONE
        (findView(R.id.inputCloseView) as VectorView).visibility = View.GONE
        (findView(R.id.inputWaveView) as AudioWaveView).visibility = View.GONE

        isRecording = false
        (findView(R.id.inputWaveView) as AudioWaveView).stopWave()
    }

    /**
     * Any tap recording is cancelled and reported before the edit area is shown. The send button
     * is centered vertically with no bottom margin, and all gesture flags are cleared.
     */
    private fun switchToTextInput() {
        if (isRecording) {
            stopRecording()
            inputCallback?.onRecordCancel()
        }
        (findView(R.id.inputEditLayout) as FrameLayout).visibility = View.VISIBLE
        (findView(R.id.inputKeyBoardView) as VectorView).visibility = View.GONE
        (findView(R.id.inputTipTextView) as TextIconView).visibility = View.GONE
        (findView(R.id.inputSendView) as VectorView).apply {
            visibility = View.VISIBLE
            (layoutParams as FrameLayout.LayoutParams).apply {
                setMargins(
                    0,
                    0,
                    marginEnd,
                    0
                )
                gravity = Gravity.END or Gravity.CENTER_VERTICAL
            }
        }
        (findView(R.id.inputEditLayout) as FrameLayout).requestFocus()
        KeyboardUtils.showKeyboard(findView(R.id.inputEditTextView) as ChatInputEditTextView)
        isTextMode = true
        isRecording = false
        isPressing = false
        isCancelling = false
    }

    /**
     * The public way back to voice mode. The send button is hidden and pinned to the bottom with a
     * dp_14 bottom margin, and the keyboard is hidden using the window token of the edit area.
     */
    fun switchToVoiceMode() {
        if (isRecording) {
            stopRecording()
            inputCallback?.onRecordCancel()
        }
        // Only the views are reset here. isPressing and isCancelling keep their values.
        if (isPressing) {
            resetLongPressView()
        }
        (findView(R.id.inputEditLayout) as FrameLayout).visibility = View.GONE
        (findView(R.id.inputKeyBoardView) as VectorView).visibility = View.VISIBLE
        (findView(R.id.inputTipTextView) as TextIconView).visibility = View.VISIBLE
        (findView(R.id.inputSendView) as VectorView).apply {
            visibility = View.GONE
            (layoutParams as FrameLayout.LayoutParams).apply {
                setMargins(
                    0,
                    0,
                    marginEnd,
                    resources.getDimensionPixelOffset(R.dimen.dp_14)
                )
                gravity = Gravity.END or Gravity.BOTTOM
            }
        }

        KeyboardUtils.hideKeyboard((findView(R.id.inputEditLayout) as FrameLayout).windowToken)
        isTextMode = false
        isRecording = false
    }

    /**
     * Same as switchToVoiceMode, exposed under a separate name.
     */
    fun resetInput() {
        switchToVoiceMode()
    }

    fun setInputCallback(callback: InputCallback) {
        inputCallback = callback
    }

    /**
     * Passes the decibel provider unchanged to the wave view.
     */
    fun setWaveDecibel(decibel: () -> Float) {
        (findView(R.id.inputWaveView) as AudioWaveView).setDecibelProvider(decibel)
    }

    /**
     * Long-press events come in pairs: onLongPressStart is followed by exactly one of
     * onLongPressEnd or onLongPressCancel. onRecordStart is followed by onRecordFinish or
     * onRecordCancel.
     */
    interface InputCallback {
        fun onTextSend(text: String?)
        fun onKeyboardShown()
        fun onLongPressStart()
        fun onLongPressEnd()
        fun onLongPressCancel()
        fun onRecordStart()
        fun onRecordFinish()
        fun onRecordCancel()
    }

    /**
     * Searches the view tree only the first time an id is requested and serves later requests from
     * a map that is created lazily.
     */
    fun findView(id: Int): View {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        val view = viewCache!![id]
        if (view != null) {
            return view
        }
        val findViewById = findViewById<View>(id)
        viewCache!![id] = findViewById
        return findViewById
    }
}
