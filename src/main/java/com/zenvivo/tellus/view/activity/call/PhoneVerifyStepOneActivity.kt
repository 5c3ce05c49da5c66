/*
 * Shows the first phone-verification step: a number to dial, a call button and, depending on the
 * environment, one of two warning layouts. Outside the test environment the presenter loads
 * carrier data; in the test environment the number comes straight from CarrierCache's allOpen
 * value through setCallDesc. Tapping call dials whatever text is shown and sets copyEnabled, so
 * that returning to the screen (onResume) shows a confirm-call dialog once. Back behaviour follows
 * the isForbidBack and isBackMain intent extras. The experimentDisabled flag is written by start
 * into a shared companion field and read in onResume for analytics.
 */
package com.zenvivo.tellus.view.activity.call

import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.zenvivo.tellus.R
import com.zenvivo.tellus.view.activity.NativeMainActivity
import com.zenvivo.tellus.view.base.BaseMvpActivity
import com.zenvivo.tellus.view.dialog.ServiceDialog
import com.zenvivo.tellus.widget.HCTextView
import app.util.ToastUtils
import app.config2.ConfigUtils
import app.presenter.PhoneVerifyStepOnePresenter
import app.statusbar.StatusBarUtils
import cache.CarrierCache
import app.util2.ActivityHelper
import app.util2.AppRouter
import app.util2.DeviceUtils
import app.util2.DialogHelper
import app.util2.SpanBuilder

class PhoneVerifyStepOneActivity : BaseMvpActivity<PhoneVerifyStepOneActivity, PhoneVerifyStepOnePresenter>() {
    private var titleView: AppCompatTextView? = null
    private var descView: AppCompatTextView? = null
    private var callDescView: AppCompatTextView? = null
    // Set by the call button; consumed on the next resume
    private var copyEnabled = false
    /**
     * Stays null until setServiceNumber is called; whatever it holds at tap time is passed to
     * ServiceDialog.
     */
    private var serviceNumber: String? = null

    private fun showServiceDialog() {
        ServiceDialog(serviceNumber).show(supportFragmentManager, "ServiceDialog")
    }

    override fun getLayoutId(): Int = R.layout.activity_phone_verify_one

    override fun createPresenter(): PhoneVerifyStepOnePresenter = PhoneVerifyStepOnePresenter()

    override fun loadData() {
        if (ConfigUtils.isNotTestEnv()) {
            presenter?.loadCarrierData()
        } else {
            setCallDesc(CarrierCache.getCarrier()?.allOpen)
        }
    }

    @SuppressLint("CutPasteId")
    override fun initView() {
        super.initView()
        setImmersive()
        StatusBarUtils.setDarkStatusBarIcons(this, true)
        setStatusBarColor(this, resources.getColor(R.color.main_front_color_F0F3FC))
        callDescView = findViewById(R.id.calldesc)
        findViewById<LinearLayout>(R.id.callbutton).setOnClickListener {
            AnalyticsTracker.trackClick(AnalyticsEvent.verifyStepOneCallClick())
            // Dials only when the description has non-empty text; with null or empty text nothing
            // happens and copyEnabled stays false, so no confirm dialog follows.
            callDescView?.takeIf { it.text?.isNotEmpty() == true }?.text?.let {
                DeviceUtils.dialPhone(this@PhoneVerifyStepOneActivity, it.toString())
                ToastUtils.show(R.string.code_copy_success)
                copyEnabled = true
            }
        }
        titleView = findViewById(R.id.title)
        descView = findViewById(R.id.desc)
        // Builds the warning text from a prefix and a colored footer with an empty middle part;
        // tapping the footer opens the service dialog with the current serviceNumber.
        val spansBuilder = SpanBuilder.buildSpannable(
                prefix = getString(R.string.verify_one_warn_content_before),
                footer = getString(R.string.verify_one_warn_content_suffix),
                middle = "",
                footerColorRes = R.color.color_1876FF,
                prefixColorRes = R.color.text_three_color_45000000,
                footerClick = { showServiceDialog() }
        )

        if (ConfigUtils.isNotTestEnv()) {
            descView?.visibility = View.VISIBLE
            findViewById<View>(R.id.verify_one_china_warn).visibility = View.VISIBLE
            findViewById<View>(R.id.bottomd).visibility = View.GONE
            findViewById<View>(R.id.verify_one_warn).visibility = View.VISIBLE
            val verifyOneWarnContent = findViewById<HCTextView>(R.id.verify_one_warn_content)
            verifyOneWarnContent.visibility = View.VISIBLE
            // A transparent highlight keeps the tapped footer from showing a colored press box.
            verifyOneWarnContent.highlightColor = Color.TRANSPARENT
            verifyOneWarnContent.text = spansBuilder
            // LinkMovementMethod is what lets a span's click handler receive taps; without it the
            // footer would not open the dialog.
            verifyOneWarnContent.movementMethod = LinkMovementMethod.getInstance()
        } else {
            descView?.visibility = View.GONE
            findViewById<View>(R.id.verify_one_warn).visibility = View.GONE
            findViewById<View>(R.id.verify_one_warn_content).visibility = View.GONE
            findViewById<View>(R.id.verify_one_china_warn).visibility = View.GONE
            findViewById<View>(R.id.bottomd).visibility = View.VISIBLE
        }
        setBackAction {
            // The extra defaults to true, so unless it was launched with false, the back action
            // opens the main page and finishes all other activities except NativeMainActivity.
            if (intent.getBooleanExtra("isBackMain", true)) {
                AppRouter.openMainPage(this)
                ActivityHelper.finishActivitiesExcept(NativeMainActivity::class.java)
            } else {
                finish()
            }
        }
    }

    override fun onBackPressed() {
        // With the default of true, back presses are swallowed; only a launch with isForbidBack
        // set to false lets the system back work.
        val isForbidBack = intent.getBooleanExtra("isForbidBack", true)
        if (!isForbidBack) {
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        // The "type" value is "other" when the experiment is disabled or the app is in the test
        // environment; otherwise it is the scheme id looked up for "shiyan01".
        AnalyticsTracker.trackShow(
                AnalyticsEvent.verifyStepOneShow(),
                mapOf("type" to (if (experimentDisabled || ConfigUtils.isTestEnv()) "other" else ConfigUtils.getSchemeId("shiyan01")))
        )
        if (copyEnabled) {
            // Cleared before the dialog is shown, so one dial gives exactly one confirm dialog,
            // even though onResume runs again later.
            copyEnabled = false
            DialogHelper.showConfirmCallDialog(this)
        }
    }

    fun setCallDesc(desc: String?) {
        callDescView?.text = desc
    }

    fun setServiceNumber(number: String?) {
        serviceNumber = number
    }

    override fun getStatusBarMode(): Int {
        StatusBarUtils.fitStatusBar(this)
        return 1
    }

    companion object {

        /**
         * Kept in the companion object, so it is shared by all instances and keeps the value from
         * the last start call; an instance opened some other way sees that stale value or false.
         */
        private var experimentDisabled = false

        fun start(
                context: Context,
                isForbidBack: Boolean? = true,
                isBackMain: Boolean? = true,
                experimentDisabled: Boolean = false
        ) {
            this.experimentDisabled = experimentDisabled
            context.startActivity(Intent(context, PhoneVerifyStepOneActivity::class.java).apply {
                // A null argument adds no extra, so getBooleanExtra falls back to true; passing
                // null behaves the same as passing true.
                isForbidBack?.let { putExtra("isForbidBack", it) }
                isBackMain?.let { putExtra("isBackMain", it) }
            })
        }
    }
}
