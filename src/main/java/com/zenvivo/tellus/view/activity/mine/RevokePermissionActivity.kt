/*
 * Shows a screen with one button that opens the system app-details settings page for this app.
 * getBinding inflates the view binding and keeps it in a field. initView then reads that field to
 * set the title and attach a debounced click listener.
 */
package com.zenvivo.tellus.view.activity.mine

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import com.zenvivo.tellus.R
import com.zenvivo.tellus.databinding.ActivityRevokePermissionBinding
import com.zenvivo.tellus.view.base.BaseBindingActivity
import app.util2.setDebouncedClickListener
import app.util.DisplayUtils

class RevokePermissionActivity : BaseBindingActivity<ActivityRevokePermissionBinding>() {
    private var binding: ActivityRevokePermissionBinding? = null

    override fun getBinding() = ActivityRevokePermissionBinding.inflate(layoutInflater).also {
        binding = it
    }

    override fun initView() {
        binding?.includeTitleBack?.tvTitle?.setText(R.string.mine_revoke_permission)
        binding?.revokePermission?.setDebouncedClickListener(::openAppSettings)
    }

    /**
     * Starts the page from DisplayUtils.appContext rather than this activity, so
     * FLAG_ACTIVITY_NEW_TASK is needed for a non-Activity context to start an activity. The
     * package URI built from the package name selects this app's details page.
     */
    private fun openAppSettings(v: View) = DisplayUtils.appContext.apply {
        startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                data = Uri.fromParts("package", DisplayUtils.appContext.packageName, null)
            })
    }
}
