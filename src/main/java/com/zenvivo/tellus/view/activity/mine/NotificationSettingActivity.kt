/*
 * Shows and edits the user's notification preferences in three sections (system push, SMS and
 * email), each with an on/off switch and a row of chosen notification types. The
 * NotificationSettingViewModel's switch LiveData is the single source of state: every update
 * method reads switch.value and sets switch states, visibility and tag lists from it. User actions
 * flow the other way, as switch listeners and click handlers that call the view model's setters
 * and its type-picker dialogs. initView must run before onResume, because onResume attaches the
 * observers that write to the views initView binds.
 */
package com.zenvivo.tellus.view.activity.mine

import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api2.AssistantApi
import app.util2.ResourceUtils
import app.util2.setDebouncedClickListener
import com.zenvivo.tellus.R
import com.zenvivo.tellus.model.NotificationSettingViewModel
import com.zenvivo.tellus.view.base.BaseActivity
import com.zenvivo.tellus.view.dialog.CommonAlertDialog
import com.zenvivo.tellus.widget.HCTextView
import app.push4.NotificationPermissionUtil

class NotificationSettingActivity : BaseActivity() {

    /**
     * Scoped to this activity through ViewModelProvider, so the same instance survives
     * configuration changes and keeps the last loaded switch value.
     */
    private val viewModel by lazy { ViewModelProvider(this)[NotificationSettingViewModel::class.java] }

    @SuppressLint("UseSwitchCompatOrMaterialCode")
    private lateinit var notificationSwitch: Switch
    @SuppressLint("UseSwitchCompatOrMaterialCode")
    private lateinit var smsSwitch: Switch
    private lateinit var systemSetting: ConstraintLayout
    /**
     * True only while the switch observer writes notificationSwitch. The notification switch
     * listener reads it to tell those writes apart from user taps.
     */
    private var isSyncingSwitch = false

    /**
     * The lazy views call findViewById on first access, so none of them may be touched before the
     * activity's layout has been inflated.
     */
    private val emailAddress: HCTextView by lazy { findViewById(R.id.email_setting) }
    private val emailAddressReset: View by lazy { findViewById(R.id.email_notification_address) }
    private val emailTagsReset: View by lazy { findViewById(R.id.email_notification_tags) }
    private val emailSelectAll: HCTextView by lazy { findViewById(R.id.email_selected_all) }
    private val emailSelectTags: RecyclerView by lazy { findViewById(R.id.email_selected_tags) }
    private val emailSwitch: Switch by lazy { findViewById(R.id.email_notification_switch) }
    private val smsTagsReset: View by lazy { findViewById(R.id.sms_notification_tags) }
    private val smsScrollView: View by lazy { findViewById(R.id.sms_scroll_view) }
    private val emailScrollView: View by lazy { findViewById(R.id.email_scroll_view) }
    private val systemScrollView: View by lazy { findViewById(R.id.system_scroll_view) }

    private val smsSelectAll: HCTextView by lazy { findViewById(R.id.sms_selected_all) }
    private val smsSelectTags: RecyclerView by lazy { findViewById(R.id.sms_selected_tags) }

    private val systemTagsReset: View by lazy { findViewById(R.id.system_notification_tags) }
    private val systemSelectAll: HCTextView by lazy { findViewById(R.id.system_select_all_tags) }
    private val systemSelectTags: RecyclerView by lazy { findViewById(R.id.system_selected_tags) }

    override fun initView() {
        super.initView()
        setTitleText(getString(R.string.mine_notification_settings))
        // These lateinit views must be assigned before bindListeners below. Otherwise it throws
        // UninitializedPropertyAccessException when it attaches listeners to them.
        notificationSwitch = findViewById(R.id.sW_notification_switch)
        systemSetting = findViewById(R.id.lL_system_notification_setting)
        smsSwitch = findViewById(R.id.sms_notification_switch)

        bindListeners()
        setupHorizontalList(emailSelectTags)
        setupHorizontalList(systemSelectTags)
        setupHorizontalList(smsSelectTags)
    }

