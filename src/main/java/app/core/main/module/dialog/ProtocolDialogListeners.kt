package app.core.main.module.dialog

import android.app.Activity
import android.text.style.ClickableSpan
import android.view.View
import app.api2.AssistantApi
import app.util2.AppRouter
import app.util2.DeviceUtils
import com.zenvivo.tellus.R
import com.zenvivo.tellus.module.dialog.ProtocolDialogActivity
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ConcurrentHashMap

/** Whether the protocol dialog (user agreement and privacy policy) that Flutter opens is up. */
object ProtocolSettings {
    var protocolDialogShowing = false
}

/**
 * Answers the Flutter call that opened the protocol dialog, with 1 for agreed (the value the app
 * stores for consent, AppHelper.setPrivacyStatus) or 0 for refused, and closes the dialog.
 */
private fun answerProtocolDialog(
    activity: ProtocolDialogActivity,
    channelMap: ConcurrentHashMap<String, MethodChannel.Result>,
    agreed: Boolean
) {
    // The channel map's pending result wins, with the activity's own as fallback; removing it
    // stops the map from answering this call again.
    val result = channelMap.remove("openProtocolDialog") ?: activity.getResult()
    // Null when neither holds a result; the dialog then closes without answering Flutter.
    result?.success(if (agreed) 1 else 0)
    // Cleared so a later tap cannot answer the same Flutter call a second time.
    activity.setResult(null as MethodChannel.Result?)
    // Reset here so the flag reads false once the dialog is gone, whichever button closed it.
    ProtocolSettings.protocolDialogShowing = false
    activity.finish()
}

class ProtocolAgreeListener(
    private val activity: ProtocolDialogActivity,
    private val channelMap: ConcurrentHashMap<String, MethodChannel.Result>
) : View.OnClickListener {
    override fun onClick(v: View?) = answerProtocolDialog(activity, channelMap, true)
}

class ProtocolDisagreeListener(
    private val activity: ProtocolDialogActivity,
    private val channelMap: ConcurrentHashMap<String, MethodChannel.Result>
) : View.OnClickListener {
    override fun onClick(v: View?) = answerProtocolDialog(activity, channelMap, false)
}

/** 《用户协议》 in the dialog's text: opens the user agreement page. */
class UserAgreementSpan(private val activity: Activity) : ClickableSpan() {
    override fun onClick(widget: View) {
        // The page title comes from the string resource, not from the loaded page.
        AppRouter.openWebPage(activity, AssistantApi.getUserAgreementUrl(), activity.getString(R.string.privacy_user_manual_no))
    }
}

/** 《隐私协议》 in the dialog's text: opens the privacy policy page. */
class PrivacyPolicySpan(private val activity: Activity) : ClickableSpan() {
    override fun onClick(widget: View) {
        AppRouter.openWebPage(activity, AssistantApi.getPrivacyPolicyUrl(), activity.getString(R.string.privacy_policy_no))
    }
}

/** The cancel-confirm page's agree button: back to the app, the page closes. */
class CancelAgreeListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Only closes this page; no consent value is stored here.
        activity.finish()
    }
}

/** The cancel-confirm page's disagree button: refusing the terms leaves the app, as the app's own privacy dialog does. */
class CancelDisagreeListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Leaves the whole app, not just this page.
        DeviceUtils.exitApp()
    }
}
