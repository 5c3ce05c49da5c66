/*
 * Shows a pull-to-refresh, paged list of dialogue records. DialogueRecordsViewModel holds the
 * data: refresh, load-more and adapter callbacks call into it, and its LiveData observers push
 * loading state, page state, records and counts back into the binding and the adapter. The view
 * model and the activity-result launcher are created in onCreate, so both exist before
 * createContentView attaches observers. The binding exists only between createContentView and
 * onDestroyView. Results from the detail screen, EventBus events and the resume and view-created
 * callbacks each update the record list or reload it.
 */
package com.zenvivo.tellus.view.fragment.main

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import com.global.oem.biz_advertisement_poplayer.PopLayerManager
import com.zenvivo.tellus.R
import com.zenvivo.tellus.ad.PopUtils
import com.zenvivo.tellus.bean.dialogue.DialogueRecordItemModel
import com.zenvivo.tellus.databinding.FragmentMainBinding
import com.zenvivo.tellus.view.activity.dialogue.DialogueDetailActivity
import com.zenvivo.tellus.view.base.BaseFragment
import com.zenvivo.tellus.view.fragment.main.adapter.DialogueListAdapter
import com.zenvivo.tellus.view.fragment.main.adapter.OffsetLinearLayoutManager
import com.zenvivo.tellus.view.fragment.main.adapter.VerticalDividerItemDecoration
import app.media.TypedPayload
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import language.LanguagePop
import app.locale.LanguageInfo
import app.util.AppLog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import storage.SpHelper
import app.util2.AppRouter
import app.util2.DeviceUtils
import util.LocaleRefresher

/**
 * 首页 TAB 的主页面底层页面
 */
class MainFragment : BaseFragment() {

    companion object {
        //意见反馈版本号
        private var feedbackVersionKey = "FEEDBACK_VERSION"
    }

    /**
     * Null outside the view's lifetime; requireBinding throws if it is read after onDestroyView,
     * so only view callbacks and observers tied to viewLifecycleOwner should touch it.
     */
    private var binding: FragmentMainBinding? = null
    private var viewModel: DialogueRecordsViewModel? = null
    /**
     * Ensures applyTopMargin runs once per created view, whichever of createContentView or
     * onResume first sees a non-zero offset.
     */
    private var topMarginApplied = false
    /**
     * Lazy and held by the fragment, so the same adapter (and its records) is reattached when the
     * view is recreated. In constructor order, the callbacks are begin-load, call page, verify
     * page, contacts permission, language picker, and finally the row click. Each tracks the click
     * before calling the view model.
     */
    private val listAdapter by lazy {
        DialogueListAdapter(
            {
                AnalyticsTracker.trackClick(AnalyticsEvent.beginLoadClick())
                viewModel?.beginLoad()
            },
            {
                AnalyticsTracker.trackClick(AnalyticsEvent.openCallPageClick())
                viewModel?.openCallPage(requireActivity())
            },
            {
                AnalyticsTracker.trackClick(AnalyticsEvent.openVerifyPageClick())
                viewModel?.openVerifyPage(requireActivity())
            },
            {
                AnalyticsTracker.trackClick(AnalyticsEvent.contactsPermissionClick())
                viewModel?.checkContactsPermission(requireActivity())
            },
            {
                // A new popup is built on every tap and anchored to the refresh layout below the
                // visible top offset. Choosing a language stores its code, refreshes the locale
                // and reopens the main page so the new strings are loaded.
                mLanguagePop = LanguagePop(requireContext())
                mLanguagePop.show(
                    requireBinding().refreshLayout,
                    DeviceUtils.getVisibleTopOffset()
                ) {
                    LanguageInfo.setLanguage(it.code)
                    LocaleRefresher.refresh()
                    AppRouter.openMainPage(
                        requireActivity()
                    )
                }
            }
        ) { position, record ->
            onItemClick(position, record)
        }
    }
    /**
     * Registered in onCreate; onItemClick checks isInitialized before using it.
     */
    private lateinit var activityLauncher: ActivityResultLauncher<Intent>
    /**
     * Pixel height from content_44dp, set in createContentView; the scroll listener uses it as the
     * distance over which the title fades in.
     */
    private var titleHeight = 0
    /**
     * Last alpha derived from scrolling, kept so showRecordList can restore the title after
     * showEmptyState forced it to 0.
     */
    private var titleAlpha = 1f
    private lateinit var mLanguagePop: LanguagePop

    private fun requireBinding() = binding!!

    /**
     * Restores the scroll-derived title alpha and hides the standalone title layout, the reverse
     * of showEmptyState.
     */
    private fun showRecordList() {
        requireBinding().includeTitleBack.titleBar.alpha = this.titleAlpha

        requireBinding().listItemTitle.titleLayout.visibility = View.GONE
        hideEmptyView()
        requireBinding().rvList.visibility = View.VISIBLE
    }

