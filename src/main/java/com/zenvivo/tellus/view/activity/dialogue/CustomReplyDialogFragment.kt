/*
 * A full-screen dialog for writing or editing a custom reply to one dialogue item and sending it
 * through AssistantApi. onViewCreated reads the question, the session code and the detail item
 * from the arguments. It fills the editor with the item's custom answer, or its chat text if there
 * is none, and sets up the length counter, the focus-based editor height and the
 * tap-to-hide-keyboard area. On a successful submit, submitAnswer sets submitted and
 * submittedText, calls dismissListener and closes the dialog. The overridden dismiss asks for
 * confirmation first when the typed text has changed and has not been submitted.
 */
package com.zenvivo.tellus.view.activity.dialogue

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import app.api2.ActionCallback
import app.api2.AssistantApi
import app.config2.ConfigUtils
import app.util.AppLog
import app.util.DisplayUtils
import app.util.ToastUtils
import app.util2.ResourceUtils
import app.util2.requestFocusShowKeyboard
import com.zenvivo.tellus.R
import com.zenvivo.tellus.bean.dialogue.DialogueDetailItemModel
import com.zenvivo.tellus.view.base.BaseDialog
import com.zenvivo.tellus.view.dialog.CommonAlertDialog
import com.zenvivo.tellus.view.fragment.feedback.FeedbackFragment
import com.zenvivo.tellus.widget.HCTextView
import com.zenvivo.tellus.widget.edit.InScrollEditText
import org.json.JSONObject

class CustomReplyDialogFragment : BaseDialog(), View.OnClickListener {
    private var editText: InScrollEditText? = null
    private var detailItem: DialogueDetailItemModel? = null
    private var sessionCode: String? = null
    private var confirmDialog: CommonAlertDialog? = null
    private var countView: HCTextView? = null
    /**
     * Set only after a successful submit. dismiss checks this flag, so closing after a success
     * skips the unsaved-changes prompt.
     */
    var submitted = false
    var submittedText: String? = null
    /**
     * This listener is called directly, not registered on the Dialog. Only two paths call it: a
     * successful submit and the discard button of the confirmation.
     */
    var dismissListener: DialogInterface.OnDismissListener? = null

    /**
     * Empty text closes the dialog without calling the API. Otherwise the current editor text is
     * sent together with the session code and the item's dialogueNo.
     */
    private fun submitAnswer(sessionCode: String?) {
        if (TextUtils.isEmpty(editText?.editableText.toString())) {
            dismissAllowingStateLoss()
            return
        }
        AssistantApi.submitCustomAnswer(
            editText?.editableText.toString(),
            sessionCode,
            detailItem?.dialogueNo,
            object : ActionCallback {
                override fun onStart() {}
                override fun onSuccess(text: String?, json: JSONObject?) {
                    // submitted is set before dismiss() so the overridden dismiss goes straight to
                    // super.dismiss instead of showing the prompt again.
                    submitted = true
                    submittedText = editText?.editableText.toString()
                    dismissListener?.onDismiss(dialog)
                    dismiss()
                }

                override fun onFailure(code: Int, msg: String?) {
                    // On failure the error is shown and the dialog stays open with the typed
                    // text, so the user can try again.
                    msg?.let { ToastUtils.show(it) }
                }
            }
        )
    }

    /**
     * Shakes the counter sideways by content_2dp in each direction. One 150 ms pass from -d to +d
     * plus two reversed repeats gives three passes, about 450 ms in all.
     */
    private fun shakeCountView() {
        val distance = requireContext().resources.getDimensionPixelOffset(R.dimen.content_2dp)
        val shakeAnimate = TranslateAnimation(-distance.toFloat(), distance.toFloat(), 0f, 0f).apply {
            duration = 150
            repeatMode = Animation.REVERSE
            repeatCount = 2
        }
        // Clearing any running shake lets a new over-length input restart the animation from the
        // beginning.
        countView?.clearAnimation()
        countView?.startAnimation(shakeAnimate)
    }

