/*
 * Builds the personal "mine" screen: it inflates a view binding, shows or hides rows based on the
 * environment and a feature-switch field, shows the stored phone number, and sends row clicks to
 * pages, web views, dialogs and analytics events. The binding exists only from createView until
 * onDestroyView, so every requireBinding read must fall inside that window. Call counts follow a
 * loop: loadCallRecords asks the view model to fetch, and the observer set up in
 * observeCallRecords writes the weekly and total counts into two text views. The smart card row
 * and its tip are decided both at view creation and on each resume, reading the same preference
 * flag that the smart card click sets.
 */
package com.zenvivo.tellus.view.fragment.mine

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import app.api2.AssistantApi
import app.config2.ConfigUtils
import app.util2.AppRouter
import app.util2.CommunityLinks
import app.util2.DialogHelper
import app.util2.setDebouncedClickListener
import com.zenvivo.tellus.R
import com.zenvivo.tellus.ad.PopUtils
import com.zenvivo.tellus.databinding.FragmentMineBinding
import com.zenvivo.tellus.model.MineViewModel
import com.zenvivo.tellus.share.ShareDialog
import com.zenvivo.tellus.view.activity.mine.AboutUsActivity
import com.zenvivo.tellus.view.activity.mine.AssistantIgnoreNumberActivity
import com.zenvivo.tellus.view.activity.mine.AssistantSetActivity
import com.zenvivo.tellus.view.activity.mine.NotificationSettingActivity
import com.zenvivo.tellus.view.activity.mine.PersonalInformationActivity
import com.zenvivo.tellus.view.activity.mine.RevokePermissionActivity
import com.zenvivo.tellus.view.base.BaseFragment
import storage.SpHelper
import cache.AppContext

class MineFragment : BaseFragment() {

    /**
     * Nullable so the fragment drops its reference to the view tree once the view is destroyed,
     * while the fragment itself may live on.
     */
    private var binding: FragmentMineBinding? = null

    /**
     * Throws a NullPointerException when read while binding is null, that is, before createView or
     * after onDestroyView.
     */
    private val requireBinding get() = binding!!

