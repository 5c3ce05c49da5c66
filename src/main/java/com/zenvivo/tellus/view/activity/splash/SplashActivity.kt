/*
 * Launch screen that settles privacy consent, waits out a short delay, then opens the main screen,
 * the guide or login and finishes itself. Startup runs from initData through checkPrivacyAndStart.
 * With consent already given, libraries are initialised at once and a 1500 ms runnable later sets
 * delayElapsed and calls navigateNext; a first-time user instead sees PrivacyDialog, and agreeing
 * sets the flag directly. navigateNext is the single exit point and does nothing until
 * delayElapsed is true. When the main screen is already showing, the activity only routes the
 * incoming intent through processIntent and closes.
 */
package com.zenvivo.tellus.view.activity.splash

import org.greenrobot.eventbus.EventBus
import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import app.api2.AssistantApi
import com.zenvivo.tellus.HCApplication
import com.zenvivo.tellus.R
import com.zenvivo.tellus.view.activity.GuideActivity
import com.zenvivo.tellus.view.activity.NativeMainActivity
import com.zenvivo.tellus.view.base.BaseActivity
import com.zenvivo.tellus.view.dialog.PrivacyDialog
import app.config2.ConfigUtils
import app.config2.UpdateChecker
import app.push4.NotificationPermissionUtil
import cache.AppContext
import statusbar.StatusBarHelper
import storage.SpHelper
import app.util.AppLog
import app.util.DelayedTask
import app.util2.ActivityHelper
import app.util2.AppHelper
import app.util2.AppRouter
import app.util2.AssetLinkHelper
import app.util2.DeviceUtils
import app.util2.ResourceUtils
import app.util2.SpanBuilder

class SplashActivity : BaseActivity() {

    /**
     * Gate for navigateNext: set by the delayed runnable or by privacy agreement, and reset when a
     * new intent arrives.
     */
    private var delayElapsed = false
    private var privacyDialog: PrivacyDialog? = null
    /**
     * Kept as one instance so onNewIntent can cancel the same pending callback that
     * checkPrivacyAndStart posted.
     */
    private val delayRunnable = Runnable { markDelayElapsed() }

    override fun getStatusBarMode(): Int {
        // Applies a light status bar and translucent navigation as side effects before returning
        // the mode value.
        StatusBarHelper.setLightStatusBar(this)
        window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        return 1
    }

