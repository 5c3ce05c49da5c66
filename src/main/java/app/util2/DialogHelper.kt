/*
 * Shows the app's confirmation and permission dialogs on a FragmentActivity and wires each button
 * to a private handler that tracks a click event or continues the flow. Most entry points first
 * pass ClickThrottle.tryAcquire() and an isActivityInvalid check, and return silently otherwise;
 * showLogoutDialog and showOpenAppDialog check only for null. The permission flows skip their
 * dialog when the permission is already held and act at once. Otherwise the positive button
 * requests the permission through PermissionHelper and passes the result on.
 */
package app.util2

import cache.AppContext
import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import android.Manifest
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.config2.ConfigUtils
import app.util.isActivityInvalid
import com.zenvivo.tellus.R
import com.zenvivo.tellus.view.activity.call.PhoneVerifyLinkActivity
import com.zenvivo.tellus.view.activity.call.PhoneVerifyStepTwoActivity
import com.zenvivo.tellus.view.base.BaseDialog
import com.zenvivo.tellus.view.dialog.AssistantSetDialog
import com.zenvivo.tellus.view.dialog.CommonAlertDialog
import com.zenvivo.tellus.view.dialog.ConfirmDialDialog
import permission.PermissionHelper

object DialogHelper {
    @JvmStatic
    fun showAssistantSetDialog(
        activity: FragmentActivity?,
        title: String?,
        message: String?,
        phoneNumber: String?,
        code: String?,
        type: Int
    ) {
        // Any failed guard returns with nothing shown; tryAcquire is evaluated first, before the
        // null and validity checks.
        if (!ClickThrottle.tryAcquire() || activity == null || isActivityInvalid(
                activity
            )
        ) {
            return
        }
        // Phone number and code are both required; title and message may be null.
        if (phoneNumber.isNullOrEmpty() || code.isNullOrEmpty()) {
            return
        }
        val dialog: BaseDialog = AssistantSetDialog.newInstance(title, message, phoneNumber, code, type)
        dialog.show(activity.supportFragmentManager, "AssistantSetDialog")
    }

    @JvmStatic
    fun showCallPermissionDialog(
        activity: FragmentActivity?,
        title: String?,
        message: String?,
        phoneNumber: String?,
        onNext: (() -> Unit)?
    ) {
        if (!ClickThrottle.tryAcquire() || activity == null || isActivityInvalid(activity)) {
            return
        }
        val permissions = arrayOf(Manifest.permission.CALL_PHONE)
        // When the permission is already held, the call starts right away and onNext runs, with no
        // dialog shown.
        if (PermissionHelper.hasPermissions(activity, *permissions)) {
            DeviceUtils.startPhoneCall(activity, phoneNumber, true)
            onNext?.invoke()
            return
        }
        val dialog = CommonAlertDialog.newInstance(
            title = title,
            message = message,
            positiveText = ResourceUtils.getString(R.string.app_next_page),
            negativeText = ResourceUtils.getString(R.string.app_cancel)
        )
        // Both buttons end in onNext, so the caller's flow moves on whether or not the user
        // agrees.
        dialog.setListeners(
            { v -> onCallPermissionConfirmed(activity, permissions, onNext, phoneNumber, v) },
            { v -> onCallPermissionCancelled(onNext, v) }
        )
        dialog.show(activity.supportFragmentManager, "CallPermissionDialog")
    }

    private fun onCallPermissionConfirmed(
        activity: FragmentActivity,
        permissions: Array<String>,
        onNext: (() -> Unit)?,
        phoneNumber: String?,
        v: View
    ) {
        // The call's third argument is whether the permission was granted; granted == true treats
        // a null result as denied.
        PermissionHelper.requestPermissions(activity, permissions) { granted ->
            DeviceUtils.startPhoneCall(activity, phoneNumber, (granted == true))
        }
        // onNext runs as soon as the request is issued, not from the permission callback.
        onNext?.invoke()
        AnalyticsTracker.trackClick(AnalyticsEvent.callPermissionConfirmClick())
    }

    private fun onCallPermissionCancelled(onNext: (() -> Unit)?, v: View) {
        onNext?.invoke()
        AnalyticsTracker.trackClick(AnalyticsEvent.callPermissionCancelClick())
    }

    @JvmStatic
    fun showConfirmDialDialog(
        activity: FragmentActivity?,
        tipCode: String?,
        phoneNumber: String?
    ) {
        if (!ClickThrottle.tryAcquire() || activity == null || isActivityInvalid(activity)) {
            return
        }
        // No dialog is shown without a number to dial; tipCode may be null.
        if (phoneNumber.isNullOrEmpty()) {
            return
        }
        val dialog: BaseDialog = ConfirmDialDialog.newInstance(tipCode, phoneNumber)
        dialog.show(activity.supportFragmentManager, "ConfirmDialDialog")
    }

