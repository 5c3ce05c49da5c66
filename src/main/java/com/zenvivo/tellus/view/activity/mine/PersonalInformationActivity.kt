/*
 * Shows the personal center screen, whose one action deletes the account after confirmation.
 * Tapping the delete row logs a click and opens a confirm dialog. Confirming logs again and asks
 * the view model to delete the account, while cancelling only logs. initView subscribes to the
 * view model's delete result, and a true value logs the user out through AppContext.
 */
package com.zenvivo.tellus.view.activity.mine

import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.zenvivo.tellus.R
import com.zenvivo.tellus.model.PersonalInformationViewModel
import com.zenvivo.tellus.view.base.BaseActivity
import com.zenvivo.tellus.view.dialog.CommonAlertDialog
import cache.AppContext

class PersonalInformationActivity : BaseActivity() {
    /**
     * Created on first use through ViewModelProvider, so the instance belongs to this activity's
     * ViewModelStore and survives configuration changes.
     */
    private val viewModel: PersonalInformationViewModel by lazy {
        ViewModelProvider(this).get(PersonalInformationViewModel::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_personal_information
    }

    override fun initView() {
        super.initView()
        setTitle(getString(R.string.mine_personal_center))
        findViewById<ConstraintLayout>(R.id.cl_delete_account).setOnClickListener {
            onDeleteAccountClick(it)
        }
        // Observed with this activity as lifecycle owner, so results arrive only while it is
        // started. A false result leaves the user signed in.
        viewModel.getDeleteResult().observe(this) { hasDeleted ->
            if (hasDeleted) {
                AppContext.logout(true)
            }
        }
    }

    override fun loadData() {

    }

    //注销按钮
    private fun onDeleteAccountClick(view: View) {
        AnalyticsTracker.trackClick(AnalyticsEvent.deleteAccountClick())
        showDeleteAccountDialog()
    }

    private fun showDeleteAccountDialog() {
        val dialog = CommonAlertDialog.newInstance(
            message = getString(R.string.mine_delete_account_tips),
            positiveText = getString(R.string.mine_delete_account)
        )
        dialog.setListeners(
            positiveListener = ::onConfirmDeleteClick, negativeListener = ::onCancelDeleteClick
        )
        dialog.show(supportFragmentManager, "ConfirmDeleteAccountDialog")
    }

    private fun onConfirmDeleteClick(view: View) {
        AnalyticsTracker.trackClick(AnalyticsEvent.confirmDeleteClick())
        viewModel.deleteAccount()
    }

    private fun onCancelDeleteClick(view: View) {
        AnalyticsTracker.trackClick(AnalyticsEvent.cancelDeleteClick())
    }
}