    private fun bindListeners() {
        requireBinding().refreshLayout.setOnRefreshListener {
            viewModel?.refreshRecords2()
        }

        requireBinding().refreshLayout.setOnLoadMoreListener {
            viewModel?.loadMore2()
        }

        requireBinding().rvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Example: with titleHeight 132 px, a 66 px offset gives alpha 0.5, and 200 px clamps
            // to 1.0. If the layout manager is not OffsetLinearLayoutManager, the distance falls
            // back to 0 and the title stays transparent.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                //获取recyclerView滚动的距离
                val scrollDistance = (recyclerView.layoutManager as? OffsetLinearLayoutManager)?.calculateScrollOffset() ?: 0
                //计算基于titleHeight的滚动百分比
                var alpha = scrollDistance.toDouble().div(titleHeight)

                if (alpha < 0) {
                    alpha = 0.0
                } else if (alpha >= 1) {
                    alpha = 1.0
                }

                //设置titleBar的透明度
                titleAlpha = alpha.toFloat()
                requireBinding().includeTitleBack.titleBar.alpha = titleAlpha
            }
        })
    }

    /**
     * Reads the stored int (5120 when absent). Any value other than 5730 is logged and then
     * overwritten with 5730, so this branch runs only until that write takes effect. It is called
     * on every result from the detail activity.
     */
    private fun checkFeedback() {
        AppLog.debug(logTag, "needShowFeedback")
        val v = SpHelper.getInt(
            "hc_sp_info",
            "feed_version",
            5120
        )
        if (v != 5730) {
            AppLog.debug(logTag, "showFeedBackDialog")
            markFeedbackShown()
        }
    }

    private fun markFeedbackShown() {//标记本次意见反馈
        SpHelper.putInt(
            "hc_sp_info",
            "feed_version",
            5730
        )
    }

    /**
     * The click is tracked even when nothing opens. A null record or a null sessionCode is
     * ignored, and so is a click before the launcher is registered.
     */
    private fun onItemClick(position: Int, record: DialogueRecordItemModel?) {
        AnalyticsTracker.trackClick(AnalyticsEvent.recordItemClick())
        if (!::activityLauncher.isInitialized) return
        record?.also {
            val sessionCode = it.sessionCode ?: return
            val intent = DialogueDetailActivity.newIntent(requireContext(), sessionCode)
            activityLauncher.launch(intent)
        }
    }

    /**
     * Pads the title bar down by the offset and pushes the refresh layout down by the same amount.
     * If the layout params are not margin params, only the padding is applied, but the flag is
     * still set.
     */
    private fun applyTopMargin(topMargin: Int) {
        requireBinding().includeTitleBack.titleBar.setPadding(0, topMargin, 0, 0)

        val params = requireBinding().refreshLayout.layoutParams as? ViewGroup.MarginLayoutParams
        if (params != null) {
            params.topMargin = topMargin
            requireBinding().refreshLayout.layoutParams = params
        }
        // The flag is reset in onDestroyView, so a recreated view gets the offset again in
        // createContentView or onResume.
        topMarginApplied = true
    }

    /**
     * Replaces the fading title bar with the fixed title layout. The retry callback reloads with
     * the same refreshRecords2(true) call used in onViewCreated.
     */
    private fun showEmptyState(state: Int) {
        requireBinding().includeTitleBack.titleBar.alpha = 0f

        requireBinding().listItemTitle.titleLayout.visibility = View.VISIBLE
        requireBinding().rvList.visibility = View.GONE
        showEmptyView(state) {
            viewModel?.refreshRecords2(true)
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMainBinding.inflate(inflater, container, false)

        // Guarded by topMarginApplied so the offset is applied once per view; onResume retries in case the
        // offset was still 0 when the view was inflated.
        if (!topMarginApplied && DeviceUtils.getVisibleTopOffset() != 0) {
            applyTopMargin(DeviceUtils.getVisibleTopOffset())
        }
        titleHeight = requireContext().resources.getDimensionPixelOffset(R.dimen.content_44dp)
        // viewModel was assigned in onCreate, which runs before this method, so the observers are
        // registered. They use viewLifecycleOwner so they stop when the view is destroyed.
        viewModel?.also { vm ->
            vm.loading.observe(viewLifecycleOwner) {
                setLoading(it)
                if (!it) { //停止下拉刷新以及上拉加载更多
                    requireBinding().refreshLayout.finishRefresh()
                    requireBinding().refreshLayout.finishLoadMore()
                }
            }
            vm.pageState.observe(viewLifecycleOwner) {
                if (it == null) { //展示通话记录数据
                    showRecordList()
                } else { //根据页面状态展示空状态以及异常状态
                    showEmptyState(it)
                }
            }
            vm.showGuide.observe(viewLifecycleOwner) {//通话引导
                listAdapter.setShowGuidance(it)
            }
            vm.contactPermissionDenied.observe(viewLifecycleOwner) {//是否用户拒绝了同步通讯录权限
                listAdapter.setShowSyncContacts(it)
            }
            vm.shownRecords.observe(viewLifecycleOwner) { list ->
                listAdapter.setRecords(list)
                // Load-more is disabled once every record is shown: 20 of 20 sets no-more-data,
                // while 20 of 35 keeps it enabled.
                requireBinding().refreshLayout.setNoMoreData(list.size == vm.totalCount)
            }
            vm.unreadCount.observe(viewLifecycleOwner) {
                requireBinding().refreshHeader.newCallCount = it
            }
        }

        requireBinding().includeTitleBack.ivBack.visibility = View.GONE
        requireBinding().includeTitleBack.titleBar.setBackgroundColor(Color.WHITE)
        // Starts transparent to match a list scrolled to the top; the scroll listener raises it
        // from here.
        requireBinding().includeTitleBack.titleBar.alpha = 0f
        requireBinding().includeTitleBack.tvTitle.setText(R.string.main_tab_main)

        requireBinding().refreshFooter.setNoMoreText(R.string.call_detail_no_more)
        requireBinding().rvList.apply {
            layoutManager = OffsetLinearLayoutManager(context)
            adapter = listAdapter

            val sideSpacingPx =
                context.resources.getDimensionPixelOffset(R.dimen.dialogue_records_item_space)
            // The same spacing is also used as the bottom gap after the last item.
            addItemDecoration(VerticalDividerItemDecoration(sideSpacingPx, lastItemBottomSpacing = sideSpacingPx))
        }
        bindListeners()
        return requireBinding().root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the fragment's whole life rather than the view's. onMessageEvent only
        // calls the view model, so it does not touch a missing binding.
        EventBus.getDefault().register(this)


        viewModel = ViewModelProvider(this)[DialogueRecordsViewModel::class.java]
        // Must be registered in onCreate, before the fragment is started, as the Activity Result
        // API requires. The callback runs checkFeedback first for every result, including
        // cancelled ones.
        activityLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                //意见反馈
                checkFeedback()

                //处理Activity的回调
                val resultExtra =
                    it.data?.getIntExtra("result_extra_type", 0) ?: return@registerForActivityResult
                // Returns early when there is no data intent or no session code. A missing type
                // reads as 0, which matches no branch below.
                val sessionCode =
                    it.data?.getStringExtra("result_extra_code") ?: return@registerForActivityResult
                if (it.resultCode != Activity.RESULT_OK) {
                    return@registerForActivityResult
                }
                // Type 1 copies the read and refuse flags into the record, and type 2 deletes it.
                // Both the view model and the adapter are updated, so the list changes without a
                // reload.
                when (resultExtra) {
                    1 -> { //改变已读状态
                        val read = it.data?.getBooleanExtra("result_extra_read", false) ?: false
                        val refuse = it.data?.getBooleanExtra("result_extra_refuse", false) ?: false
                        viewModel?.updateRecordState(sessionCode, read, refuse)
                        listAdapter.refreshRecord(sessionCode, read, refuse)
                    }
                    2 -> { //删除记录
                        viewModel?.removeRecord(sessionCode)
                        listAdapter.removeRecord(sessionCode)
                    }
                }

            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // Cleared so the next view created for this fragment gets the top offset again.
        topMarginApplied = false
    }

    /**
     * Registered with EventBus's default thread mode, so it runs on the posting thread.
     */
    @Subscribe
    fun onMessageEvent(event: TypedPayload) {
        if (activity?.isFinishing == true) {
            return
        }
        // Codes 2 and 104 both reload the records; any other code is ignored.
        when (event.code) {
            2 -> {
                viewModel?.refreshRecords2()
            }
            104 -> {
                viewModel?.refreshRecords2()
            }
        }
    }

    /**
     * Public entry point for callers outside the fragment to reload the list.
     */
    fun refresh() {
        viewModel?.refreshRecords2()
    }

    override fun onPause() {
        super.onPause()
        // Paired with onPageJump("home") in onResume, so the pop-up utility knows whether the home
        // page is showing.
        PopUtils.onPageJump("other")
    }

    override fun onResume() {
        super.onResume()
        // Retries the top offset in case it was still 0 when the view was inflated.
        if (!topMarginApplied && DeviceUtils.getVisibleTopOffset() != 0) {
            applyTopMargin(DeviceUtils.getVisibleTopOffset())
        }
        viewModel?.onResume2()
        // A new MainScope is started on each resume to update the pop-layer page config on the
        // main dispatcher.
        MainScope().launch {
            PopLayerManager.updatePageConfig()
        }
        // Also called in onViewCreated, so on first display the contacts upload is requested
        // twice, both times without a loading indicator.
        activity?.also { viewModel?.uploadContactsAsync(it, showLoading = false) }
        PopUtils.onPageJump("home")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Initial load for every newly created view, in addition to the refresh listeners and
        // event handlers.
        viewModel?.refreshRecords2(true)
        activity?.also { viewModel?.uploadContactsAsync(it, showLoading = false) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in onCreate, so events stop only when the fragment itself is
        // destroyed.
        EventBus.getDefault().unregister(this)
    }
}
