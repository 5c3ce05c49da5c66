/*
 * Lets the user report how opening a link went by picking one of three rows (success, failed,
 * unknown), marks the picked row and then routes on the next button. The picked row is held in
 * currentStep as 1, 2 or 3. Each row click sets currentStep, redraws all three indicators through
 * updateStepSelection, enables the next button and logs a click event. The next button cannot be
 * clicked until one row has been picked. It then opens the help center web page for step 2, or
 * PhoneVerifyStepTwoActivity for any other step.
 */
package com.zenvivo.tellus.view.activity.call

import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import app.api2.AssistantApi
import com.zenvivo.tellus.R
import com.zenvivo.tellus.model.PhoneVerifyLinkViewModel
import com.zenvivo.tellus.view.activity.WebActivity
import com.zenvivo.tellus.view.base.BaseActivity
import com.zenvivo.tellus.widget.HCTextView
import app.config2.ConfigUtils
import app.statusbar.StatusBarUtils
import app.util2.AppHelper

class PhoneVerifyLinkActivity : BaseActivity(), View.OnClickListener {
    private val viewModel by lazy { ViewModelProvider(this).get(PhoneVerifyLinkViewModel::class.java) }
    /**
     * Starts at 1 so it always holds a valid step, but the value is only acted on after a row
     * click has set it and made the next button clickable.
     */
    private var currentStep = 1

    private val openSuccessLayout: ConstraintLayout by lazy {
        findViewById<ConstraintLayout>(R.id.open_success)
    }

    private val openFailedLayout: ConstraintLayout by lazy {
        findViewById<ConstraintLayout>(R.id.open_failed)
    }

    private val openUnknownLayout: ConstraintLayout by lazy {
        findViewById<ConstraintLayout>(R.id.open_unknown)
    }

    private val verifySuccessImage: ImageView by lazy {
        findViewById<ImageView>(R.id.verify_success)
    }

    private val nextButton: HCTextView by lazy {
        findViewById<HCTextView>(R.id.link_page_next)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun updateStepSelection(step: Int) {
        // Exactly one of the three images gets the selected drawable. For example, step 2 gives
        // open_failed_image assistant_selected and the other two assistant_select; a step outside
        // 1..3 leaves all three unselected.
        val successResId = if (step == 1) R.drawable.assistant_selected else R.drawable.assistant_select
        val failedResId = if (step == 2) R.drawable.assistant_selected else R.drawable.assistant_select
        val unknownResId = if (step == 3) R.drawable.assistant_selected else R.drawable.assistant_select

        findViewById<ImageView>(R.id.open_success_image).setImageResource(successResId)
        findViewById<ImageView>(R.id.open_failed_image).setImageResource(failedResId)
        findViewById<ImageView>(R.id.open_unknown_image).setImageResource(unknownResId)
    }

    override fun getLayoutId(): Int = R.layout.verify_link_page_layout

    override fun initView() {
        super.initView()
        setImmersive()
        StatusBarUtils.setDarkStatusBarIcons(this, true)
        setStatusBarColor(this, resources.getColor(R.color.main_front_color_F0F3FC))

        openSuccessLayout.setOnClickListener(this)
        openFailedLayout.setOnClickListener(this)
        openUnknownLayout.setOnClickListener(this)
        // The listener is attached before clickability is turned off, because setOnClickListener
        // makes a view clickable again; reversing these two lines would let next be tapped before
        // any row is chosen.
        nextButton.setOnClickListener(this)
        nextButton.isClickable = false
        if (ConfigUtils.isChineseLocale()) {
            verifySuccessImage.setImageResource(R.drawable.verify_success)
        } else {
            verifySuccessImage.setImageResource(R.drawable.verify_success_en)
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivBack -> finish()

            R.id.open_success -> {
                currentStep = 1
                updateStepSelection(currentStep)
                // The enabled background and clickability are set the same way in all three
                // branches; once a row is picked, next stays enabled when the user switches rows.
                nextButton.background = getDrawable(R.drawable.bg_button_enable)
                nextButton.isClickable = true
                AnalyticsTracker.trackClick(AnalyticsEvent.verifyLinkOpenSuccessClick())
            }

            R.id.open_failed -> {
                currentStep = 2
                updateStepSelection(currentStep)
                nextButton.background = getDrawable(R.drawable.bg_button_enable)
                nextButton.isClickable = true
                AnalyticsTracker.trackClick(AnalyticsEvent.verifyLinkOpenFailedClick())
            }

            R.id.open_unknown -> {
                currentStep = 3
                updateStepSelection(currentStep)
                nextButton.background = getDrawable(R.drawable.bg_button_enable)
                nextButton.isClickable = true
                AnalyticsTracker.trackClick(AnalyticsEvent.verifyLinkOpenUnknownClick())
            }

            R.id.link_page_next -> {
                // Only the "failed" choice sends the user to the help center; success (1) and
                // unknown (3) both continue to step two.
                if (currentStep == 2) {
                    // The help center URL is passed through AppHelper.normalizeUrl before it is
                    // opened, and the page title comes from the mine_help_center string.
                    WebActivity.start(
                            this,
                            AppHelper.normalizeUrl(AssistantApi.helpCenterUrl),
                            0,
                            getString(R.string.mine_help_center),
                            null,
                            true
                    )
                } else {
                    PhoneVerifyStepTwoActivity.start(this)
                }
            }
        }
    }

    override fun loadData() {}

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onResume() {
        super.onResume()
    }

    /**
     * Runs StatusBarUtils.fitStatusBar as a side effect each time the base class asks, then
     * reports mode 1.
     */
    override fun getStatusBarMode(): Int {
        StatusBarUtils.fitStatusBar(this)
        return 1
    }

    companion object {
        /**
         * Launches with no extras, so the screen always opens with no row selected.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, PhoneVerifyLinkActivity::class.java))
        }
    }
}
