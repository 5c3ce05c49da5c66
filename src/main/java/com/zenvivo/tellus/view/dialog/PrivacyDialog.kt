/*
 * Centered, non-cancelable privacy prompt whose message may contain clickable links. newInstance
 * packs the message and a layout flag into the arguments. initView reads them, limits the scroll
 * area for long text and wires the two buttons. setButtonListeners stores the callbacks in fields,
 * and each button calls its callback and then dismisses. Cancel, outside touch and back are all
 * blocked, so the buttons are the only way to close it.
 */
package com.zenvivo.tellus.view.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatTextView
import com.zenvivo.tellus.R
import com.zenvivo.tellus.view.base.BaseDialog
import app.util.DisplayUtils

class PrivacyDialog : BaseDialog() {

    /**
     * Either listener may be null, and the matching button then only dismisses.
     */
    private var positiveListener: View.OnClickListener? = null
    private var negativeListener: View.OnClickListener? = null

    companion object {
        fun newInstance(message: CharSequence?, content: Boolean?): PrivacyDialog {
            val bundle = Bundle()
            bundle.putCharSequence("message", message)
            // A null flag is stored as false, which keeps the message text's default gravity.
            bundle.putBoolean("content", content ?: false)
            val dialog = PrivacyDialog()
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun initView(view: View?) {
        super.initView(view)
        val message = arguments?.getCharSequence("message")
        if (view != null) {
            val scrollView = view.findViewById<ScrollView>(R.id.scroll_layout)
            // Only messages longer than 100 characters get a fixed scroll height. A null message
            // counts as length 0 and keeps the layout's own height.
            if (scrollView != null && (message?.length ?: 0) > 100) {
                val params = scrollView.layoutParams
                // Half of the second value from getScreenSize, so 2400 gives 1200 px.
                params.height = (DisplayUtils.getScreenSize(getHostContext())[1] * 0.5).toInt()
                scrollView.layoutParams = params
            }
            with(view.findViewById<AppCompatTextView>(R.id.tvMessage)) {
                // Hides the highlight that tapping a link would otherwise draw.
                highlightColor = Color.TRANSPARENT
                text = message
                if (arguments?.getBoolean("content") == true) {
                    gravity = Gravity.LEFT
                }
                // Lets link spans in the message respond to taps.
                movementMethod = LinkMovementMethod.getInstance()
            }

            view.findViewById<AppCompatTextView>(R.id.tvNegative).setOnClickListener(this::handleNegativeClick)
            view.findViewById<AppCompatTextView>(R.id.tvPositive).setOnClickListener(this::handlePositiveClick)
        }
    }


    fun setButtonListeners(positive: View.OnClickListener?, negative: View.OnClickListener?) {
        positiveListener = positive
        negativeListener = negative
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setOnKeyListener(this::isBackKey)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        val dm: IntArray = DisplayUtils.getScreenSize(context)
        val width = (dm[0] * 0.8).toInt()
        setWindowParams(
            width,
            -2,
            Gravity.CENTER,
            R.style.alert_dialog_animation
        )
    }
    override fun createView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_privacy, container, false)
        return view
    }

    private fun handlePositiveClick(v: View) {
        // The callback runs before dismissal. With no callback, the tap only dismisses.
        positiveListener?.onClick(v)
        this.dismissAllowingStateLoss()
    }

    private fun handleNegativeClick(v: View) {
        negativeListener?.onClick(v)
        this.dismissAllowingStateLoss()
    }

    /**
     * Consumes both the down and up events of the back key. Any other key returns false and is
     * handled as usual.
     */
    private fun isBackKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return false
    }
}
