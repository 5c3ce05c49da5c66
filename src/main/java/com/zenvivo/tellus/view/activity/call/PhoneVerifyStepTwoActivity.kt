/*
 * Runs the second phone-verification step. The user either confirms that forwarding works or goes
 * to a dial flow. "Yes" asks the presenter to check call forwarding. "No" and the call button both
 * open a call-permission dialog for the code from AppContext.phoneCode; its callback hides the
 * first panel and the description, shows the second panel and changes the title.
 * handleVerifyResult maps a numeric outcome to the main page (1) or the failure screen (2).
 */
package com.zenvivo.tellus.view.activity.call

import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenvivo.tellus.R
import com.zenvivo.tellus.view.activity.NativeMainActivity
import com.zenvivo.tellus.view.base.BaseMvpActivity
import com.zenvivo.tellus.widget.HCTextView
import app.util.DisplayUtils
import app.presenter.PhoneVerifyStepTwoPresenter
import app.statusbar.StatusBarUtils
import cache.AppContext
import statusbar.StatusBarHelper
import app.util2.ActivityHelper
import app.util2.AppRouter
import app.util2.DialogHelper

class PhoneVerifyStepTwoActivity : BaseMvpActivity<PhoneVerifyStepTwoActivity, PhoneVerifyStepTwoPresenter>() {
    private var titleView: HCTextView? = null
    private var descView: AppCompatTextView? = null
    private var setCodeView: AppCompatTextView? = null
    private var callDescView: AppCompatTextView? = null
    private var layout1: LinearLayout? = null
    private var layout2: LinearLayout? = null

    private fun showDialPermissionDialog() {
        val text = callDescView?.text
        // This is true only when the text is non-null and non-empty; an empty phone code means no
        // dialog appears and the layout never switches.
        if (text?.isNullOrEmpty() == false) {
            DialogHelper.showCallPermissionDialog(
                    this,
                    getString(R.string.permission_call_title),
                    getString(R.string.permission_call_msg),
                    text.toString()
            ) {
                // This block is handed to DialogHelper; when it runs, the screen swaps from the
                // first panel (layout1) to the second (layout2), and the title changes to match.
                titleView?.text = getString(R.string.assistant_verify_confirm_dial_code_1)
                layout1?.visibility = View.GONE
                descView?.visibility = View.GONE
                layout2?.visibility = View.VISIBLE
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_phone_verify_two

    override fun createPresenter(): PhoneVerifyStepTwoPresenter = PhoneVerifyStepTwoPresenter()

    override fun loadData() {

    }

    override fun initView() {
        super.initView()
        StatusBarHelper.setColor(this, R.color.transparent)
        setImmersive()
        StatusBarUtils.setDarkStatusBarIcons(this, true)
        titleView = findViewById(R.id.verify_two_title)
        descView = findViewById(R.id.desc)
        setCodeView = findViewById(R.id.setcode)
        // The top margin is 18% of the second value from DisplayUtils.getScreenSize; for example,
        // 2000 gives 360 px.
        layout1 = findViewById<LinearLayout>(R.id.k1)?.apply {
            layoutParams = (layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                topMargin = (DisplayUtils.getScreenSize(this@PhoneVerifyStepTwoActivity)[1] * 0.18f).toInt()
            }
        }
        // The second panel sits lower, at 25%; for example, 2000 gives 500 px.
        layout2 = findViewById<LinearLayout>(R.id.k2)?.apply {
            layoutParams = (layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                topMargin = (DisplayUtils.getScreenSize(this@PhoneVerifyStepTwoActivity)[1] * 0.25f).toInt()
            }
        }
        findViewById<AppCompatTextView>(R.id.yesbutton).setOnClickListener {
            AnalyticsTracker.trackClick(AnalyticsEvent.verifyStepTwoYesClick())
            presenter?.checkCallForward()
        }
        // Unlike step one, the back icon here just finishes this screen with no routing.
        findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<AppCompatTextView>(R.id.nobutton).setOnClickListener {
            AnalyticsTracker.trackClick(AnalyticsEvent.verifyStepTwoNoClick())
            showDialPermissionDialog()
        }
        // phoneCode is read once when the view is set up; later changes to AppContext are not
        // shown until the activity is recreated.
        callDescView = findViewById<AppCompatTextView>(R.id.calldesc).apply {
            text = AppContext.phoneCode
        }
        findViewById<View>(R.id.callbutton).setOnClickListener {
            AnalyticsTracker.trackClick(AnalyticsEvent.verifyStepTwoCallClick())
            showDialPermissionDialog()
        }
    }

    fun handleVerifyResult(result: Int) {
        // A result of 1 goes to the main page and clears the activities above NativeMainActivity,
        // 2 shows the verify-failed page, and any other value does nothing.
        when (result) {
            1 -> {
                AppRouter.openMainPage(this, 0, true)
                ActivityHelper.finishActivitiesExcept(NativeMainActivity::class.java)
            }

            2 -> {
                AppRouter.showPhoneVerifyFail(this)
            }
        }
    }

    override fun getStatusBarMode(): Int {
        StatusBarUtils.fitStatusBar(this)
        return 1
    }

    companion object {

        /**
         * Launches with no extras, so nothing here controls back handling the way step one does.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, PhoneVerifyStepTwoActivity::class.java))
        }
    }
}
