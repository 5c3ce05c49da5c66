/*
 * Shows a bottom-anchored confirm sheet whose confirm text comes from the "msg" argument. onCreate
 * reads that argument into message before createView inflates the layout and writes it into the
 * confirm view, so the argument must be set before the dialog is created. Tapping the confirm view
 * passes the tap to the listener given through setOnPositiveClickListener and then dismisses. The
 * cancel view only dismisses.
 */
package com.zenvivo.tellus.view.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.zenvivo.tellus.R
import com.zenvivo.tellus.view.base.BaseDialog

/**
 * 确认操作对话框
 */
class ConfirmOpDialog : BaseDialog() {

    private var secondTextView: AppCompatTextView? = null
    private var cancelView: AppCompatTextView? = null
    private var positiveClickListener: View.OnClickListener? = null
    /**
     * Filled from the arguments in onCreate. It stays null when there is no "msg" entry, and the
     * confirm view then shows no text.
     */
    private var message: String? = null

    override fun createView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view: View? =
            inflater.inflate(R.layout.dialog_confirm_opt, container, false) // 设置加载布局

        secondTextView = view?.findViewById<AppCompatTextView>(R.id.tvSecond)
        secondTextView?.setOnClickListener { view1: View -> handleConfirmClick(this, view1) }
        secondTextView?.text = message

        cancelView = view?.findViewById<AppCompatTextView>(R.id.cancel)
        cancelView?.setOnClickListener { view1: View -> handleCancelClick(this, view1) }

        return view
    }

    fun setOnPositiveClickListener(listener: View.OnClickListener?) {
        // Held only in this field, so it must be set on the instance that is shown. With a null
        // listener, confirm still dismisses.
        positiveClickListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            message = it.getString("msg")
        }
    }

    override fun onStart() {
        super.onStart()
        setWindowParams(
            -1,
            -2,
            Gravity.BOTTOM,
            R.style.share_dialog_animation
        )
    }

    override fun initView(view: View?) {
        super.initView(view)
    }

    companion object {

        /**
         * Calls the caller's listener first, then dismisses. dismissAllowingStateLoss avoids the
         * state-loss exception if the host has already saved its state.
         */
        private fun handleConfirmClick(dialog: ConfirmOpDialog, view: View) {
            dialog.positiveClickListener?.onClick(view)
            dialog.dismissAllowingStateLoss()
        }

        private fun handleCancelClick(dialog: ConfirmOpDialog, view: View) {
            dialog.dismissAllowingStateLoss()
        }
    }
}
