/*
 * Shows the about screen, with version, rate, agreement, privacy and filing entries, and asks a
 * view model whether a newer version exists. onCreate registers the version observer and the click
 * listeners, and initData triggers the fetch. The observer's label state then decides whether
 * tapping the version row starts a download. In the test environment the filing, version and
 * assistant views are hidden.
 */
package com.zenvivo.tellus.view.activity.mine

import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import app.api2.AssistantApi
import com.zenvivo.tellus.R
import com.zenvivo.tellus.model.AboutUsViewModel
import com.zenvivo.tellus.view.base.BaseActivity
import com.zenvivo.tellus.widget.HCTextView
import app.config2.ConfigUtils
import app.util2.AppRouter

class AboutUsActivity : BaseActivity(), View.OnClickListener {

    companion object

    /**
     * ViewModelProvider scopes this to the activity, so it survives configuration changes. The
     * same instance serves both the fetch and the observer.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(AboutUsViewModel::class.java) }
    /**
     * Each view is looked up on first access, so these must only be read after the layout from
     * getLayoutId is set.
     */
    private val clVersionUpdate by lazy { findViewById<ConstraintLayout>(R.id.cl_version_update) }
    private val rateLayout by lazy { findViewById<ConstraintLayout>(R.id.cl_rate) }
    private val versionText by lazy { findViewById<TextView>(R.id.tv_version) }
    private val alreadyUpdateText by lazy { findViewById<TextView>(R.id.tv_already_update) }
    private val tvNew by lazy { findViewById<TextView>(R.id.tv_new) }
    private val userAgreementText by lazy { findViewById<TextView>(R.id.tv_user_agreement) }
    private val privacyPolicyText by lazy { findViewById<TextView>(R.id.tv_privacy_policy) }
    private val llIcp by lazy { findViewById<LinearLayout>(R.id.ll_icp) }
    private val tvCaseNumber by lazy { findViewById<TextView>(R.id.tv_case_number) }
    private val tvGptName by lazy { findViewById<HCTextView>(R.id.tv_gpt_name) }
    private val tvGptDesc by lazy { findViewById<HCTextView>(R.id.tv_gpt_desc) }

    override fun getLayoutId() = R.layout.activity_about_us

    override fun initData() {
        requestUpdateCheck()
    }

    override fun initView() {
        super.initView()
        setTitleRes(R.string.mine_about_us)

        // One check drives all five views. In a test environment the version row and the filing
        // link are gone, so their clicks cannot fire.
        llIcp.visibility = if (ConfigUtils.isNotTestEnv()) View.VISIBLE else View.GONE
        tvCaseNumber.visibility = if (ConfigUtils.isNotTestEnv()) View.VISIBLE else View.GONE
        clVersionUpdate.visibility = if (ConfigUtils.isNotTestEnv()) View.VISIBLE else View.GONE
        tvGptName.visibility = if (ConfigUtils.isNotTestEnv()) View.VISIBLE else View.GONE
        tvGptDesc.visibility = if (ConfigUtils.isNotTestEnv()) View.VISIBLE else View.GONE

        versionText.text = "5.7.3"
        ConfigUtils.bindClickListener(findViewById<View>(R.id.iv_), this)
    }

    override fun onClick(v: View?) {
        // The five views registered in bindClickListeners route here; any other id falls to the
        // empty branch.
        when (v?.id) {
            R.id.cl_version_update -> {
                AnalyticsTracker.trackClick(AnalyticsEvent.versionUpdateClick())
                // The "new" label acts as the flag that an update exists; while it is hidden, a
                // tap is only tracked.
                if (tvNew.visibility == View.VISIBLE) {
                    AppRouter.downloadUpdate(this, viewModel.currentVersionInfo?.downloadUrl)
                }
            }
            R.id.cl_rate -> {
                AnalyticsTracker.trackClick(AnalyticsEvent.rateClick())
                AppRouter.openAppStore(this)
            }
            R.id.tv_user_agreement -> {
                AnalyticsTracker.trackClick(AnalyticsEvent.userAgreementClick())
                AppRouter.openWebPage(this, AssistantApi.getUserAgreementUrl(), getString(R.string.privacy_user_manual_no))
            }
            R.id.tv_privacy_policy -> {
                AnalyticsTracker.trackClick(AnalyticsEvent.privacyPolicyClick())
                AppRouter.openWebPage(this, AssistantApi.getPrivacyPolicyUrl(), getString(R.string.privacy_policy_no))
            }
            R.id.ll_icp -> {
                AppRouter.openWebPage(this, AssistantApi.getBeianUrl(), "")
            }
            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // LiveData gives a newly active observer the latest value, so a fetch that finished
        // earlier still updates the labels.
        observeUpdateData()
        bindClickListeners()
    }

    private fun observeUpdateData() {
        viewModel.versionInfo.observe(this, {
            // A null value, or latestFlag false or null, counts as an update being available. For
            // example, latestFlag = false hides "already updated" and shows "new".
            if (it?.latestFlag == true) {
                alreadyUpdateText.visibility = View.VISIBLE
                tvNew.visibility = View.GONE
            } else {
                alreadyUpdateText.visibility = View.GONE
                tvNew.visibility = View.VISIBLE
            }
        })
    }

    private fun bindClickListeners() {
        clVersionUpdate.setOnClickListener(this)
        rateLayout.setOnClickListener(this)
        userAgreementText.setOnClickListener(this)
        privacyPolicyText.setOnClickListener(this)
        llIcp.setOnClickListener(this)
    }

    private fun requestUpdateCheck() {
        // Only triggers the fetch; the result arrives through versionInfo and its observer.
        viewModel.fetchVersionInfo()
    }

}