    private fun goToPhoneVerify(activity: FragmentActivity, v: View) {
        AnalyticsTracker.trackClick(AnalyticsEvent.phoneVerifyClick())
        // Test environments go straight to PhoneVerifyStepTwoActivity, all others to
        // PhoneVerifyLinkActivity.
        if (ConfigUtils.isTestEnv()) {
            PhoneVerifyStepTwoActivity.start(activity)
        } else {
            PhoneVerifyLinkActivity.start(activity)
        }
    }

    @JvmStatic
    fun showLogoutDialog(activity: FragmentActivity?) {
        // Unlike the other entry points, no ClickThrottle or isActivityInvalid check is made here.
        if (activity == null) {
            return
        }
        val dialog = CommonAlertDialog.newInstance(
            message = ResourceUtils.getString(R.string.mine_logout_dialog_tips)
        )
        dialog.setListeners(
            { v -> onLogoutConfirmed(v) },
            { v -> onLogoutCancelled(v) }
        )
        dialog.show(activity.supportFragmentManager, "ConfirmLogoutDialog")
    }

    private fun onLogoutConfirmed(v: View) {
        AnalyticsTracker.trackClick(AnalyticsEvent.logoutConfirmClick())
        // Tracking comes first, so the event is recorded before logout runs.
        AppContext.logout(true)
    }

    @JvmStatic
    fun showOpenAppDialog(activity: FragmentActivity?) {
        if (activity == null) {
            return
        }
        val dialog = CommonAlertDialog.newInstance(
            message = ResourceUtils.getString(R.string.assistant_verify_open_app),
            positiveText = ResourceUtils.getString(R.string.app_open),
            negativeText = ResourceUtils.getString(R.string.app_cancel)
        )
        // Only a positive listener is set; that button leads to CommunityLinks.joinGroup through
        // openAppSettings.
        dialog.setListeners(
            { v -> openAppSettings(activity, v) }
        )
        dialog.show(activity.supportFragmentManager, "CommonAlertDialog")
    }

    private fun openAppSettings(activity: FragmentActivity, v: View) {
        CommunityLinks.joinGroup(activity)
    }

    fun showConfirmCallDialog(activity: FragmentActivity?) {
        // Same guards as the other entry points, nested instead of an early return.
        if (ClickThrottle.tryAcquire()) {
            if (activity != null && !isActivityInvalid(activity)) {
                val dialog = CommonAlertDialog.newInstance(
                    message = ResourceUtils.getString(R.string.assistant_verify_confirm_dial_code),
                    positiveText = ResourceUtils.getString(R.string.app_yes),
                    negativeText = ResourceUtils.getString(R.string.app_no)
                )
                // Yes opens phone verification; no only tracks a cancel click.
                dialog.setListeners(
                    { v -> goToPhoneVerify(activity, v) },
                    { v -> onConfirmCallCancelled(v) }
                )
                dialog.show(activity.supportFragmentManager, "ConfirmCallDialog")
            }
        }
    }

    private fun onConfirmCallCancelled(v: View) {
        AnalyticsTracker.trackClick(AnalyticsEvent.confirmCallCancelClick())
    }

    private fun onLogoutCancelled(v: View) {
        AnalyticsTracker.trackClick(AnalyticsEvent.logoutCancelClick())
    }

    fun checkRecordAudioPermission(
        activity: FragmentActivity?,
        onResult: ((Boolean) -> Unit)?
    ) {
        if (!ClickThrottle.tryAcquire() || activity == null || isActivityInvalid(activity)) {
            return
        }
        val permissions = arrayOf(Manifest.permission.RECORD_AUDIO)
        // When the permission is already held, onResult(true) is reported at once and no dialog is
        // shown.
        if (PermissionHelper.hasPermissions(activity, *permissions)) {
            if (onResult != null) {
                onResult.invoke(true)
            }
            return
        }
        val dialog = CommonAlertDialog.newInstance(
            title = ResourceUtils.getString(R.string.permission_record_title),
            message = ResourceUtils.getString(R.string.permission_record_msg),
            positiveText = ResourceUtils.getString(R.string.app_next_page),
            negativeText = ResourceUtils.getString(R.string.app_cancel)
        )
        dialog.setListeners(
            { v -> onRecordPermissionConfirmed(activity, permissions, onResult, v) },
            { v -> onRecordPermissionCancelled(onResult, v) }
        )
        dialog.show(activity.supportFragmentManager, "CallPermissionDialog")
    }

    private fun onRecordPermissionConfirmed(
        activity: FragmentActivity,
        permissions: Array<String>,
        onResult: ((Boolean) -> Unit)?,
        v: View
    ) {
        // Any result other than true, including null, reports false.
        PermissionHelper.requestPermissions(activity, permissions) { granted ->
            if (granted == true) {
                if (onResult != null) {
                            onResult.invoke(true)
                }
            } else {
                if (onResult != null) {
                            onResult.invoke(false)
                }
            }
        }
    }

    private fun onRecordPermissionCancelled(onResult: ((Boolean) -> Unit)?, v: View) {
        // Cancel reports false without requesting the permission.
        if (onResult != null) {
            onResult.invoke(false)
        }
    }
}