    /**
     * Old observers are removed before observeViewModel adds new ones, so returning to the screen
     * does not stack a second observer on each LiveData. updateSystemSection re-reads the OS
     * permission, for example after the user comes back from the system settings page.
     */
    override fun onResume() {
        super.onResume()
        viewModel.switch.removeObservers(this)
        viewModel.intents.removeObservers(this)
        observeViewModel()
        updateSystemSection()
    }

    override fun initData() {}

    override fun getLayoutId(): Int = R.layout.activity_notification_setting

    /**
     * 确认开启推送
     */
    private fun showSystemNotificationDialog() {
        // The positive button opens the OS notification settings. The other button unchecks
        // notificationSwitch, and since isSyncingSwitch is false at that point, this runs the
        // listener's off branch (setEnabled(0) and unbindPush).
        val dialog = CommonAlertDialog.newInstance(
            getString(R.string.mine_allow_system_notifications),
            getString(R.string.mine_system_notifications_info),
            getString(R.string.mine_notification_go),
            positiveBtColor = R.color.color_1876FF
        )
        dialog.setListeners({ NotificationPermissionUtil.openNotificationSettings(dialog.context) }) {
            notificationSwitch.isChecked = false
        }
        dialog.show(supportFragmentManager, "ConfirmOpenNotificationDialog")
    }

    private fun observeViewModel() {
        // Asks the view model to load the switch state. The observer below reacts to the values
        // that switch later holds, and LiveData also delivers any value it already has as soon as
        // the observer is attached.
        viewModel.searchNotificationSwitch2()
        // Observers are replaced on every onResume, so each change to switch runs this block
        // once.
        viewModel.switch.observe(this) { switch ->
            val isNotificationEnabled = NotificationPermissionUtil.isNotificationEnabled(this)
            isSyncingSwitch = true
            // The system switch shows on only if the OS permission is granted and enable is
            // exactly 1. With the permission off and enable=1, it still shows off.
            if (isNotificationEnabled) {
                switch?.let {
                    notificationSwitch.isChecked = (switch.enable == 1)
                } ?: run {
                    notificationSwitch.isChecked = false
                }
            } else {
                notificationSwitch.isChecked = false
            }
            isSyncingSwitch = false
            // A null switch value turns the SMS and email switches off, hides their extra rows and
            // shows the app_setting string in place of the address.
            switch?.let {
                updateSmsSection()
                updateEmailSection()
                updateSystemSection()
                // The address text is overwritten only when email is non-empty. A null or empty
                // email leaves whatever text the view already shows.
                if (switch.email.isNullOrEmpty().not())
                    emailAddress.text = switch.email
            } ?: run {
                smsSwitch.isChecked = false
                smsTagsReset.visibility = View.GONE
                emailSwitch.isChecked = false
                emailAddressReset.visibility = View.GONE
                emailSelectAll.visibility = View.GONE
                emailAddress.text = getString(R.string.app_setting)
            }
        }

        // The intents value itself is not read. Each emission just redraws all three sections from
        // the current switch value.
        viewModel.intents.observe(this) {
            updateSmsSection()
            updateEmailSection()
            updateSystemSection()
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun setupHorizontalList(view: RecyclerView) {
        view.layoutManager = LinearLayoutManager(this).apply {
            orientation = RecyclerView.HORIZONTAL
        }

        view.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL).apply {
            // If the drawable cannot be loaded, the decoration keeps its default divider.
            getDrawable(R.drawable.divider_horizontal_item_decoration)?.let { drawable ->
                setDrawable(drawable)
            }
        })
    }

