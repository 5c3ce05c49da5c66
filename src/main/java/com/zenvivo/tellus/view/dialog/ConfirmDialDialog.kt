/*
 * Shows a single-button dialog whose title has a code highlighted in it; pressing the button dials
 * that code, copies it to the clipboard and dismisses. Title and code travel through the arguments
 * Bundle from newInstance to createContentView.
 */
package com.zenvivo.tellus.view.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.zenvivo.tellus.R
import com.zenvivo.tellus.view.base.BaseDialog
import app.util.DisplayUtils
import app.util2.AppHelper
import app.util2.DeviceUtils
import app.util2.SpanUtils

class ConfirmDialDialog : BaseDialog() {
    /**
     * Set in createContentView; null before the view exists.
     */
    private var titleView: AppCompatTextView? = null

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView: View? = inflater.inflate(R.layout.dialog_confirm_dial, container, false)
        val title = arguments?.getString("title")
        val code = arguments?.getString("code")

        rootView?.let { rootViewHolder ->
            titleView = rootViewHolder.findViewById(R.id.title)
            // The whole title text is replaced by the span from SpanUtils.highlight, which marks
            // code inside title; there is no empty-title check here.
            titleView?.text = SpanUtils.highlight(R.color.main_color_1876FF, code, title)
            val positiveButton: TextView = rootViewHolder.findViewById(R.id.positiveButton)
            // Dials and copies the same code, then dismisses; no toast or analytics event follows.
            positiveButton.setOnClickListener {
                //是
                DeviceUtils.dialPhone(activity, code)
                AppHelper.copyToClipboard(code)
                dismissAllowingStateLoss()
            }
        }

        return rootView
    }

    override fun onStart() {
        super.onStart()
        setupWindow(
            (DisplayUtils.getScreenSize(context)[0] * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER,
            R.style.alert_dialog_animation
        )
    }


    companion object {

        /**
         * Both values may be null; they are stored under the keys that createContentView reads.
         */
        fun newInstance(
            title: String?,
            code: String?,
        ): ConfirmDialDialog {
            val args = Bundle()
            args.putString("title", title)
            args.putString("code", code)

            val fragment = ConfirmDialDialog()
            fragment.arguments = args
            return fragment
        }
    }

}
