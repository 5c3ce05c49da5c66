/*
 * Shows a paged list of agents from AssistantListViewModel inside a pull-to-refresh layout, under
 * a title bar that fades in as the list scrolls. createView wires the list, the LiveData
 * observers, the refresh and scroll listeners and the title, and applies the top offset from
 * DeviceUtils once per view. pageIndex is shared state: resetPaging sets it to 1 and requests the
 * first page, load-more increments it before requesting, and the no-more-data and error observers
 * step it back so the next load-more asks for the same page again. Errors on page 1 replace the
 * list with an empty view whose retry resets paging, while errors on later pages only show a
 * toast.
 */
package com.zenvivo.tellus.view.fragment.assistant

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.api2.AssistantApi
import app.util.ToastUtils
import app.util2.AppRouter
import app.util2.DeviceUtils
import app.util2.setDebouncedClickListener
import com.zenvivo.tellus.R
import com.zenvivo.tellus.ad.PopUtils
import com.zenvivo.tellus.databinding.FragmentAgentBinding
import com.zenvivo.tellus.model.AssistantListViewModel
import com.zenvivo.tellus.view.adapter.AgentListAdapter
import com.zenvivo.tellus.view.base.BaseFragment
import com.zenvivo.tellus.view.fragment.main.adapter.OffsetLinearLayoutManager
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class AssistantFragment : BaseFragment() {
    private var _binding: FragmentAgentBinding? = null
    private val binding: FragmentAgentBinding get() = _binding!!
    private lateinit var adapter: AgentListAdapter
    /**
     * Keeps the inset from being applied more than once per view; onDestroyView clears it so a
     * recreated view gets the inset again.
     */
    private var topInsetApplied = false
    private val viewModelLazy = lazy { ViewModelProvider(this)[AssistantListViewModel::class.java] }
    /**
     * One-based number of the page most recently requested.
     */
    private var pageIndex = 1
    /**
     * Resolved on first read, which needs the fragment attached because of requireContext.
     */
    private val topOffsetLazy = lazy { requireContext().resources.getDimensionPixelOffset(R.dimen.content_44dp) }
    private var scrollFraction = 1f

    private val viewModel: AssistantListViewModel by viewModelLazy
    private val topOffset: Int by topOffsetLazy

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentAgentBinding.inflate(inflater, container, false)
        // If DeviceUtils reports 0 here, the flag stays false and the call in onResume tries
        // again.
        applyTopMarginIfNeeded()
        setupList()
        observeData()
        setupRefreshAndScroll()
        setupTitle()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        topInsetApplied = false
    }

    override fun onPause() {
        super.onPause()
        PopUtils.onPageJump("other");
    }

    override fun onVisible() {
        super.onVisible()
        resetPaging()
    }

    override fun onResume() {
        super.onResume()
        applyTopMarginIfNeeded()
        // Each resume reloads from page 1, whatever page the list had reached.
        resetPaging()
        PopUtils.onPageJump("agent");
    }

    private fun setupList() {
        binding.rvList.layoutManager = OffsetLinearLayoutManager(requireContext())
        adapter = AgentListAdapter(requireContext())
        binding.rvList.adapter = adapter
    }

    private fun observeData() {
        // A delivered list goes to adapter.setAgents, and the empty view and fallback title header
        // are hidden in favour of the list.
        viewModel.agentList.observe(viewLifecycleOwner) { list ->
            resetRefreshState()
            hideEmptyView()
            adapter.setAgents(list)
            binding.rvList.visibility = View.VISIBLE
            binding.includeTitle.clDialogueRecordTitle.visibility = View.GONE
        }
        viewModel.refreshLiveData.observe(viewLifecycleOwner) {
            // For example, if loading page 3 finds nothing, pageIndex drops back to 2 and the next
            // load-more requests page 3 again; page 1 is never decremented.
            if (pageIndex > 1) pageIndex--
            resetRefreshState()
            ToastUtils.showMessage(R.string.agent_no_more_data)
        }
        viewModel.errorCodeLiveData.observe(viewLifecycleOwner) {
            resetRefreshState()
            handleResult(it)
        }
    }

    private fun setupRefreshAndScroll() {
        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                resetPaging()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Incremented before the request; the failure observers undo this increment.
                ++pageIndex
                viewModel.loadAgents(pageIndex)
            }
        })

        binding.rvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val lm = recyclerView.layoutManager as? OffsetLinearLayoutManager
                val offsetY = lm?.calculateScrollOffset() ?: 0
                // Offset divided by the content_44dp height and clamped to 0..1; with a 132 px
                // height, an offset of 66 gives alpha 0.5, and anything past 132 gives 1.
                var fraction = offsetY.toDouble() / topOffset.toDouble()
                if (fraction < 0.0) {
                    fraction = 0.0
                } else if (fraction >= 1.0) {
                    fraction = 1.0
                }
                scrollFraction = fraction.toFloat()
                binding.includeTitleBack.titleBar.setAlpha(scrollFraction)
            }
        })
    }

    private fun setupTitle() {
        val backView = binding.includeTitleBack.ivBack
        backView.visibility = View.GONE

        binding.includeTitleBack.titleBar.setBackgroundColor(Color.WHITE)
        // Starts fully transparent so only scrolling, through the listener above, makes the bar
        // appear.
        binding.includeTitleBack.titleBar.alpha = 0f
        binding.includeTitleBack.tvTitle.setText(R.string.main_tab_agent)
        binding.includeTitle.addNewAgent.setDebouncedClickListener {
            AppRouter.openWebPage(context, AssistantApi.getAddAgentUrl(), "", 1)
        }
    }

    private fun applyTopMarginIfNeeded() {
        if (topInsetApplied) return
        val inset = DeviceUtils.getVisibleTopOffset()
        // A zero inset is not applied and leaves topInsetApplied false, so a later call can retry.
        if (inset != 0) {
            applyTopMargin(inset)
        }
    }

    private fun applyTopMargin(topMargin: Int) {
        // The same value pads the title bar and sets the margin of the refresh layout, so both
        // start below the inset.
        binding.includeTitleBack.titleBar.setPadding(0, topMargin, 0, 0)
        (binding.refreshLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
            params.topMargin = topMargin
            binding.refreshLayout.layoutParams = params
        }
        topInsetApplied = true
    }

    private fun resetPaging() {
        pageIndex = 1
        // The first page is requested through searchOnlineAgent, while later pages use loadAgents.
        viewModel.searchOnlineAgent()
    }

    // -30000 marks a network failure
    private fun handleResult(code: Any?) {
        // Traces: -30000 on page 1 shows the network empty view; -30000 on page 3 shows a toast
        // and sets pageIndex to 2; any other code on page 1 shows the load empty view and a toast;
        // any other code on page 2 sets pageIndex to 1 and shows a toast.
        when {
            code == -30000 && pageIndex == 1 -> showNetworkEmpty()
            code == -30000 -> {
                ToastUtils.showText(getString(R.string.agent_request_failed_network))
                if (pageIndex > 1) pageIndex--
            }
            else -> {
                if (pageIndex == 1) showLoadEmpty() else if (pageIndex > 1) pageIndex--
                ToastUtils.showText(getString(R.string.agent_request_failed))
            }
        }
    }

    private fun showNetworkEmpty() {
        binding.rvList.visibility = View.GONE
        binding.includeTitle.clDialogueRecordTitle.visibility = View.VISIBLE
        // The network case passes 2 to showEmptyView and the load case passes 1; both retry
        // through resetPaging.
        showEmptyView(2) { resetPaging() }
    }

    private fun showLoadEmpty() {
        binding.rvList.visibility = View.GONE
        binding.includeTitle.clDialogueRecordTitle.visibility = View.VISIBLE
        showEmptyView(1) { resetPaging() }
    }

    private fun resetRefreshState() {
        // Both indicators are finished whichever gesture started the request, so neither keeps
        // spinning after a result arrives.
        binding.refreshLayout.finishRefresh()
        binding.refreshLayout.finishLoadMore()
    }
}
