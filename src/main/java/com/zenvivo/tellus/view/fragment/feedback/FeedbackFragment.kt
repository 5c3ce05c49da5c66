/*
 * Runs a configurable feedback form: the fragment reads a product id, scene name, default rating
 * and close-button flag from its arguments, then loads a feedback config for the scene through
 * FeedbackLoader. That config decides which sections are shown (star rating with per-score tags,
 * secondary tags, free-text message) and which must be filled in. Subclasses supply the concrete
 * layout through createBinding, and BindingHolder maps it to the views used here. onCreateView
 * must run before any other method, because every view access goes through getBinding. On submit,
 * required sections are checked, the data goes to AssistantApi, and the host hears the outcome
 * through resultCallback.
 */
package com.zenvivo.tellus.view.fragment.feedback

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.EditText
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

import com.google.android.flexbox.FlexboxLayout
import com.zenvivo.tellus.R
import com.zenvivo.tellus.bean.FeedBackDTO
import com.zenvivo.tellus.widget.HCAppCompatCheckedTextView

import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import app.api2.ActionCallback
import app.api2.AssistantApi
import app.util.AppLog
import app.util.DelayedTask
import app.util.ToastUtils
import app.util2.FeedbackLoader

import org.json.JSONObject

abstract class FeedbackFragment<K: ViewBinding> : Fragment() {
    /**
     * Set by the host. It receives (true, score) after a successful submit and (false, 0) when the
     * close button is tapped; a failed submit or failed validation never invokes it.
     */
    var resultCallback: ((Boolean, Int) -> Unit)? = null
    private var binding: BindingHolder<K>? = null

    private var productId: String? = null
    private var sceneName: String? = null
    /**
     * Stays null when no scene name was passed or the loader finds nothing; every enable flag then
     * reads false and all form sections stay hidden.
     */
    private var feedback: FeedBackDTO? = null

    /**
     * Builds one checkable tag chip and appends it to the layout; the width is either a fixed
     * pixel width or WRAP_CONTENT, and the height comes from a dimension resource.
     */
    private fun createTagView(layout: FlexboxLayout, tag: String, width: Int, horizontalPadding: Int): TextView {
        val context = layout.context
        val tagView = HCAppCompatCheckedTextView(context)
        tagView.setBackgroundResource(R.drawable.bg_dialogue_detail_rating_tags)
        tagView.gravity = Gravity.CENTER
        tagView.textAlignment = View.TEXT_ALIGNMENT_CENTER
        tagView.maxLines = 1
        tagView.ellipsize = TextUtils.TruncateAt.END
        tagView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimensionPixelOffset(R.dimen.font_size_content).toFloat()
        )
        tagView.setTextColor(ContextCompat.getColorStateList(context, R.color.color_dialogue_detail_rating_tags))
        val height = resources.getDimensionPixelOffset(R.dimen.dialogue_detail_rating_tag_height)