    /**
     * Scoped to the fragment rather than to its view, so a recreated view reuses the same view
     * model and its live data.
     */
    private val viewModel by lazy { ViewModelProvider(this)[MineViewModel::class.java] }

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The parent is not attached here because the fragment framework adds the returned root
        // itself.
        binding = FragmentMineBinding.inflate(inflater, container, false)
        // Outside the test environment the Discord row, QQ group number and share entry are shown.
        // Inside it, the share entry is hidden and the Discord row texts are swapped for string
        // resources, while clDiscord keeps whatever visibility the layout gives it.
        if (ConfigUtils.isNotTestEnv()) {
            // 正式环境才显示需要此功能
            requireBinding.clDiscord.visibility = View.VISIBLE
            requireBinding.qqGroupNumber.text = CommunityLinks.qqGroupNumber
            requireBinding.mineShareTips.visibility = View.VISIBLE
            requireBinding.mineShareTipsDivider.visibility = View.VISIBLE
        } else {
            requireBinding.mineShareTipsDivider.visibility = View.GONE
            requireBinding.mineShareTips.visibility = View.GONE
            requireBinding.discordText.text = getString(R.string.contact_us)
            requireBinding.qqGroupNumber.text = getString(R.string.cl_discord)
        }
        // A null funcSwitch makes the safe call yield null, and null != 1, so missing config hides
        // the smart card row just like any value other than 1.
        val mResponse = ConfigUtils.funcSwitch
        if (mResponse?.personalCardSwitch != 1) {
            requireBinding.smartCard.visibility = View.GONE
            requireBinding.smartCardDivider.visibility = View.GONE
            // The tip is set regardless of the row: it is hidden once "smart_card_tips" in
            // "hc_sp_info" is true and shown otherwise, and the false default means a fresh
            // install shows it.
            if (SpHelper.getBoolean(
                    "hc_sp_info",
                    "smart_card_tips", false
                )
            ) requireBinding.smartCardTips.visibility = View.GONE
            else requireBinding.smartCardTips.visibility = View.VISIBLE
        } else {
            requireBinding.smartCard.visibility = View.VISIBLE
            requireBinding.smartCardDivider.visibility = View.VISIBLE
            if (SpHelper.getBoolean(
                    "hc_sp_info",
                    "smart_card_tips", false
                )
            ) requireBinding.smartCardTips.visibility = View.GONE
            else requireBinding.smartCardTips.visibility = View.VISIBLE
        }
        if (ConfigUtils.isNotTestEnv()) requireBinding.clHelpCenter.visibility = View.VISIBLE
        else requireBinding.clHelpCenter.visibility = View.GONE
        // Shown as stored in AppContext at creation time; it is not refreshed on resume.
        requireBinding.tvPhoneNumber.text = AppContext.phone
        setupClickListeners()
        observeCallRecords() // 观察通话记录变化
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so views are not kept past their lifecycle; requireBinding must not be
        // used after this.
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // Paired with the "mine" report in onResume, so PopUtils is told which page is in front
        // each time this one gains or loses focus.
        PopUtils.onPageJump("other")
    }

    override fun onResume() {
        super.onResume()
        // Refetches on every resume so counts changed on other pages appear when the user returns.
        loadCallRecords()
        PopUtils.onPageJump("mine")
        // Repeats the createView visibility logic so a changed switch or a tip dismissed elsewhere
        // takes effect on return.
        val mResponse = ConfigUtils.funcSwitch
        if (mResponse?.personalCardSwitch != 1) {
            requireBinding.smartCard.visibility = View.GONE
            requireBinding.smartCardDivider.visibility = View.GONE
            if (SpHelper.getBoolean(
                    "hc_sp_info",
                    "smart_card_tips", false
                )
            ) requireBinding.smartCardTips.visibility = View.GONE
            else requireBinding.smartCardTips.visibility = View.VISIBLE
        } else {
            requireBinding.smartCard.visibility = View.VISIBLE
            requireBinding.smartCardDivider.visibility = View.VISIBLE
            if (SpHelper.getBoolean(
                    "hc_sp_info",
                    "smart_card_tips", false
                )
            ) requireBinding.smartCardTips.visibility = View.GONE
            else requireBinding.smartCardTips.visibility = View.VISIBLE
        }
    }

    /**
     * Most rows use the debounced listener so a quick double tap does not open a page twice.
     */
    private fun setupClickListeners() {
        with(requireBinding) {
            // 点击头像
            ivAvatar.setDebouncedClickListener {
                // 埋点
                AnalyticsTracker.trackClick(AnalyticsEvent.personalInfoClick())
                AppRouter.startPage(context, PersonalInformationActivity::class.java)
            }

            // 查看智能人设卡
            smartCard.setDebouncedClickListener {
                // The page opens first, then the flag is stored and the tip hidden at once; the
                // stored flag keeps the tip hidden in later createView and onResume passes.
                AppRouter.openWebPage(
                    context, AssistantApi.getCardShareGuideUrl(), "", 3
                )
                SpHelper.putBoolean(
                    "hc_sp_info",
                    "smart_card_tips", true
                )
                smartCardTips.visibility = View.GONE
            }

            // 点击手机号码
            tvPhoneNumber.setDebouncedClickListener {
                // 埋点
                AnalyticsTracker.trackClick(AnalyticsEvent.personalInfoClick())
                // The avatar and the phone number lead to the same page and log the same event.
                AppRouter.startPage(activity, PersonalInformationActivity::class.java)
            }

            // 点击我的助理设置
            clAssistantSetting.setDebouncedClickListener {
                // 埋点
                AnalyticsTracker.trackClick(AnalyticsEvent.assistantSettingClick())
                AppRouter.startPage(activity, AssistantSetActivity::class.java)
            }

            // 点击自定义回复
            customReply.setDebouncedClickListener {
                // The URL is rebuilt from AssistantApi on each click rather than cached.
                val url = AssistantApi.getCustomReplyUrl()
                AppRouter.openWebPage(context, url, "", 1)
            }

            // 点击推送通知设置
            clNotificationSetting.setDebouncedClickListener {
                // 埋点
                AnalyticsTracker.trackClick(AnalyticsEvent.notificationSettingClick())
                AppRouter.startPage(activity, NotificationSettingActivity::class.java)
            }

            // 点击助理忽略号码设置
            clAssistantNoAnswer.setDebouncedClickListener {
                // 埋点
                AnalyticsTracker.trackClick(AnalyticsEvent.ignoreNumberClick())
                AppRouter.startPage(activity, AssistantIgnoreNumberActivity::class.java)
            }

            // 加入Discord社群
            clDiscord.setOnClickListener {
                openDiscord(it)
            }

            // 帮助中心
            clHelpCenter.setDebouncedClickListener {
                // 埋点
                AnalyticsTracker.trackClick(AnalyticsEvent.helpCenterClick())
                AppRouter.openWebPage(
                    context, AssistantApi.helpCenterUrl,
                    getString(R.string.mine_help_center)
                )
            }

            // 分享提示
            mineShareTips.setDebouncedClickListener {
                val dialog = ShareDialog(
                    AssistantApi.getAppShareUrl(),
                    "",
                    null
                )
                // If fragmentManager is null the click simply returns and no dialog is shown.
                dialog.show(fragmentManager ?: return@setDebouncedClickListener, "ShareDialog")
            }

            // 点击反馈与帮助
            clFeedbacks.setDebouncedClickListener {
                // 埋点
                AnalyticsTracker.trackClick(AnalyticsEvent.feedbackClick())
                // requireActivity throws if the fragment is no longer attached when the click
                // arrives.
                AppRouter.openFeedback(requireActivity(), sceneName = "My Page")
            }

            // 撤回授权指引
            clRevokePermission.setDebouncedClickListener {
                AppRouter.startPage(activity, RevokePermissionActivity::class.java)
            }

            // 点击关于
            clAbout.setDebouncedClickListener {
                // 埋点
                AnalyticsTracker.trackClick(AnalyticsEvent.aboutClick())
                AppRouter.startPage(activity, AboutUsActivity::class.java)
            }

            // 点击退出登录
            clLogOut.setDebouncedClickListener {
                // 埋点
                AnalyticsTracker.trackClick(AnalyticsEvent.logOutClick())
                DialogHelper.showLogoutDialog(activity)
            }
        }
    }

    /**
     * 优先用 Discord 客户端打开链接，失败时交给其他应用打开
     */
    private fun openDiscord(view: View) {
        // Used only when CommunityLinks.discordKey is null.
        val discordKey = "https://discord.gg/example"
        AnalyticsTracker.trackClick(AnalyticsEvent.discordClick())
        // Outside the test environment only the dialog from DialogHelper is shown; the intent path
        // below runs only in the test environment.
        if (ConfigUtils.isNotTestEnv()) DialogHelper.showOpenAppDialog(activity)
        else {
            try {
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(CommunityLinks.discordKey ?: discordKey)
                )
                // Limiting the intent to the Discord package makes startActivity throw when that
                // app is not installed, which falls through to the catch.
                intent.setPackage("com.discord")
                startActivity(intent)
            } catch (e: Exception) {
                try {
                    // Second try without a package, so any app that handles the link, such as a
                    // browser, can open it.
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(CommunityLinks.discordKey ?: discordKey)
                        )
                    )
                } catch (e: Exception) {
                    // A second failure is swallowed: the string is discarded and the user sees
                    // nothing.
                    e.toString()
                }
            }
        }
    }

    private fun observeCallRecords() {
        // The observer is tied to the view's lifecycle, so it stops at onDestroyView and a
        // recreated view gets one observer.
        viewModel.callRecordsAmount.observe(viewLifecycleOwner) { mCallRecordsBean ->
            // 更新UI
            mCallRecordsBean?.let {
                requireBinding.currentWeekCalls.text = it.currentWeekRecordCount.toString()
                requireBinding.totalCalls.text = it.totalRecordCount.toString()
            }
        }
    }

    override fun onViewCreated() {
        super.onViewCreated()
        // First fetch once the view exists, so the observer already registered in createView
        // receives the result.
        loadCallRecords()
    }

    private fun loadCallRecords() {
        // Returns nothing; the result reaches the UI only through callRecordsAmount.
        viewModel.fetchCallRecordsAccount()
    }

    companion object
}
