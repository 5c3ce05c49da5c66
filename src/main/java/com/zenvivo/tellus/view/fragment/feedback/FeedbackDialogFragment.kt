/*
 * Shows a full-screen, bottom-anchored dialog that hosts a call feedback fragment and keeps that
 * fragment's result. onCreate sets the style and onCreateView stretches the window. onViewCreated
 * then finds the child fragment in the container, passes it the dialog's product id, scene name
 * and default rating with the close button enabled, and installs a result callback. The callback
 * stores the close flag and rating and dismisses, and onDismiss then tells the outside listener,
 * which can read those fields.
 */
package com.zenvivo.tellus.view.fragment.feedback

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import com.zenvivo.tellus.R
import com.zenvivo.tellus.databinding.FragmentDialogFeedbackBinding
import com.zenvivo.tellus.databinding.FragmentFeedbackDialogueDetailBinding
import com.zenvivo.tellus.view.base.BaseDialog

class FeedbackDialogFragment : BaseDialog() {

    // 反馈dialog需要全屏
    private var _binding: FragmentDialogFeedbackBinding? = null
    /**
     * Throws if read while _binding is null, which is the case until createContentView has run.
     */
    private val binding get() = _binding!!

    /**
     * Runs after the dialog's own dismiss handling, by which time closeRequested and rating hold
     * the child's result.
     */
    var onDismissListener: DialogInterface.OnDismissListener? = null
    var closeRequested = false // 是否请求关闭
    /**
     * Stays 0 until the child fragment reports a result.
     */
    var rating = 0

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDialogFeedbackBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // DialogFragment applies the style when it creates the dialog, so it has to be set here in
        // onCreate.
        setStyle(STYLE_NO_TITLE, R.style.full_dialog_pan)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val window = dialog?.window
        // Window is null-checked at each step, and with no dialog the layout is left unchanged.
        window?.decorView?.setPadding(0, 0, 0, 0)
        val layoutParams = window?.attributes
        layoutParams?.run {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
            gravity = Gravity.BOTTOM
            // Assigning the attributes back is what applies the new width, height and gravity to
            // the window.
            dialog?.window?.attributes = this
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe cast gives null if the container holds no fragment or a different type, and
        // then the arguments and callback below are skipped.
        val feedbackFragment =
            childFragmentManager.findFragmentById(binding.fragmentContainerView.id) as? CallFeedbackFragment

        val productId = arguments?.getString("arg_key_feedback_product_id")
        val scene = arguments?.getString("arg_key_feedback_scene_name")
        // getInt already returns 0 for a missing key, and the elvis operator covers absent
        // arguments.
        val defaultRating = arguments?.getInt("arg_key_default_rating") ?: 0
        // Replaces the child's arguments with a fresh bundle, so only these four keys reach it.
        feedbackFragment?.arguments = Bundle().apply {
            putString("arg_key_feedback_product_id", productId)
            putString("arg_key_feedback_scene_name", scene)
            putInt("arg_key_default_rating", defaultRating)
            putBoolean("arg_key_show_close", true) // 只在弹窗形式中显示关闭按钮
        }
        // The fields are set before dismiss(), so onDismiss and its listener see the result.
        feedbackFragment?.resultCallback = { closeRequested, resultRating ->
            this.closeRequested = closeRequested // 是否请求关闭
            this.rating = resultRating
            this.dismiss() // 收起弹窗
        }
    }

    fun isDialogShowing(): Boolean {
        // False both when no dialog exists and when it is hidden.
        return dialog?.isShowing == true
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * 通话反馈Fragment
     */
    class CallFeedbackFragment : FeedbackFragment<FragmentFeedbackDialogueDetailBinding>() {

        override fun createBinding(
            inflater: LayoutInflater,
            container: ViewGroup?
        ): BindingHolder<FragmentFeedbackDialogueDetailBinding> {
            val binding = FragmentFeedbackDialogueDetailBinding.inflate(inflater, container, false)
            // Wraps the inflated layout so the generic FeedbackFragment reaches its views by role.
            return CallFeedbackRatingHolder(binding)
        }

        /**
         * 通话反馈弹窗的视图绑定
         */
        private class CallFeedbackRatingHolder(
            binding: FragmentFeedbackDialogueDetailBinding
        ) : BindingHolder<FragmentFeedbackDialogueDetailBinding>(binding) {

            /**
             * Each getter reads the binding on every access, mapping one role FeedbackFragment
             * expects to a view in the dialogue detail layout.
             */
            override val closeButton: ImageView get() = binding.ivDialogueRatingClose

            override val ratingBar: RatingBar get() = binding.rbDialogueRatingRating

            override val scoreTagsLayout: FlexboxLayout get() = binding.flexboxDialogueRatingTags

            override val secondaryTagsLayout: FlexboxLayout get() = binding.flexboxDialogueRatingSkillAreas

            override val counterView: TextView get() = binding.tvDialogueRatingFeedbackCount

            override val ratingTextView: TextView get() = binding.tvDialogueRatingRating

            override val inputView: EditText get() = binding.etDialogueRatingFeedback

            override val submitButton: TextView get() = binding.tvDialogueRatingSubmit

            override val scoreTipView: TextView get() = binding.tvDialogueRatingTitle

            override val secondaryTipView: TextView get() = binding.tvDialogueRatingSkillAreasTitle
        }
    }
}