    /**
     * Example: the item has no customAnswer and its chatText is "Hi". The user types "Hi there",
     * so the text differs, is not submitted and is not empty, and the prompt is shown while this
     * dialog stays open. If the user clears the field instead, the empty check lets it close
     * directly.
     */
    override fun dismiss() {
        val inputtedText = editText?.editableText.toString()
        // This uses the same priority as the prefill in onViewCreated, so an untouched prefill
        // compares equal and closes without a prompt.
        val answerText = detailItem?.customAnswer ?: detailItem?.chatText

        // Unsaved edits: ask whether to submit before closing
        if (inputtedText != answerText && !submitted && !TextUtils.isEmpty(editText?.editableText.toString())) {
            confirmDialog = CommonAlertDialog.newInstance(
                message = ResourceUtils.getString(R.string.custom_cancel_dialog_message),
                positiveText = ResourceUtils.getString(R.string.custom_cancel_dialog_submit),
                negativeText = ResourceUtils.getString(R.string.custom_cancel_dialog_cancel)
            ).apply {
                setListeners(
                    positiveListener = View.OnClickListener {
                        AnalyticsTracker.trackClick(AnalyticsEvent.confirmSaveSubmit())
                        // The unqualified dismissAllowingStateLoss belongs to the confirm dialog
                        // (the apply receiver). The qualified call closes this fragment as well.
                        if (TextUtils.isEmpty(editText?.editableText.toString())) {
                            dismissAllowingStateLoss()
                            this@CustomReplyDialogFragment.dismissAllowingStateLoss()
                        } else {
                            // The "submitted" toast appears right away, before the API answers. On
                            // success, submitAnswer's own dismiss() then closes this dialog.
                            submitAnswer(sessionCode)
                            ToastUtils.show(ResourceUtils.getString(R.string.custom_cancel_dialog_submitted))
                        }
                    },
                    negativeListener = View.OnClickListener {
                        // This dismiss() is the confirm dialog's. The owner is then notified, and
                        // this fragment is closed with dismissAllowingStateLoss, which does not go
                        // through the overridden dismiss and so does not prompt again.
                        dismiss()
                        AnalyticsTracker.trackClick(AnalyticsEvent.confirmSaveCancel())
                        dismissListener?.onDismiss(this@CustomReplyDialogFragment.dialog)
                        this@CustomReplyDialogFragment.dismissAllowingStateLoss()
                    })
            }
            // If there is no fragment manager, no prompt appears and this dialog also stays open.
            val fragmentManager = fragmentManager
            confirmDialog?.let { dialog ->
                if (fragmentManager != null) {
                    dialog.show(fragmentManager, "ConfirmSaveDialog")
                }
            }
        } else {
            // Reached when the text is unchanged, already submitted or empty.
            super.dismiss()
        }
    }

