/*
 * Shows a dialog offering two codes from its arguments, one to enable and one to disable, with
 * both highlighted inside a message built from a string resource. newInstance packs title, codes
 * and type into the arguments Bundle, and createContentView reads them back by the same keys. Each
 * of the four buttons runs one of two sequences: record a click event chosen by type, dial the
 * chosen code, copy it to the clipboard, show a toast and dismiss. ConfigUtils.isNotTestEnv
 * decides which of two view groups is visible and how the message is aligned, and onStart sizes
 * the window to 80% of the first screen dimension.
 */
package com.zenvivo.tellus.view.dialog

import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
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
import app.util.ToastUtils
import app.config2.ConfigUtils
import app.util2.AppHelper
import app.util2.DeviceUtils
import app.util2.SpanUtils

class AssistantSetDialog : BaseDialog() {

    /**
     * Set in createContentView from R.id.title; null until the view has been inflated.
     */
    private var titleView: AppCompatTextView? = null
    /**
     * Set alongside titleView; its gravity is changed later by the environment check.
     */
    private var messageView: AppCompatTextView? = null

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView: View? = inflater.inflate(R.layout.dialog_assistant_set, container, false)
        val title = arguments?.getString("title")
        val message = arguments?.getString("message")
        val enableCode = arguments?.getString("enableCode")
        val disCode = arguments?.getString("disCode")
        // Nullable because arguments may be null; when the Bundle exists but has no "type" key,
        // getInt falls back to 0, so the type-0 events are reported.
        val type: Int? = arguments?.getInt("type", 0)

        rootView?.let { rootViewHolder ->
            titleView = rootViewHolder.findViewById(R.id.title)
            messageView = rootViewHolder.findViewById(R.id.message)
            if (!AppHelper.isNullOrEmpty(title)) {
                titleView?.text = title
            }
            messageView?.let { message ->
                val highlightList = with(mutableListOf<String>()) {
                    // Only non-null codes are highlighted: with enableCode set and disCode null,
                    // the list holds just enableCode.
                    if (enableCode != null) {
                        add(enableCode)
                    }
                    if (disCode != null) {
                        add(disCode)
                    }
                    this
                }
                // The shown text is R.string.mine_tips_com formatted with both codes; highlightAll
                // colours each listed code inside that text.
                message.text = SpanUtils.highlightAll(
                    R.color.main_color_1876FF,
                    highlightList,
                    getString(R.string.mine_tips_com, enableCode, disCode)
                )
            }

            // When isNotTestEnv returns true, k2 is shown, k1 hidden and the message left-aligned;
            // otherwise the reverse with centred text, so exactly one of the two groups is visible
            // either way.
            if (ConfigUtils.isNotTestEnv()) {
                rootViewHolder.findViewById<View>(R.id.k1)?.visibility = View.GONE
                rootViewHolder.findViewById<View>(R.id.k2)?.visibility = View.VISIBLE
                messageView?.gravity = Gravity.LEFT
            } else {
                rootViewHolder.findViewById<View>(R.id.k1)?.visibility = View.VISIBLE
                rootViewHolder.findViewById<View>(R.id.k2)?.visibility = View.GONE
                messageView?.gravity = Gravity.CENTER
            }


            if (!AppHelper.isNullOrEmpty(title)) {
                titleView?.text = title
            }
            val positiveButton: TextView = rootViewHolder.findViewById(R.id.positiveButton)
            // Enable sequence: track, dial enableCode, copy the same code, toast, dismiss.
            // dismissAllowingStateLoss avoids the exception a plain dismiss throws once the host's
            // state has been saved.
            positiveButton.setOnClickListener {//开启代码
                trackCodeClick(type, true)
                DeviceUtils.dialPhone(activity, enableCode)
                AppHelper.copyToClipboard(enableCode)
                ToastUtils.show(R.string.code_copy_success)
                dismissAllowingStateLoss()
            }
            val negativeButton: TextView = rootViewHolder.findViewById(R.id.negativeButton)
            // Disable sequence: the same steps as the positive button, but with disCode and the
            // disable event.
            negativeButton.setOnClickListener {//关闭代码
                trackCodeClick(type, false)
                DeviceUtils.dialPhone(activity, disCode)
                AppHelper.copyToClipboard(disCode)
                ToastUtils.show(R.string.code_copy_success)
                dismissAllowingStateLoss()
            }
            val positiveButton1: TextView = rootViewHolder.findViewById(R.id.positiveButton1)
            // Runs the same enable sequence as positiveButton, so both button pairs behave
            // identically whichever group is visible.
            positiveButton1.setOnClickListener {//开启代码
                trackCodeClick(type, true)
                DeviceUtils.dialPhone(activity, enableCode)
                AppHelper.copyToClipboard(enableCode)
                ToastUtils.show(R.string.code_copy_success)
                dismissAllowingStateLoss()
            }
            val negativeButton1: TextView = rootViewHolder.findViewById(R.id.negativeButton1)
            // Mirrors negativeButton with disCode.
            negativeButton1.setOnClickListener {//关闭代码
                trackCodeClick(type, false)
                DeviceUtils.dialPhone(activity, disCode)
                AppHelper.copyToClipboard(disCode)
                ToastUtils.show(R.string.code_copy_success)
                dismissAllowingStateLoss()
            }
        }

        return rootView
    }

    // Reports the click event that matches the dialog type and the chosen code; other types report nothing
    private fun trackCodeClick(type: Int?, enable: Boolean) {
        // Example: type 2 with enable false reports clickDisableCodeType2; a null type, from
        // missing arguments, matches no branch.
        when (type) {
            0 -> AnalyticsTracker.trackClick(if (enable) AnalyticsEvent.clickEnableCodeType0() else AnalyticsEvent.clickDisableCodeType0())
            1 -> AnalyticsTracker.trackClick(if (enable) AnalyticsEvent.clickEnableCodeType1() else AnalyticsEvent.clickDisableCodeType1())
            2 -> AnalyticsTracker.trackClick(if (enable) AnalyticsEvent.clickEnableCodeType2() else AnalyticsEvent.clickDisableCodeType2())
        }
    }

    override fun onStart() {
        super.onStart()
        // Width is 80% of the first value from getScreenSize, truncated by toInt (1080 gives 864);
        // the height wraps its content.
        setupWindow(
            (DisplayUtils.getScreenSize(context)[0] * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER,
            R.style.alert_dialog_animation
        )
    }


    companion object {

        /**
         * The keys written here must match those read in createContentView; type is non-null here,
         * so the getInt default of 0 only applies when arguments were not built by this method.
         */
        fun newInstance(
            title: String?,
            message: String?,
            enableCode: String?,
            disCode: String?,
            type: Int,
        ): AssistantSetDialog {
            val args = Bundle()
            args.putString("message", message)
            args.putString("title", title)
            args.putString("enableCode", enableCode)
            args.putString("disCode", disCode)
            args.putInt("type", type)

            val fragment = AssistantSetDialog()
            fragment.arguments = args
            return fragment
        }
    }

}