    override fun getLayoutId(): Int = R.layout.activity_splash

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().unregister(this)
        // A launch while the main screen is up only dispatches the intent. Exceptions are printed
        // so that finish still runs.
        if (ActivityHelper.isNativeMainActivityShowing()) {
            try {
                processIntent(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            finish()
        }
    }

    override fun onDestroy() {
        // State loss is allowed because onDestroy can run after state is saved. Clearing the field
        // drops the dialog's reference to this activity.
        if (privacyDialog != null && privacyDialog?.isDialogHidden() == false) {
            privacyDialog?.dismissAllowingStateLoss()
            privacyDialog = null
        }
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The flag is cleared and the old callback cancelled before restarting, so a timer from
        // the earlier intent cannot trigger navigation early.
        delayElapsed = false
        DelayedTask.removeCallbacks(delayRunnable)
        checkPrivacyAndStart()
    }

    private fun markDelayElapsed() {
        delayElapsed = true
        navigateNext()
    }

    private fun initAndNavigate() {
        // On the consent-already-given path delayElapsed is still false here, so this call does
        // nothing and navigation waits for the delayed runnable. After agreement the flag is
        // already true, so this navigates at once.
        navigateNext()
        initApplication()
        UpdateChecker.checkUpdate()
    }

    private fun initApplication() {
        val app = HCApplication.application
        if (app is HCApplication) {
            app.initLibraries()
        }
    }

    private fun checkPrivacyAndStart() {
        if (AppHelper.isPrivacyAccepted()) {
            initAndNavigate()
            // Posted after initialisation, so the 1500 ms wait runs while libraries start.
            DelayedTask.postDelayed(delayRunnable, 1500L)
        } else {
            showPrivacyDialog()
        }
    }

    private fun processIntent(intent: Intent?) {
        if (intent == null) return
        AppLog.debug("push", "processIntent 1 ->")
        val scheme = intent.scheme
        // The checks run in order and the first match returns, so a hicall URI is never treated as
        // a link or a push.
        if ("hicall" == scheme) {
            AppLog.debug("push", "processIntent 2 -> $scheme")
            NotificationPermissionUtil.handleUriIntent(intent, this)
            return
        }
        val data = intent.data
        // Any URI whose text contains "pa" matches, but only for a logged-in user; otherwise the
        // extras checks below still run.
        if (data != null && data.toString().contains("pa") && AppContext.isLoggedIn()) {
            AppLog.debug(logTag, "processIntent 3 -> ${data?.path}")
            AssetLinkHelper.handleIntent(this, intent)
            return
        }
        if ("PUSH" == intent.getStringExtra("ACCESS")) {
            Log.d(logTag, "processIntent push")
            NotificationPermissionUtil.handlePushExtras(intent, this)
            return
        }
        val messageId = intent.getStringExtra("google.message_id")
        val route = intent.getStringExtra("route")
        // A Firebase message id alone does nothing; the route is opened only in the test
        // environment and only when it is non-empty.
        if (!messageId.isNullOrEmpty()) {
            if (ConfigUtils.isTestEnv() && !route.isNullOrEmpty()) {
                NotificationPermissionUtil.jumpToPage(this, route)
            }
        }
    }

    private fun navigateNext() {
        if (delayElapsed && !isFinishing) {
            // More than one tracked activity without the main screen showing hands control to
            // relaunch handling, which returns without finishing this activity.
            if (ActivityHelper.getActivityList().size > 1 && !ActivityHelper.isNativeMainActivityShowing()) {
                ActivityHelper.handleRelaunch(this)
                return
            }
            if (AppContext.isLoggedIn()) {
                // Extras and data are copied so whatever the launch carried reaches the main
                // screen.
                val launchIntent = intent
                val mainIntent = Intent(this, NativeMainActivity::class.java)
                // Forward the launch extras and data to the main screen
                val extras = launchIntent?.extras
                val data = launchIntent?.data
                if (extras != null) {
                    mainIntent.putExtras(extras)
                }
                if (data != null) {
                    mainIntent.data = data
                }
                startActivity(mainIntent)
            } else {
                // The guide shows when the preference was never written. This branch finishes and
                // returns itself, skipping the shared finish below.
                if (SpHelper.getBoolean("hc_sp_info", "is_show_guide", true)) {
                    startActivity(Intent(this, GuideActivity::class.java))
                    overridePendingTransition(0, 0)
                    finish()
                    return
                }
                AppContext.startLoginActivity(this)
            }
            // Zero animations make the switch from splash immediate.
            overridePendingTransition(0, 0)
            finish()
        }
    }

    private fun showPrivacyDialog() {
        // Builds the consent text with two coloured clickable spans that open the privacy policy
        // and the user agreement pages.
        val content = SpanBuilder.buildSpannable(
            subTitle = getString(R.string.privacy_and_str),
            footer = "",
            title = getString(R.string.privacy_policy),
            footprint = getString(R.string.privacy_user_manual),
            titleColorRes = R.color.color_1B7CFC,
            titleClick = { AppRouter.openWebPage(this, AssistantApi.getPrivacyPolicyUrl(), getString(R.string.privacy_policy_no)) },
            footprintColorRes = R.color.color_1B7CFC,
            footprintClick = { AppRouter.openWebPage(this, AssistantApi.getUserAgreementUrl(), getString(R.string.privacy_user_manual_no)) },
            prefix = ResourceUtils.getString(R.string.privacy_str_before),
            suffix = ResourceUtils.getString(R.string.privacy_str_after),
            prefixColorRes = R.color.text_one_color_88000000,
            subTitleColorRes = R.color.text_one_color_88000000
        )
        // Skipped while finishing so no dialog attaches to a closing activity. The returned dialog
        // is kept so onDestroy can dismiss it.
        if (!isFinishing) {
            privacyDialog = AppContext.showPrivacyDialog(this, content, true, agreeListener = { onAgreeClick() }, disagreeListener = { onDisagreeClick() })
        }
    }

    private fun onAgreeClick() {
        // Records consent with status 1 before navigating.
        AppHelper.setPrivacyStatus(1)
        onPrivacyAgreed()
    }

    private fun onPrivacyAgreed() {
        privacyDialog?.dismissAllowingStateLoss()
        // Set before initAndNavigate, so navigation happens immediately with no 1500 ms wait.
        delayElapsed = true
        initAndNavigate()
    }

    private fun onDisagreeClick() {
        // Declining consent closes the app rather than continuing without it.
        DeviceUtils.exitApp()
    }

    override fun initData() {
        // Starts the consent and navigation flow, then records the splash-shown analytics event.
        checkPrivacyAndStart()
        AnalyticsTracker.trackStart(AnalyticsEvent.splashShow())
    }
}