    /**
     * Any click other than on the edit icon hides the keyboard and clears focus. The focus
     * listener then sets the editor back to its 230dp height.
     */
    override fun onClick(v: View?) {
        if (v?.id != R.id.iv_dialogue_detail_edit) {
            val imm =
                context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(v?.windowToken, 0)
            editText?.clearFocus()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.full_dialog_pan)
    }

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_custom_reply, container, false)
    }

    override fun onStart() {
        super.onStart()
        val screenHeight = DisplayUtils.getScreenSize(context)[1]
        setDialogLayout(-1, -1, Gravity.BOTTOM, -1)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setOnClickListener { v ->
            onClick(v)
        }

        // A tap in the top area hides the keyboard, or closes the dialog when nothing is focused
        view.setOnTouchListener(object : View.OnTouchListener {
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event != null && event.action == MotionEvent.ACTION_UP) {
                    // Only a release within the top dp_100 pixels is consumed. Lower touches
                    // return false so the click handling above still runs.
                    if (event.y <= context?.resources?.getDimensionPixelSize(R.dimen.dp_100)!!) {
                        val imm =
                            context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        if (editText != null && editText!!.isFocused) {
                            imm.hideSoftInputFromWindow(v?.windowToken, 0)
                            editText?.clearFocus()
                        } else {
                            dismiss()
                        }
                        return true
                    }
                    return false
                }
                return false
            }
        })
        val customerQuestion = arguments?.getString(customerQuestionKey)
        sessionCode = arguments?.getString(sessionCodeKey)
        // With a question, it is shown and the attention icon is hidden. Without one, a
        // placeholder is shown with a muted color, the empty background and a 36dp left padding,
        // and the icon is made visible.
        if (!TextUtils.isEmpty(customerQuestion)) {
            view.findViewById<HCTextView>(R.id.custom_reply_question)
                .text = customerQuestion
            view.findViewById<ImageView>(R.id.custom_reply_question_attention)
                .visibility = View.GONE
        } else {
            view.findViewById<HCTextView>(R.id.custom_reply_question)
                .text = getString(R.string.custom_cancel_empty)
            view.findViewById<HCTextView>(R.id.custom_reply_question)
                .setTextColor(ResourceUtils.getColor(R.color.text_one_color_88000000))
            view.findViewById<HCTextView>(R.id.custom_reply_question)
                .background = ResourceUtils.getDrawable(R.drawable.bg_dialogue_detail_item_words_empty)
            view.findViewById<HCTextView>(R.id.custom_reply_question)
                .setPadding(DisplayUtils.dp2px(DisplayUtils.getAppContext(), 36f), DisplayUtils.dp2px(DisplayUtils.getAppContext(), 8f), DisplayUtils.dp2px(DisplayUtils.getAppContext(), 16f), DisplayUtils.dp2px(DisplayUtils.getAppContext(), 8f))
            view.findViewById<ImageView>(R.id.custom_reply_question_attention)
                .visibility = View.VISIBLE
        }
        // The item must be stored as a Parcelable under robotReplyKey. If it is missing, the
        // editor starts empty and nothing is prefilled.
        detailItem = arguments?.getParcelable(robotReplyKey)
        editText = view.findViewById(R.id.et_custom_reply)
        editText?.setText(detailItem?.customAnswer ?: (detailItem?.chatText))
        view.findViewById<ImageView>(R.id.custom_reply_close).setOnClickListener {
            AnalyticsTracker.trackClick(AnalyticsEvent.customReplyClose())
            dismiss()
        }
        // Shows "current/max", for example "12/300" outside the test environment.
        countView = view.findViewById<HCTextView>(R.id.tv_custom_reply_count)?.apply {
            text = (editText?.text?.length ?: 0).toString() + "/" + maxInputLength()
        }
        countView?.visibility = View.VISIBLE
        // This replaces any filters from the layout. The filter runs the lambda to shake the
        // counter when it cuts off input.
        editText?.filters = arrayOf<InputFilter>(FeedbackFragment.MaxLengthFilter(maxInputLength()) {
            shakeCountView()
        })
        editText?.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    // The editor is 180dp tall while focused and 230dp otherwise.
                    editText?.layoutParams?.height =
                        DisplayUtils.dp2px(DisplayUtils.getAppContext(), 180F)
                    AppLog.debug("", "")
                } else {
                    editText?.layoutParams?.height =
                        DisplayUtils.dp2px(DisplayUtils.getAppContext(), 230F)
                }
            }
        }
        editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable?) {
                // Runs after every edit, including the setText prefill, so the counter always
                // matches the field.
                countView?.text = (s?.length ?: 0).toString() + "/" + maxInputLength()
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        // The click is tracked even when empty text made submitAnswer only close the dialog.
        view.findViewById<HCTextView>(R.id.tv_custom_reply_submit).setOnClickListener {
            submitAnswer(sessionCode)
            AnalyticsTracker.trackClick(AnalyticsEvent.customReplySubmit())
        }
        // Taking focus here also sets the 180dp height through the focus listener.
        editText?.requestFocus()
        editText?.requestFocusShowKeyboard()
    }

    private fun maxInputLength(): Int {
        // Both the counter and the filter read this value, so they always show the same limit: 300
        // outside the test environment and 600 in it.
        return if (ConfigUtils.isNotTestEnv()) 300 else 600
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    companion object {
        /**
         * Argument keys that callers must use when building the fragment's Bundle.
         */
        val robotReplyKey = "ROBOT_REPLY_MODEL"
        val customerQuestionKey = "CUSTOMER_QUESTION _MODEL"
        val sessionCodeKey = "KEY_SESSION_CODE"
    }
}
