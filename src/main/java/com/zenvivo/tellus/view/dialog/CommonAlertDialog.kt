/*
 * Shows a configurable alert with an optional title, an optional message and up to two buttons,
 * each hidden when its text is null or empty. newInstance stores texts, colour resource ids and
 * the alignment flag in the arguments Bundle, and createContentView reads them back by key and
 * applies them. Click behaviour comes from setListeners, which keeps the callbacks in fields
 * rather than in the Bundle; each button runs its callback, if any, and then dismisses. onStart
 * sizes the window to 80% of the first getScreenSize value and centres it.
 */
package com.zenvivo.tellus.view.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.zenvivo.tellus.R
import com.zenvivo.tellus.view.base.BaseDialog
import com.zenvivo.tellus.widget.HCTextView
import app.util.DisplayUtils
import app.util2.AppHelper
import utils.asColor
import utils.asString

class CommonAlertDialog : BaseDialog() {
    /**
     * Run by the positive button before dismissal; when null, the button only dismisses.
     */
    private var positiveListener: View.OnClickListener? = null
    /**
     * Same role for the negative button.
     */
    private var negativeListener: View.OnClickListener? = null
    /**
     * Both views are looked up in createContentView and stay null until then.
     */
    private var titleView: AppCompatTextView? = null
    private var messageView: AppCompatTextView? = null

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView: View? = inflater.inflate(R.layout.dialog_common_layout, container, false)
        val title = arguments?.getString("title")
        val message = arguments?.getString("message")
        // A colour resource id, turned into a colour with asColor; null only when arguments are
        // absent.
        val messageColor = arguments?.getInt("messageColor")
        val positiveBtText = arguments?.getString("positiveBtText")
        val negativeBtText = arguments?.getString("negativeBtText")
        val positiveBtColor = arguments?.getInt("positiveBtColor")
        // Null when arguments are missing; only an explicit true changes the alignment.
        val left = arguments?.getBoolean("left")


        rootView?.let { rootViewHolder ->
            titleView = rootViewHolder.findViewById(R.id.common_title)
            messageView = rootViewHolder.findViewById(R.id.common_message)
            // With no title, the title is hidden and the message gets 32dp top and bottom margins
            // instead; the cast requires the message's layout params to be
            // LinearLayout.LayoutParams.
            if (AppHelper.isNullOrEmpty(title)) {
                titleView?.visibility = View.GONE
                messageView?.let {
                    val layoutParams = it.layoutParams as LinearLayout.LayoutParams
                    layoutParams.topMargin = DisplayUtils.dp2px(getHostContext(), 32f)
                    layoutParams.bottomMargin = DisplayUtils.dp2px(getHostContext(), 32f)
                    // Assigning layoutParams back makes the view lay out again with the new
                    // margins.
                    it.layoutParams = layoutParams
                }
            } else {
                titleView?.visibility = View.VISIBLE
                titleView?.text = title
            }

            // An empty message hides the view, so messageColor and left have no visible effect.
            if (AppHelper.isNullOrEmpty(message)) {
                messageView?.visibility = View.GONE
            } else {
                messageView?.visibility = View.VISIBLE
                messageView?.text = message
                messageColor?.let {
                    messageView?.setTextColor(it.asColor(getHostContext()))
                }

                // Without left, the gravity from the layout is kept.
                if (left == true) {
                    messageView?.gravity = Gravity.LEFT
                }
            }

            val commonIdLine = rootViewHolder.findViewById<View>(R.id.idLine)

            val negativeButton: HCTextView? =
                rootViewHolder.findViewById(R.id.common_negativeButton)

            // Hiding the negative button also hides idLine; for example, newInstance(negativeText
            // = null) yields a one-button dialog with idLine hidden.
            negativeButton?.let {
                if (AppHelper.isNullOrEmpty(negativeBtText)) {
                    negativeButton.visibility = View.GONE
                    commonIdLine?.visibility = View.GONE
                } else {
                    negativeButton.visibility = View.VISIBLE
                    commonIdLine?.visibility = View.VISIBLE
                    negativeButton.text = negativeBtText
                    // The callback runs first and then the dialog is dismissed; the click handler
                    // is attached only when the button is shown.
                    negativeButton.setOnClickListener {
                        negativeListener?.onClick(it)
                        dismissAllowingStateLoss()
                    }
                }

            }

            val positiveButton: HCTextView? =
                rootViewHolder.findViewById(R.id.common_positiveButton)

            positiveButton?.let {

                if (AppHelper.isNullOrEmpty(positiveBtText)) {
                    positiveButton.visibility = View.GONE
                } else {
                    positiveButton.visibility = View.VISIBLE
                    positiveButton.text = positiveBtText

                    positiveButton.setOnClickListener {
                        positiveListener?.onClick(it)
                        dismissAllowingStateLoss()
                    }
                    // The custom text colour is applied only when the button is visible.
                    positiveBtColor?.let {
                        positiveButton.setTextColor(it.asColor(getHostContext()))
                    }
                }

            }
        }

        return rootView
    }

    /**
     * Listeners are read at click time, so setting them any time before the click takes effect;
     * calling with no arguments clears both.
     */
    fun setListeners(
        positiveListener: View.OnClickListener? = null,
        negativeListener: View.OnClickListener? = null,
    ) {
        this.positiveListener = positiveListener
        this.negativeListener = negativeListener
    }

    override fun onStart() {
        super.onStart()
        // 80% of the first getScreenSize value, centred, with the height wrapping content.
        setupWindow(
            (DisplayUtils.getScreenSize(context)[0] * 0.8).toInt(),
            WindowManager.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER,
            R.style.alert_dialog_animation
        )
    }

    companion object {

        /**
         * The defaults give an empty title and message, which createContentView hides, plus
         * confirm and cancel buttons whose texts are resolved by asString when newInstance runs.
         * Example: newInstance(message = m) shows only m, with 32dp margins and both buttons.
         */
        fun newInstance(
            title: String? = "",
            message: String? = "",
            positiveText: String? = R.string.app_confirm.asString(),
            negativeText: String? = R.string.app_cancel.asString(),
            left: Boolean = false,
            messageColor: Int = R.color.text_two_color_65000000,
            positiveBtColor: Int = R.color.color_1B7CFC,
            ): CommonAlertDialog {
            val args = Bundle()
            args.putString("message", message)
            args.putString("title", title)
            args.putInt("messageColor", messageColor)
            args.putString("positiveBtText", positiveText)
            args.putInt("positiveBtColor", positiveBtColor)
            args.putString("negativeBtText", negativeText)
            args.putBoolean("left", left)

            val fragment = CommonAlertDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
