/*
 * Lists ignored phone numbers in a paged RecyclerView and offers deleting them, adding new ones,
 * and choosing a call scenario. The adapter is built over viewModel.cacheContactList itself, so
 * the activity changes that list and then calls notifyDataSetChanged. Each onResume sets isResumed
 * and asks for a refresh, and each load-more clears it and asks for the next page. The
 * ignoreContacts observer uses the flag to decide whether an emission replaces the cached list or
 * is appended to it. Returning from AddNumberActivity passes through onResume, which reloads the
 * list so newly added numbers appear.
 */
package com.zenvivo.tellus.view.activity.mine

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import app.dialog.CodeCallback
import com.zenvivo.tellus.R
import com.zenvivo.tellus.bean.mine.IgnoreContactBean
import com.zenvivo.tellus.model.AssistantIgnoreNumberViewModel
import com.zenvivo.tellus.view.adapter.PhoneNumberAdapter
import com.zenvivo.tellus.view.base.BaseActivity
import com.zenvivo.tellus.view.dialog.CommonAlertDialog
import com.zenvivo.tellus.view.dialog.SelectScenarioDialog
import com.zenvivo.tellus.widget.HCTextView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class AssistantIgnoreNumberActivity : BaseActivity(), View.OnClickListener {
    private lateinit var phoneNumberAdapter: PhoneNumberAdapter
    /**
     * True after onResume and false after a load-more request, so it tells the observer whether
     * the incoming page is a fresh first page or the next page.
     */
    private var isResumed = false
    private val viewModel by lazy {
        ViewModelProvider(this)[AssistantIgnoreNumberViewModel::class.java]
    }

    private val recycleView by lazy { findViewById<RecyclerView>(R.id.recycleView) }
    private val llAddView by lazy { findViewById<LinearLayout>(R.id.ll_add_view) }
    private val srlContact by lazy { findViewById<SmartRefreshLayout>(R.id.srl_contact) }
    private val selectScenario by lazy { findViewById<ConstraintLayout>(R.id.select_scenario) }

    override fun getLayoutId(): Int {
        return R.layout.activity_assistant_ignore_number
    }

    override fun setupViews() {
        super.setupViews()
        setTitleText(getString(R.string.mine_assistant_blocked_numbers))
        initRecyclerView()
        observeData()
    }

    override fun initData() = Unit

    @SuppressLint("NotifyDataSetChanged")
    private fun observeData() {
        llAddView.setOnClickListener(this)
        // A null or empty emission only ends the load-more spinner and leaves the list as it is.
        // For example, a resume emitting 20 items leaves 20 cached, and a following load-more
        // emitting 10 brings it to 30. Resuming again replaces all 30 with the fresh page.
        viewModel.ignoreContacts.observe(this) {
            if (it.isNullOrEmpty()) {
                srlContact.finishLoadMore()
            } else if (isResumed) {
                viewModel.cacheContactList.clear()
                viewModel.cacheContactList.addAll(it)
                srlContact.finishRefresh(true)
                hideSceneContainer()
                phoneNumberAdapter.notifyDataSetChanged()
            } else {
                viewModel.cacheContactList.addAll(it)
                srlContact.finishLoadMore()
                hideSceneContainer()
                phoneNumberAdapter.notifyDataSetChanged()
            }
        }
        viewModel.currentCallScene.observe(this) {
            updateScenarioText(it)
        }
        selectScenario.setOnClickListener(this)
        srlContact.setOnLoadMoreListener {
            isResumed = false
            viewModel.loadMoreIgnoreContacts()
        }
        // Pull-to-refresh is turned off, so reloading from the top happens only through onResume.
        srlContact.setEnableRefresh(false)
    }

    private fun initRecyclerView() {
        recycleView.layoutManager = LinearLayoutManager(this)
        // The adapter gets the activity as its click listener, so its row views, such as the
        // delete icon, are routed to onClick below.
        phoneNumberAdapter = PhoneNumberAdapter(viewModel.cacheContactList, this)
        recycleView.adapter = phoneNumberAdapter
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun showDeleteDialog(deleteContact: IgnoreContactBean) {
        val dialog = CommonAlertDialog.newInstance(
            message = getString(R.string.mine_assistant_tips)
        )
        dialog.setListeners(positiveListener = View.OnClickListener {
            AnalyticsTracker.trackClick(AnalyticsEvent.deleteConfirm())
            // The server delete is requested only when the bean has an id. The row is removed from
            // the local list in every case, without waiting for any server result.
            deleteContact.id?.let { id ->
                viewModel.deleteIgnoreContact(id)
            }
            viewModel.cacheContactList.remove(deleteContact)
            phoneNumberAdapter.notifyDataSetChanged()
        }, negativeListener = View.OnClickListener {
            AnalyticsTracker.trackClick(AnalyticsEvent.deleteCancel())
        })
        dialog.show(supportFragmentManager, "ConfirmOpenNotificationDialog")
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_delete -> {
                AnalyticsTracker.trackClick(AnalyticsEvent.deleteNumber())
                (v.tag as? IgnoreContactBean)?.let {
                    showDeleteDialog(it)
                }
            }

            R.id.ll_add_view -> {
                AnalyticsTracker.trackClick(AnalyticsEvent.addNumberEntry())
                startActivity(Intent(this, AddNumberActivity::class.java))
            }

            R.id.select_scenario -> {
                showScenarioDialog()
            }
        }
    }

    private fun showScenarioDialog() {
        val filterDialog = SelectScenarioDialog(
            viewModel.currentCallScene.value ?: 0,
            object : CodeCallback {
                override fun onCode(code: Int) {
                    viewModel.updateCallScene(code)
                }
            })
        filterDialog.show(supportFragmentManager, "SelectScenarioDialog")
    }

    private fun updateScenarioText(scene: Int?) {
        val scenarioText = findViewById<HCTextView>(R.id.real_scenario)
        // Scenes 0, 1 and 2 map to the all, stranger and contact titles. Null or any other value
        // falls back to the all title.
        val scenarioMap = when (scene) {
            0 -> getString(R.string.answer_all_title_simple)
            1 -> getString(R.string.answer_stranger_title_simple)
            2 -> getString(R.string.answer_contact_title_simple)
            else -> getString(R.string.answer_all_title_simple)
        }
        scenarioText.text = scenarioMap
    }

    override fun onResume() {
        super.onResume()
        isResumed = true
        // The list and the scene are both reloaded on every resume, including the first one after
        // setupViews.
        viewModel.refreshIgnoreContacts()
        viewModel.getCallScene()
    }
}
