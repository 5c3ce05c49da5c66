/*
 * Shows the feedback form as a full screen for a scene name passed in the launch intent. The
 * activity finds the fragment already placed in its container view and gives it arguments: the
 * scene, a default rating of 5 and no close button. It closes itself once the fragment reports a
 * successful submit. The nested fragment supplies only its own layout and a holder that maps that
 * layout's views to the roles the shared feedback fragment works with.
 */
package com.zenvivo.tellus.view.activity.feedback

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import com.zenvivo.tellus.R
import com.zenvivo.tellus.databinding.ActivityFeedbackBinding
import com.zenvivo.tellus.databinding.FragmentFeedbackInActivityBinding
import com.zenvivo.tellus.view.base.BaseBindingActivity
import com.zenvivo.tellus.view.fragment.feedback.FeedbackFragment

class FeedbackActivity : BaseBindingActivity<ActivityFeedbackBinding>() {

    companion object {
        fun start(activity: Activity, sceneName: String) {
            val intent = Intent(activity, FeedbackActivity::class.java)
            // The same key is read back in initViews and reused as the fragment argument key, so
            // it must stay identical in all three places.
            intent.putExtra("arg_key_feedback_scene_name", sceneName)
            activity.startActivity(intent)
        }
    }

    private var binding: ActivityFeedbackBinding? = null

    override fun getBinding(): ActivityFeedbackBinding {
        // The inflated binding is also kept in a field, because initViews reaches its views
        // through it. Until this has run the field is null, and the safe calls there skip their
        // work.
        return ActivityFeedbackBinding.inflate(layoutInflater).also { this.binding = it }
    }

    override fun initViews() {
        binding?.includeTitleBack?.tvTitle?.setText(R.string.mine_feedback)

        val sceneName = intent.getStringExtra("arg_key_feedback_scene_name")
        // Yields null if the container holds no fragment or one of another type, in which case no
        // arguments or result callback are set.
        val feedbackInActivityFragment =
            binding?.fragmentContainerView?.let {
                supportFragmentManager.findFragmentById(it.id)
            } as? FeedbackInActivityFragment

        feedbackInActivityFragment?.let {
            val args = Bundle().apply {
                putString("arg_key_feedback_scene_name", sceneName)
                putInt("arg_key_default_rating", 5)
                putBoolean("arg_key_show_close", false)
            }
            it.arguments = args
        }

        // Only a successful result closes the screen. On failure the user stays on the form, and
        // the result value is not used.
        feedbackInActivityFragment?.resultCallback = { success, result ->
            if (success) finish()
        }
    }

    class FeedbackInActivityFragment : FeedbackFragment<FragmentFeedbackInActivityBinding>() {

        override fun createBinding(
            inflater: LayoutInflater,
            container: ViewGroup?
        ): BindingHolder<FragmentFeedbackInActivityBinding> {
            // Inflated without attaching, and the returned holder's root is handed back to the
            // fragment.
            val binding = FragmentFeedbackInActivityBinding.inflate(inflater, container, false)
            return FeedbackInActivityHolder(binding)
        }


        /**
         * Each getter reads from the binding on every access, mapping the base class's view roles
         * onto this layout's ids.
         */
        class FeedbackInActivityHolder(binding: FragmentFeedbackInActivityBinding) :
            BindingHolder<FragmentFeedbackInActivityBinding>(binding) {
            /**
             * This layout has no close view, matching the show-close argument of false that the
             * activity sets.
             */
            override val closeButton: ImageView? get() {
                return null
            }

            override val counterView: TextView get() {
                return binding.tvDialogueRatingFeedbackCount
            }

            override val inputView: EditText get() {
                return binding.etDialogueRatingFeedback
            }

            override val ratingBar: RatingBar get() {
                return binding.rbDialogueRatingRating
            }

            override val ratingTextView: TextView get() {
                return binding.tvDialogueRatingRating
            }

            override val secondaryTagsLayout: FlexboxLayout get() {
                return binding.flexboxDialogueRatingSkillAreas
            }

            override val secondaryTipView: TextView get() {
                return binding.tvDialogueRatingSkillAreasTitle
            }

            override val submitButton: TextView get() {
                return binding.tvDialogueRatingSubmit
            }

            override val scoreTagsLayout: FlexboxLayout get() {
                return binding.flexboxDialogueRatingTags
            }

            override val scoreTipView: TextView get() {
                return binding.tvDialogueRatingTitle
            }
        }
    }
}