        val layoutParams = FlexboxLayout.LayoutParams(width, height)
        tagView.text = tag
        tagView.setPadding(horizontalPadding, 0, horizontalPadding, 0)
        // Each click flips the chip's checked state, which is the only selection state
        // collectCheckedTags later reads.
        tagView.setOnClickListener { onTagClick(tagView, it) }
        layout.addView(tagView, layoutParams)
        return tagView
    }

    private fun showSecondaryTags(tags: List<String>?) {
        val layout = getBinding().secondaryTagsLayout
        if (tags.isNullOrEmpty()) {
            layout.visibility = View.GONE
            return
        }
        layout.visibility = View.VISIBLE
        // Clears any previous chips so that calling this again replaces the tags instead of
        // appending duplicates.
        layout.removeAllViews()
        val context = layout.context
        val itemMargin = resources.getDimensionPixelOffset(R.dimen.dialogue_detail_rating_flexbox_margin_horizontal)
        val itemSpacing = resources.getDimensionPixelOffset(R.dimen.dialogue_detail_rating_tag_margin_horizontal)
        // Fits three chips per row across the screen, e.g. width 1080, margin 16 and spacing 8
        // give (1080 - 32 - 32) / 3 = 338 px per chip.
        val tagMaxWidth = (getScreenWidth(context) - itemMargin * 2 - itemSpacing * 4) / 3
        for (tag in tags) {
            createTagView(layout, tag, tagMaxWidth, 0)
        }
    }

    private fun showScoreTags(tags: List<String>?) {
        val layout = getBinding().scoreTagsLayout
        if (tags.isNullOrEmpty()) {
            layout.visibility = View.GONE
            return
        }
        layout.visibility = View.VISIBLE
        // Called on every rating change, so any chips checked for the previous score are dropped
        // along with their views.
        layout.removeAllViews()
        for (tag in tags) {
            val horizontalPadding =
                resources.getDimensionPixelOffset(R.dimen.dialogue_detail_rating_tag_padding_horizontal)
            createTagView(layout, tag, ViewGroup.LayoutParams.WRAP_CONTENT, horizontalPadding)
        }
    }

    private fun playShakeAnimation() {
        // Shakes the counter horizontally between -2dp and +2dp; with REVERSE and repeatCount 2 it
        // makes three 150 ms passes, about 450 ms in total.
        val pxAmount = requireContext().resources.getDimensionPixelOffset(R.dimen.content_2dp).toFloat()
        val shakeAnimation = TranslateAnimation(-pxAmount, pxAmount, 0f, 0f).apply {
            duration = 150L
            repeatMode = Animation.REVERSE
            repeatCount = 2
        }
        // Clearing first restarts the shake from the beginning when it is triggered again while
        // still running.
        getBinding().counterView.clearAnimation()
        getBinding().counterView.startAnimation(shakeAnimation)
    }

    private fun submitFeedback() {
        // The scene name decides which analytics event is logged; it is logged before validation,
        // so rejected submits are counted too.
        if (sceneName == EVENT_SCENE_CALL_DETAILS) {
            AnalyticsTracker.trackClick(AnalyticsEvent.callDetailsSubmitEvent())
        } else {
            AnalyticsTracker.trackClick(AnalyticsEvent.defaultSubmitEvent())
        }
        val scoreEnabled = feedback?.scoreEnable == true
        val secondaryEnabled = feedback?.secondaryEnable == true
        val userMessageEnabled = feedback?.userMessageEnable == true
        val scoreRequired = feedback?.scoreRequired == true
        val secondaryRequired = feedback?.secondaryRequired == true
        val userMessageRequired = feedback?.userMessageRequired == true
        val score = if (scoreEnabled) getBinding().ratingBar.rating.toInt() else 0
        val scoreTags = if (scoreEnabled) collectCheckedTags(getBinding().scoreTagsLayout) else listOf()
        // A required score needs both a non-zero star rating and at least one checked score tag;
        // rating 4 with no chip checked shows the toast and stops here.
        if (scoreRequired && (score == 0 || scoreTags.isEmpty())) {
            ToastUtils.showToast(R.string.feedback_toast_required)
            return
        }
        val secondaryTags = if (secondaryEnabled) collectCheckedTags(getBinding().secondaryTagsLayout) else listOf()
        if (secondaryRequired && secondaryTags.isEmpty()) {
            ToastUtils.showToast(R.string.feedback_toast_required)
            return
        }
        // isBlank makes a whitespace-only message count as empty for the required check, though it
        // is still sent as typed when not required.
        val userMessage = if (userMessageEnabled) getBinding().inputView.text.toString() else ""
        if (userMessageRequired && userMessage.isBlank()) {
            ToastUtils.showToast(R.string.feedback_toast_required)
            return
        }
        // A missing feedback name is sent as an empty string, and productId may be null. Disabled
        // sections are sent as 0 or empty lists.
        AssistantApi.submitFeedback(feedback?.feedbackName ?: "", productId, score,
            scoreTags, secondaryTags, userMessage, object : ActionCallback {
                override fun onSuccess(message: String, data: JSONObject) {
                    ToastUtils.showToast(R.string.feedback_toast_thanks)
                    resultCallback?.invoke(true, score)
                }

                override fun onFailure(errorCode: Int, errorMessage: String) {
                    // On failure only the server message is shown and the form stays as it is, so
                    // the user can retry.
                    ToastUtils.showToastText(errorMessage)
                }

                override fun onStart() = Unit
            })
    }

    /**
     * Returns the text of checked chips in child order and skips any child that is not a checked
     * text view.
     */
    private fun collectCheckedTags(layout: FlexboxLayout): List<String> {
        val tags = mutableListOf<String>()
        for (i in 0 until layout.childCount) {
            val tagView = layout.getChildAt(i) as? AppCompatCheckedTextView ?: continue
            if (tagView.isChecked) {
                tags.add(tagView.text.toString())
            }
        }
        return tags
    }

    /**
     * Uses the default display's size, so the result is the full display width rather than this
     * fragment's own width.
     */
    private fun getScreenWidth(context: Context): Int {
        val size = Point()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getSize(size)
        return size.x
    }

    private fun bindListeners() {
        getBinding().closeButton?.setOnClickListener { onCloseClick(it) }

        // A user rating change updates the label and rebuilds the score chips for the new score.
        getBinding().ratingBar.setOnRatingBarChangeListener { _, rating, _ ->
            val ratingValue = rating.toInt()
            showRatingText(ratingValue)
            updateScoreTags(ratingValue)
        }

        getBinding().inputView.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                // 有焦点，展示计数器
                getBinding().counterView.visibility = View.VISIBLE
            } else {
                // 无焦点且输入为空，隐藏计数器
                if (getBinding().inputView.text.isNullOrEmpty()) {
                    getBinding().counterView.visibility = View.GONE
                }
            }
        }

        // The 300 limit here matches the "/300" shown in the counter; hitting it triggers the
        // shake instead of failing silently.
        getBinding().inputView.filters = arrayOf<InputFilter>(
            MaxLengthFilter(300) {
                playShakeAnimation()
            }
        )
        getBinding().inputView.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {//输入文本之后调用
                getBinding().counterView.text = "${s?.length ?: 0}/300"
            }
        })

        getBinding().submitButton.setOnClickListener { onSubmitClick(it) }
    }

    private fun showRatingText(rating: Int) {
        // Any rating not listed, including 0 and 1, shows the "very dissatisfied" text.
        val ratingTextRes = when (rating) {
            2 -> R.string.call_detail_rating_dissatisfied
            3 -> R.string.call_detail_rating_average
            4 -> R.string.call_detail_rating_satisfied
            5 -> R.string.call_detail_rating_very_satisfied
            else -> R.string.call_detail_rating_very_dissatisfied
        }
        getBinding().ratingTextView.setText(ratingTextRes)
    }

    private fun updateScoreTags(rating: Int) {
        // Uses the first config entry whose score equals the rating; with no match the tag list is
        // null and showScoreTags hides the layout.
        val scoreTags = feedback?.scoreConfig?.find { it.score == rating }?.label
        showScoreTags(scoreTags)
    }

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): BindingHolder<K>

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding must be stored before anything calls getBinding, which includes the root
        // lookup on the next line.
        binding = createBinding(inflater, container)
        return getBinding().binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        productId = arguments?.getString(ARG_KEY_FEEDBACK_PRODUCT_ID)
        sceneName = arguments?.getString(ARG_KEY_FEEDBACK_SCENE_NAME)
        val showClose = arguments?.getBoolean(ARG_KEY_SHOW_CLOSE) ?: false
        getBinding().closeButton?.visibility = if (showClose) View.VISIBLE else View.GONE
        sceneName?.let {
            feedback = FeedbackLoader.findFeedbackByName(it)
        }

        // A missing argument yields 0, which leaves the rating bar empty and shows the "very
        // dissatisfied" text.
        val defRating = arguments?.getInt(ARG_KEY_DEFAULT_RATING) ?: 0
        AppLog.debug(
            TAG,
            "onViewCreated() productId:$productId, sceneName:$sceneName, defRating:$defRating\r\ndata:$feedback"
        )

        // The rating is set before listeners are attached, so the text and tags for it are filled
        // in explicitly on the next two lines.
        getBinding().ratingBar.rating = defRating.toFloat()
        showRatingText(defRating)
        updateScoreTags(defRating)

        feedback?.let { data ->
            getBinding().scoreTipView.text = data.scoreTip
            getBinding().secondaryTipView.text = data.secondaryTip
            showSecondaryTags(data.secondaryLabel)
            if (TextUtils.isEmpty(data.userMessageTip)) {
                getBinding().inputView.setHint(R.string.call_detail_feedback_prompt)
            } else {
                getBinding().inputView.hint = data.userMessageTip
            }
        }

        // These flags run after showScoreTags and showSecondaryTags, so a disabled section stays
        // hidden even when those calls made its layout visible.
        val scoreEnabled = feedback?.scoreEnable == true
        val secondaryEnabled = feedback?.secondaryEnable == true
        val userMessageEnabled = feedback?.userMessageEnable == true
        getBinding().scoreTipView.visibility = if (scoreEnabled) View.VISIBLE else View.GONE
        getBinding().ratingBar.visibility = if (scoreEnabled) View.VISIBLE else View.GONE
        getBinding().ratingTextView.visibility = if (scoreEnabled) View.VISIBLE else View.GONE
        getBinding().scoreTagsLayout.visibility = if (scoreEnabled) View.VISIBLE else View.GONE
        getBinding().secondaryTipView.visibility = if (secondaryEnabled) View.VISIBLE else View.GONE
        getBinding().secondaryTagsLayout.visibility = if (secondaryEnabled) View.VISIBLE else View.GONE
        getBinding().inputView.visibility = if (userMessageEnabled) View.VISIBLE else View.GONE
        getBinding().counterView.visibility = if (userMessageEnabled) View.VISIBLE else View.GONE
        getBinding().counterView.text = "0/300"

        // Listeners are attached last, once the initial state is in place.
        bindListeners()
    }

    /**
     * Throws if called before onCreateView has assigned the holder.
     */
    private fun getBinding() = binding!!

    private fun onSubmitClick(view: View) {
        submitFeedback()
    }

    private fun onCloseClick(view: View) {
        resultCallback?.invoke(false, 0)
    }

    private fun onTagClick(textView: HCAppCompatCheckedTextView, view: View) {
        textView.toggle()
    }

    /**
     * Lets each subclass layout expose the views this fragment drives; closeButton is nullable, so
     * layouts without one simply skip the close handling.
     */
    abstract class BindingHolder<K : ViewBinding>(val binding: K) {
        abstract val closeButton: ImageView?
        abstract val ratingBar: RatingBar
        abstract val ratingTextView: TextView
        abstract val scoreTagsLayout: FlexboxLayout
        abstract val scoreTipView: TextView
        abstract val secondaryTagsLayout: FlexboxLayout
        abstract val secondaryTipView: TextView
        abstract val inputView: EditText
        abstract val counterView: TextView
        abstract val submitButton: TextView
    }

    /**
     * Works like LengthFilter but also runs a callback when input arrives while the field is
     * already full.
     */
    class MaxLengthFilter(
        maxLength: Int,
        private val onMaxLengthReached: () -> Unit
    ) : InputFilter.LengthFilter(maxLength) {
        override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            destStart: Int,
            destEnd: Int
        ): CharSequence? {
            val destLen = (dest?.length ?: 0)
            // Space left after removing the replaced range, e.g. max 300 with 300 chars and
            // nothing selected gives 300 - (300 - 0) = 0, so typing triggers the callback; with
            // 298 chars a 5-char paste gives 2, which does not trigger it, and the paste is cut to
            // 2 characters.
            val remainingCount = max - (destLen - (destEnd - destStart))
            if ((source?.length ?: 0) > 0 && remainingCount == 0) {
                DelayedTask.post {
                    onMaxLengthReached.invoke()
                }
            }
            // Truncation itself is left to LengthFilter, so the callback never changes what text
            // is accepted.
            return super.filter(source, start, end, dest, destStart, destEnd)
        }
    }

    companion object {
        private const val TAG = "FeedbackFragment"
        /**
         * Compared against the scene name argument to pick the call-details analytics event.
         */
        private const val EVENT_SCENE_CALL_DETAILS = "Call Details"
        private const val ARG_KEY_FEEDBACK_PRODUCT_ID = "arg_key_feedback_product_id"
        private const val ARG_KEY_FEEDBACK_SCENE_NAME = "arg_key_feedback_scene_name"
        private const val ARG_KEY_SHOW_CLOSE = "arg_key_show_close"
        private const val ARG_KEY_DEFAULT_RATING = "arg_key_default_rating"
    }
}
