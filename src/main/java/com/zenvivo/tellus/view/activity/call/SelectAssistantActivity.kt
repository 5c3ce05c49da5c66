/*
 * Shows a paged list of assistants that the user can pick, preview by voice and call. initData
 * asks the presenter for page 1. The presenter hands each page back through onAgentsLoaded, which
 * appends it to the adapter and advances pageIndex, so the next load-more asks for the following
 * page. The adapter owns the agent list and each entry's select flag, and the activity keeps
 * selectedAgentId in step for the Next button. Voice previews go through the shared
 * AudioPlayerManager, whose callbacks swap a row's play icon, and the call button only opens the
 * voice test page after the record-audio permission is granted.
 */
package com.zenvivo.tellus.view.activity.call

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.api2.BaseUrlProvider
import app.presenter.SelectAssistantPresenter
import app.util.AppLog
import app.util.DisplayUtils
import app.util2.ActivityHelper
import app.util2.AppRouter
import app.util2.ResourceUtils
import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import audio.AudioPlayerManager
import permission.PermissionHelper
import permission.PermissionItem
import com.bumptech.glide.Glide
import com.evtanix.permission.requester.PermissionResult
import com.zenvivo.tellus.R
import com.zenvivo.tellus.bean.assistant.AgentBean
import com.zenvivo.tellus.view.activity.NativeMainActivity
import com.zenvivo.tellus.view.base.BaseMvpActivity
import com.zenvivo.tellus.view.base.CustomDividerItemDecoration
import com.zenvivo.tellus.view.dialog.CommonAlertDialog
import com.zenvivo.tellus.view.fragment.main.adapter.OffsetLinearLayoutManager
import com.zenvivo.tellus.widget.HCTextView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import statusbar.StatusBarHelper
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import statusbar.StatusBarHelper as WindowHelper