    /**
     * index: 0 system, 1 sms, 2 email
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun bindTagList(list: String?, tagRv: RecyclerView, index: Int) {
        // Null or empty input hides the tag row and leaves its adapter as it was. Otherwise the
        // string is split on ';', so "a;b" becomes two chips.
        if (list.isNullOrEmpty()) {
            tagRv.visibility = View.GONE
            return
        }
        // Each call replaces the adapter. Every chip shares one click handler that opens the
        // picker chosen by index: 0 opens app types, 1 opens SMS types, and any other value opens
        // email types.
        tagRv.adapter = NotificationAdapter(
            this,
            list.split(";"),
            View.OnClickListener {
                when (index) {
                    0 -> {
                        viewModel.showAppTypesDialog(this)
                    }

                    1 -> {
                        viewModel.showSmsTypesDialog(this)
                    }

                    else -> {
                        viewModel.showEmailTypesDialog(this)
                    }
                }
            }
        )
    }

    private fun updateSmsSection() {
        val switch = viewModel.switch.value
        // Only the value 1 counts as enabled. A null switch or any other smsEnable value leaves
        // the switch off and hides the types row.
        smsSwitch.isChecked = switch?.smsEnable == 1
        smsTagsReset.visibility = if (switch?.smsEnable == 1) View.VISIBLE else View.GONE

        val list = switch?.smsIntent
        // A flag of 0 shows the select-all label. Any other value, null included, shows the tag
        // list instead.
        when (switch?.smsNoticeAllFlag) {
            0 -> {
                smsSelectAll.visibility = View.VISIBLE
                smsSelectTags.visibility = View.GONE
            }

            else -> {
                smsSelectAll.visibility = View.GONE
                smsSelectTags.visibility = View.VISIBLE
                list?.let {
                    bindTagList(list, smsSelectTags, 1)
                }
            }
        }
    }

    private fun updateEmailSection() {
        val switch = viewModel.switch.value
        // Email counts as on only when emailEnable is 1 and an address exists. For example,
        // emailEnable=1 with email="" gives an unchecked switch and hides the address and tags
        // rows.
        val isEmailSwitchOpen = switch?.emailEnable == 1 && !(switch.email.isNullOrEmpty())
        emailAddressReset.visibility = if (isEmailSwitchOpen) View.VISIBLE else View.GONE
        emailSwitch.isChecked = isEmailSwitchOpen
        emailTagsReset.visibility = if (isEmailSwitchOpen) View.VISIBLE else View.GONE

        val list = switch?.emailIntent
        // This follows the same rule as SMS: emailNoticeAllFlag 0 shows the select-all label, and
        // anything else shows the tags.
        when (switch?.emailNoticeAllFlag) {
            0 -> {
                emailSelectAll.visibility = View.VISIBLE
                emailSelectTags.visibility = View.GONE
            }

            else -> {
                emailSelectAll.visibility = View.GONE
                emailSelectTags.visibility = View.VISIBLE
                list?.let { splitList ->
                    for (item in splitList.split(";")) {
                        bindTagList(splitList, emailSelectTags, 2)
                    }
                }
            }
        }
    }

    private fun updateSystemSection() {
        val switch = viewModel.switch.value
        // The system section is shown only when both the OS permission and the server flag allow
        // it, mirroring how the observer sets notificationSwitch.
        val isSystemEnable =
            NotificationPermissionUtil.isNotificationEnabled(this) && switch?.enable == 1
        systemSetting.isVisible = isSystemEnable
        systemTagsReset.isVisible = isSystemEnable

        val list = switch?.appIntent
        // A flag of 0 shows the select-all label, and any other value shows the app types from
        // appIntent.
        when (switch?.appNoticeAllFlag) {
            0 -> {
                systemSelectAll.isVisible = true
                systemSelectTags.isVisible = false
            }
            else -> {
                systemSelectAll.isVisible = false
                systemSelectTags.isVisible = true
                list?.let { splitList ->
                    for (item in splitList.split(";")) {
                        bindTagList(splitList, systemSelectTags, 0)
                    }
                }
            }
        }
    }

    private fun bindListeners() {
        // Setting isChecked from code also fires this listener; the observer's updates are
        // skipped so they do not call setEnabled and unbindPush.
        notificationSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isSyncingSwitch) return@setOnCheckedChangeListener
            // setEnabled(1) is sent even when the OS permission is missing. The dialog then only
            // offers a route to the system settings page.
            if (isChecked) {
                AnalyticsTracker.trackClick(AnalyticsEvent.notificationSwitchOn())
                if (!NotificationPermissionUtil.isNotificationEnabled(this)) {
                    showSystemNotificationDialog()
                }
                viewModel.setEnabled(1)
            } else {
                AnalyticsTracker.trackClick(AnalyticsEvent.notificationSwitchOff())
                // Turning the switch off both disables notifications in the view model and calls
                // AssistantApi.unbindPush.
                viewModel.setEnabled(0)
                AssistantApi.unbindPush()
            }
        }
        smsSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                AnalyticsTracker.trackClick(AnalyticsEvent.smsSwitchOn())
                viewModel.setSmsEnabled(1)
            } else {
                AnalyticsTracker.trackClick(AnalyticsEvent.smsSwitchOff())
                viewModel.setSmsEnabled(0)
            }
        }
        emailSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // If no address is known yet, the email dialog is opened so the user can enter
                // one. setEmailEnabled(1) is still sent right after.
                val emailAddress = viewModel.switch.value?.email
                if (emailAddress.isNullOrEmpty()) {
                    viewModel.showEmailDialog(this)
                }
                AnalyticsTracker.trackClick(AnalyticsEvent.emailSwitchOn())
                viewModel.setEmailEnabled(1)
            } else {
                AnalyticsTracker.trackClick(AnalyticsEvent.emailSwitchOff())
                viewModel.setEmailEnabled(0)
            }
        }
        // Each types row and its scroll area open the same picker dialog for their section. These
        // use the debounced listener, except systemSetting and systemScrollView, which take plain
        // clicks.
        emailAddressReset.setDebouncedClickListener {
            viewModel.showEmailDialog(this)
        }

        systemSetting.setOnClickListener { NotificationPermissionUtil.openNotificationSettings(this) }
        systemTagsReset.setDebouncedClickListener {
            viewModel.showAppTypesDialog(this)
        }
        systemScrollView.setOnClickListener {
            viewModel.showAppTypesDialog(this)
        }
        smsTagsReset.setDebouncedClickListener {
            viewModel.showSmsTypesDialog(this)
        }
        smsScrollView.setDebouncedClickListener {
            viewModel.showSmsTypesDialog(this)
        }
        emailTagsReset.setDebouncedClickListener {
            viewModel.showEmailTypesDialog(this)
        }
        emailScrollView.setDebouncedClickListener {
            viewModel.showEmailTypesDialog(this)
        }
    }

    companion object

    /**
     * Renders one chip per string in items. A null items list yields zero rows. The index
     * parameter is a click listener shared by every row.
     */
    class NotificationAdapter(
        private val context: Context,
        private var items: List<String>?,
        private val index: View.OnClickListener
    ) : RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder>() {

        inner class NotificationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val typeView: HCTextView = itemView.findViewById(R.id.custom_type)
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): NotificationViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.settings_type_item, parent, false)
            return NotificationViewHolder(view)
        }

        override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
            // The background and text color are set again on every bind, so recycled rows always
            // get the same chip style.
            holder.itemView.background = ResourceUtils.getDrawable(R.drawable.custom_type_item_bg)
            holder.typeView.setTextColor(ResourceUtils.getColor(R.color.color_1876FF))

            // If items is null the text falls back to "". With a non-null list, the position
            // always comes from getItemCount, so it is in range.
            val item = items?.get(position) ?: ""
            holder.typeView.text = item
            holder.itemView.setOnClickListener {
                index.onClick(it)
            }
        }

        override fun getItemCount(): Int = items?.size ?: 0
    }

}
