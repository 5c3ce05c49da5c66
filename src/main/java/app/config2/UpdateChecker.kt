/*
 * Keeps the most recent update-check response in memory and uses it to decide whether an update is
 * required and whether to show an upgrade dialog. checkUpdate fills the cache asynchronously.
 * showUpdateDialog and isUpdateRequired only read it, so they see no update until the request
 * succeeds. Confirming the dialog hands the cached download URL to AppRouter.
 */
package app.config2

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.api2.AssistantApi
import app.api2.JsonCallback
import storage.SpHelper
import app.util.DisplayUtils
import app.util2.AppRouter
import app.util2.ClickThrottle
import app.util2.ResourceUtils
import com.zenvivo.tellus.R
import com.zenvivo.tellus.bean.UpdateCheckData
import com.zenvivo.tellus.view.dialog.CommonAlertDialog
import org.json.JSONObject

object UpdateChecker {

    private var cachedUpdate: UpdateCheckData? = null

    @JvmStatic
    var updateData: UpdateCheckData?
        get() = cachedUpdate
        set(value) {
            cachedUpdate = value
        }

    @JvmStatic
    fun checkUpdate(onFinished: (() -> Unit)? = null) {
        AssistantApi.getUpdateInfo(object : JsonCallback<UpdateCheckData>() {

            // onFinished is called from the callback's finish hook, not from onSuccess, so the
            // caller is notified whichever way the request ends.
            override fun onFinish() {
                super.onFinish()
                onFinished?.invoke()
            }

            override fun onSuccess(jsonObject: JSONObject?, data: UpdateCheckData?) {
                // The result is stored even when data is null, which clears any earlier update
                // info.
                updateData = data
            }
        })
    }

    @JvmStatic
    fun showUpdateDialog(activity: FragmentActivity?) {
        // The throttle is tried first, so a call with a null activity still uses up a throttle
        // slot.
        if (!ClickThrottle.tryAcquire() || null == activity) {
            return
        }
        if (DisplayUtils.isFinishing(activity)) {
            return
        }
        // Both release notes and a download URL are required; with either one null or empty, no
        // dialog is shown.
        if (cachedUpdate?.releaseNotes.isNullOrEmpty() || cachedUpdate?.downloadUrl.isNullOrEmpty()) {
            return
        }
        CommonAlertDialog.newInstance(title = ResourceUtils.getString(R.string.app_upgrade_title),
            message = cachedUpdate?.releaseNotes,
            positiveText = ResourceUtils.getString(R.string.app_confirm),
            negativeText = ResourceUtils.getString(R.string.app_cancel)).apply {
            // Only the positive button gets an action, and it reads cachedUpdate when clicked, not
            // when the dialog was built.
            setListeners({
                openDownloadUrl(activity, it)
            })
        }
            .show(activity.supportFragmentManager, "ConfirmCallDialog")
    }

    private fun openDownloadUrl(activity: FragmentActivity, v: View) {
        AppRouter.downloadUpdate(activity, cachedUpdate?.downloadUrl)
    }

    @JvmStatic
    val isUpdateRequired: Boolean
        get() = when {
            null == cachedUpdate -> false
            isStateIdle -> false
            ConfigUtils.isTestEnv() -> false
            cachedUpdate?.forceUpdate == true -> true
            cachedUpdate?.latestVersion?.let { it == SpHelper.getString("hc_sp_info", "updateVersion") } == true -> false
            cachedUpdate?.latestFlag == false -> true
            else -> false
        }

    @JvmStatic
    val isStateIdle: Boolean
        get() {
            // With no cached response this is false, so isUpdateRequired relies on its own earlier
            // null check.
            return if (null == cachedUpdate) {
                false
            } else cachedUpdate?.state == 0
        }

}