class SelectAssistantActivity : BaseMvpActivity<SelectAssistantActivity, SelectAssistantPresenter>() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var refreshLayout: SmartRefreshLayout

    private lateinit var adapter: AssistantListAdapter

    /**
     * Id of the highlighted agent. selectItem sets it, and so does the first non-empty page
     * through its first agent. It stays null until a page arrives, and the Next button sends it to
     * the presenter as it is.
     */
    private var selectedAgentId: String? = null
    /**
     * Next page to request on load-more. It starts at 1 and is bumped in onAgentsLoaded only after
     * a non-empty page, so an empty reply makes the next scroll ask for the same page again.
     */
    private var pageIndex = 1

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun initView() {
        super.initView()
        StatusBarHelper.initTitleBar(this, null)
        initRightText()
        // 1. 设置透明状态栏
        StatusBarHelper.makeTransparent(this)

// 2. 设置透明色
        StatusBarHelper.setColorRes(this, R.color.transparent)

// 3. 设置淡蓝色
        setStatusBarColor(this, resources.getColor(R.color.main_front_color_F0F3FC))

        WindowHelper.setLightStatusBar(this, true)
        recyclerView = findViewById(R.id.select_assistant_list)
        refreshLayout = findViewById(R.id.refresh_layout)
        // Only load-more does work here; pull-to-refresh ends without reloading the list.
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The counter is advanced in onAgentsLoaded, not here, so a second load-more
                // before the reply arrives asks for the same page.
                presenter?.searchAgents(pageIndex)
            }

        })

        adapter = AssistantListAdapter(this)
        recyclerView.layoutManager = OffsetLinearLayoutManager(this)


        val decoration = CustomDividerItemDecoration().apply {
            setDrawable(getDrawable(R.drawable.divider_item_decoration))
        }
        recyclerView.addItemDecoration(decoration)
        recyclerView.adapter = adapter

        val nextButton = findViewById<HCTextView>(R.id.select_assistant_next)
        nextButton.setOnClickListener { onNextClicked(it) }
        // Back returns to the main page and asks ActivityHelper to finish activities other than
        // NativeMainActivity.
        setBackAction {
            // 回主页
            AppRouter.openMainPage(this)
            ActivityHelper.finishActivitiesExcept(NativeMainActivity::class.java)
        }

    }

    private fun initRightText() {
        // The right-hand title text is made visible and opens the answer scenario page, logging a
        // click event.
        findViewById<AppCompatTextView>(R.id.tvRightText)?.visibility = View.VISIBLE
        findViewById<AppCompatTextView>(R.id.tvRightText)?.setOnClickListener { onRightTextClicked(it) }

    }

    private fun onRightTextClicked(view: View) {
        AnswerScenarioActivity.start(this)
        AnalyticsTracker.trackClick(AnalyticsEvent.selectAssistantRightTextClick())
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.trackShow(AnalyticsEvent.selectAssistantPageShow())
    }

    override fun onStop() {
        super.onStop()
        // Stops playback when the page leaves view, but only while the player reports state 0,
        // which this screen treats as playing, so an idle player is left alone.
        if (AudioPlayerManager.state == 0) {
            AudioPlayerManager.stop()
        }
    }

    private fun onNextClicked(view: View) {
        // selectedAgentId can still be null if no agent has loaded yet.
        presenter?.stopTryout(selectedAgentId)
    }

    override fun createPresenter(): SelectAssistantPresenter {
        return SelectAssistantPresenter()
    }

    /**
     * Opens the same page as the right-hand text but logs no click event.
     */
    fun openAnswerScenario() {
        AnswerScenarioActivity.start(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_select_assistant
    }

    /**
     * Asks for page 1 and sets pageIndex to 1; onAgentsLoaded then moves it to 2 once that page
     * comes back non-empty.
     */
    override fun initData() {
        presenter?.searchAgents(1)
        pageIndex = 1
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun getStatusBarMode(): Int {
        // Applies the window style as a side effect, then returns mode 1 to the base class.
        WindowHelper.applyWindowStyle(this)
        return 1
    }

    /**
     * Adapter over a list of AgentBean that only grows. Pages are appended and never cleared, and
     * each entry's select flag drives the selected styling when a row is bound.
     */
    inner class AssistantListAdapter(private val context: Context) : RecyclerView.Adapter<AssistantViewHolder>() {

        private val agents = mutableListOf<AgentBean>()

        @SuppressLint("NotifyDataSetChanged", "UseCompatLoadingForDrawables")
        override fun onBindViewHolder(holder: AssistantViewHolder, position: Int) {
            val agent = agents[position]
            val activity = this@SelectAssistantActivity
            agent?.let {
                holder.nameView.text = it.name
                holder.descView.text = it.description
                // The cover path is prefixed with the base URL to build the address Glide loads
                // into the avatar.
                val coverImage = BaseUrlProvider.getBaseUrl() + it.coverImageUrl
                context?.let { ctx ->

                    Glide.with(ctx).load(coverImage).into(holder.avatarImage)
                }
                // Both branches set the background, the check icon and the text color, because a
                // recycled holder would otherwise keep the previous row's look.
                if (it.select) {
                    holder.itemRoot.background = activity.getDrawable(R.drawable.item_assistant_bg)
                    holder.selectIcon.setImageResource(R.drawable.assistant_selected)
                    holder.selectText.setTextColor(activity.resources.getColor(R.color.color_1876FF))
                } else {
                    holder.itemRoot.background = activity.getDrawable(R.drawable.item_assistant_unselect_bg)
                    holder.selectIcon.setImageResource(R.drawable.assistant_select)
                    holder.selectText.setTextColor(activity.resources.getColor(R.color.color_black_alpha_25))
                }

                // Each bind resets the play icon to the static one, so a recycled row does not
                // keep another row's animation; only the player callback brings the animation
                // back.
                holder.audioButton.setImageResource(R.drawable.ic_dialogue_detail_play_3)
                holder.selectIcon
            }

            // Listeners are set again on every bind so they capture the agent at this position,
            // not the one a recycled holder showed before.
            holder.itemView.setOnClickListener { selectItem(agent, activity, it) }
            holder.audioButton.setOnClickListener { onPlayClicked(agent, holder, activity, it) }
            holder.callButton.setOnClickListener { onSelectClicked(activity, agent, it) }
        }

        /**
         * Sets select only on agents whose id matches the tapped one and clears it on all others,
         * then redraws the whole list. Agents sharing an id, null included, all show as selected
         * together.
         */
        private fun selectItem(item: AgentBean, activity: SelectAssistantActivity, view: View) {
            agents.forEach {
                it.select = it.id == item.id
            }
            activity.selectedAgentId = item.id
            notifyDataSetChanged()
        }

        /**
         * Agents with a null id do nothing. Tapping the row whose id is the current key while it
         * is playing stops playback. Otherwise a listener is registered under this id and the
         * presenter is asked to play the agent's welcome text with its voice id.
         */
        private fun onPlayClicked(item: AgentBean, holder: AssistantViewHolder, activity: SelectAssistantActivity, view: View) {
            item.id?.run {
                // Inside run, this is the agent id, which also serves as the player key.
                if (AudioPlayerManager.currentKey == this && AudioPlayerManager.state == 0) {
                    applyPlayIcon(false, holder.audioButton)
                    AudioPlayerManager.stop()
                    return
                }

                // The listener updates this holder's button: state 0 shows the animated icon, and
                // any other state shows the static one.
                AudioPlayerManager.registerCallback(this, object : AudioPlayerManager.PlaybackListener {
                    override fun onStateChanged(player: Int) {
                        AppLog.debug(activity.logTag, "playStatusChange $player")
                        if (player == 0) {
                            applyPlayIcon(true, holder.audioButton)
                        } else {
                            applyPlayIcon(false, holder.audioButton)
                        }
                    }

                    override fun onProgress(current_time: Int, duration: Int) {}

                    override fun onDurationReady(duration: Int) {}
                })
                activity.presenter?.playTryout(item.welcome, item.voiceId, this)
            }
        }

        private fun onSelectClicked(activity: SelectAssistantActivity, item: AgentBean, view: View) {
            // The call button first requests record-audio, passing the helper a title and message
            // for its prompt.
            PermissionHelper.requestPermission(
                activity,
                { onPermissionResult(activity, item, it) },
                DisplayUtils.getContext().getString(R.string.permission_record_audio_title),
                DisplayUtils.getContext().getString(R.string.permission_record_audio_msg),
                PermissionItem.RECORD_AUDIO
            )
        }

        private fun onPermissionResult(activity: SelectAssistantActivity, item: AgentBean, permissionResult: PermissionResult) {
            // Full grant opens the voice test page. A permanent denial shows the settings dialog.
            // A denial that can still be asked again does nothing further.
            if (permissionResult.isAllGranted) {
                // Full grant opens the agent's voice test route as a web page under the base URL;
                // the empty string and 1 are passed through unchanged.
                AppRouter.openWebPage(activity, BaseUrlProvider.getBaseUrl() + item.voiceTestRouteUrl, "", 1)
            } else if (permissionResult.isAllAlwaysDenied) {
                // 跳转手动开启权限页
                activity.requestPermissionDialog()
            }
        }

        @SuppressLint("NotifyDataSetChanged")
        fun addAgents(list: List<AgentBean>) {
            agents.addAll(list)
            notifyDataSetChanged()
        }

        private fun applyPlayIcon(isPlaying: Boolean, audioButton: ImageView) {
            // The as? cast yields null for any drawable that is not an AnimationDrawable, and then
            // no animation is started.
            if (isPlaying) {
                // 设置图标为动画

                audioButton.setImageResource(R.drawable.ic_dialogue_detail_play_anim)
                // 开始播放动画
                val animationDrawable = audioButton.drawable as? AnimationDrawable
                animationDrawable?.start()
            } else {
                // 设置图标为静态
                audioButton?.setImageResource(R.drawable.ic_dialogue_detail_play_3) // 设置一个静态图标
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AssistantViewHolder {
            // Inflates with attachToRoot false because the RecyclerView attaches the row itself.
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_assistant_detail, parent, false)
            return AssistantViewHolder(itemView)
        }

        override fun getItemCount(): Int {
            return agents.size
        }
    }

    /**
     * Looks up every row view once per holder, so binding only has to set values.
     */
    inner class AssistantViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemRoot = itemView.findViewById<View>(R.id.item_view)
        val avatarImage = itemView.findViewById<ImageView>(R.id.item_assistant_image)
        val nameView = itemView.findViewById<HCTextView>(R.id.item_assistant_name)
        val descView = itemView.findViewById<HCTextView>(R.id.item_assistant_desc)
        val selectIcon = itemView.findViewById<ImageView>(R.id.item_assistant_select)
        val selectText = itemView.findViewById<HCTextView>(R.id.item_assistant_select_text)
        val audioButton = itemView.findViewById<ImageView>(R.id.item_assistant_audio)
        val callButton = itemView.findViewById<ImageView>(R.id.item_assistant_call)
    }

    /**
     * Plays the mp3 in the external cache dir named after the id, at speed 1.0, under the same key
     * onPlayClicked registers its listener with; for id a1 it plays <cache>/a1.mp3.
     */
    fun playAudio(id: String) {
        AppLog.debug(logTag, "start play")
        AudioPlayerManager.setSpeed(1.0f)
        DisplayUtils.getContext().externalCacheDir.toString().let {
            AudioPlayerManager.play("$it/$id.mp3", id, false)
        }
    }

    /**
     * Ends both the refresh and load-more spinners first, so they stop even for an empty page.
     * While the adapter is still empty, the first agent of the page is preselected and its id
     * stored. For example, pages of 10 and then 10 leave 20 rows, only row 0 selected, and
     * pageIndex at 3.
     */
    fun onAgentsLoaded(agentList: List<AgentBean>) {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        if (agentList.isEmpty()) {
            return
        }
        if (adapter.getItemCount() == 0) {
            agentList[0].select = true
            selectedAgentId = agentList[0].id
        }
        if (agentList.isNotEmpty()) {
            pageIndex++
        }
        adapter.addAgents(agentList)
    }


    /**
     * Shown after a permanent denial. Its first listener opens the app's system settings page and
     * dismisses the dialog.
     */
    private fun requestPermissionDialog() {
        val dialog = CommonAlertDialog.newInstance(
            ResourceUtils.getString(R.string.permission_record_audio_title),
            ResourceUtils.getString(R.string.permission_record_audio_msg),
            ResourceUtils.getString(R.string.app_next_page),
            ResourceUtils.getString(R.string.app_cancel)
        )
        dialog.setListeners(
            {
                openAppSettings(dialog, it)
            }
        )
        dialog.show(supportFragmentManager, "requestPermissionDialog")
    }

    /**
     * The context comes from DisplayUtils and need not be an activity, so NEW_TASK is added, and
     * the package URI points settings at this app's own details screen.
     */
    private fun openAppSettings(dialog: CommonAlertDialog, view: View) {
        val context = DisplayUtils.getContext()
        context.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                data = Uri.fromParts("package", DisplayUtils.getContext().packageName, null)
            }
        )
        dialog.dismiss()
    }

    companion object {

        /**
         * Plain launcher with no extras; the screen loads its own data in initData.
         */
        fun start(context: Context) {
            val intent = Intent(context, SelectAssistantActivity::class.java)
            context.startActivity(intent)
        }
    }
}
