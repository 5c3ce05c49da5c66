/*
 * Shows one recorded dialogue, loaded by the session code in the launch intent, and lets the user
 * play it, rate replies, add a contact, share, report or delete it. makeView gets the view model
 * and observes its LiveData for loading, title, playback state, progress, selected item and
 * record, and routes each value to the views or to the list adapter. Clicks on list items and
 * toolbar buttons go back to view-model calls or open dialogs. The feedback, report and
 * custom-reply dialogs are kept as single instances and reused. finish() builds the result intent
 * from the view model's change flag, and posts an event if the screen was opened from a push.
 */
package com.zenvivo.tellus.view.activity.dialogue

import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.api2.AssistantApi
import api.ServerConfig
import audio.AudioPlayerManager
import org.greenrobot.eventbus.EventBus as EventCenter
import com.evtanix.permission.requester.PermissionCallBack
import com.evtanix.permission.requester.PermissionResult
import com.evtanix.permission.requester.PermissionUtils
import com.zenvivo.tellus.R
import com.zenvivo.tellus.bean.dialogue.DialogueDetailItemModel
import com.zenvivo.tellus.bean.dialogue.DialogueRecordItemModel
import com.zenvivo.tellus.databinding.ActivityDialogueDetailBinding
import com.zenvivo.tellus.share.OverseaShareDialog
import com.zenvivo.tellus.share.ShareDialog
import com.zenvivo.tellus.view.activity.dialogue.adapter.DialogueDetailAdapter
import com.zenvivo.tellus.view.base.BaseBindingActivity
import com.zenvivo.tellus.view.dialog.CommonAlertDialog
import com.zenvivo.tellus.view.fragment.feedback.FeedbackDialogFragment
import com.zenvivo.tellus.view.fragment.main.adapter.VerticalDividerItemDecoration
import app.util.DisplayUtils
import app.util.ToastUtils
import app.config2.ConfigUtils
import app.dialog.AddContactDialog
import app.dialog.ContactDialogHelper
import app.dialog.ContactListener
import detail.DialogueItemListener
import playback.SpeedChangePopup as SpeedPopup
import app.media.TypedPayload
import permission.PermissionHelper
import permission.PermissionItem
import storage.SpHelper
import app.util2.AppRouter
import app.util2.ResourceUtils
import app.util2.setDebouncedClickListener as setOnClickAction

/**
 * Implements DialogueItemListener and passes itself as the adapter's last argument, so
 * custom-reply and reply-option clicks in the list come back to this activity.
 */
class DialogueDetailActivity : BaseBindingActivity<ActivityDialogueDetailBinding>(), DialogueItemListener {
    /**
     * Set only as a side effect of getBinding. Every view access goes through this nullable field,
     * so while it is null those calls do nothing.
     */
    private var binding: ActivityDialogueDetailBinding? = null
    private var viewModel: DialogueDetailViewModel? = null
    private var speedHelper: SpeedPopup? = null
    /**
     * Current playback rate. It is read from preferences in makeView, replaced by the speed
     * popup's choice, and handed to AudioPlayerManager.setSpeed on each play click.
     */
    private var speed = 1.0f
    /**
     * Report and feedback use two separate fragment instances, so each keeps its own arguments and
     * dismiss behaviour. Both are created on first use, and their arguments are overwritten before
     * every show.
     */
    private val reportDialog: FeedbackDialogFragment by lazy { FeedbackDialogFragment() }
    private val feedbackDialog: FeedbackDialogFragment by lazy { FeedbackDialogFragment() }
    /**
     * One instance serves every custom reply. Its submitted and submittedText fields carry the
     * result back, and they are cleared in onCustomReplyDismiss.
     */
    private val customReplyDialog: CustomReplyDialogFragment by lazy { CustomReplyDialogFragment() }
    /**
     * Built on first access, which happens when makeView registers the current-index observer. The
     * method references tie item, rating, calendar and add-contact clicks to this activity.
     */
    private val adapter: DialogueDetailAdapter by lazy {
        DialogueDetailAdapter(
            this::onItemClick,
            this::onRatingClick,
            this::onSaveCalendar,
            this::onAddContact,
            this
        )
    }

    override fun getBinding(): ActivityDialogueDetailBinding {
        // Keeps the inflated binding in the field as well as returning it, because all later view
        // access reads the field.
        return ActivityDialogueDetailBinding.inflate(
            layoutInflater
        ).also {
            this.binding = it
        }
    }

    override fun makeView() {
        super.makeView()
        // ViewModelProvider(this) scopes the view model to this activity, so a configuration
        // change gets the same instance back.
        viewModel = ViewModelProvider(this).get(
            DialogueDetailViewModel::class.java
        )
        // loading
        viewModel?.getLoadingLiveData()?.observe(this) { isShowLoading: Boolean ->
            showLoading(isShowLoading)
            // Loading has ended, so the refresh layout is told to finish; refresh stays disabled
            // by the setEnableRefresh(false) call in setupListeners.
            if (!isShowLoading) {
                // finishRefresh here ends any pending refresh indicator once loading stops.
                binding?.refreshLayout?.finishRefresh()
            }
        }
        viewModel?.getTitleLiveData()?.observe(this) { title ->
            binding?.includeTitleBack?.tvTitle?.text = title
        }
        // Falls back to 1.0 when "audio_speed" is missing from "hc_sp_info". For example, a stored
        // 1.5f formats to "1.5" and selects the matching icon.
        speed = SpHelper.getFloat(this, "hc_sp_info", "audio_speed", 1.0f)
        updateSpeedIcon(formatSpeed(speed))
        viewModel?.getCurrentIndexLiveData()?.observe(this, adapter::setSelectedIndex)
        // play visibility
        viewModel?.getPlayingLiveData()?.observe(this) { isVisible: Boolean ->
            if (isVisible) {
                val imageView = binding?.ivDialogueDetailPlay
                imageView?.setImageResource(R.drawable.ic_dialogue_detail_play_anim)
                val drawable: Drawable? = imageView?.drawable
                (drawable as? AnimationDrawable)?.start()
                binding?.pbAudioProgress?.visibility = View.VISIBLE
            } else {
                speedHelper?.dismiss()
                binding?.ivDialogueDetailSpeed?.visibility = View.GONE
                binding?.ivDialogueDetailPlay?.setImageResource(R.drawable.ic_dialogue_detail_play_3)
                binding?.pbAudioProgress?.visibility = View.GONE
            }
        }
        // progress.x becomes the bar maximum and progress.y its position. For example, x=200 and
        // y=50 fill a quarter of the bar.
        viewModel?.getProgressLiveData()?.observe(this) { progress ->
            binding?.pbAudioProgress?.max = progress.x
            binding?.pbAudioProgress?.progress = progress.y
        }
        // data
        viewModel?.getRecordLiveData()?.observe(this) { model: DialogueRecordItemModel? ->
            adapter.setRecord(model)
            // The add-contact entry shows only when the view model allows it and the record is
            // present and not an example. A null record makes the == false check fail, so the
            // entry stays hidden.
            val isShow = viewModel?.isContactAddable()!! && viewModel?.getRecordModel()?.isExample == false
            binding?.addContactPerson?.visibility = if (isShow) View.VISIBLE else View.GONE
            adapter.setAddContactVisible(isShow)
            // The toolbar buttons depend on the record type, so they are rebuilt every time a
            // record arrives.
            updateActionButtons(viewModel!!)
        }
        viewModel?.getUpdateIndexLiveData()?.observe(this, adapter::setSelectedRating)
        binding?.rvDialogueDetail?.let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = adapter
            it.addItemDecoration(
                VerticalDividerItemDecoration(
                    it.context.resources.getDimensionPixelOffset(R.dimen.dp_12)
                )
            )
        }
        // The header button and the adapter's add-contact callback both start the same permission
        // flow with the current record.
        binding?.addContactPerson?.setOnClickListener { requestContactPermission(viewModel?.getRecordModel()) }
        setBackAction {
            AnalyticsTracker.trackClick(AnalyticsEvent.detailBack())
            // finish() runs after this line and may replace the result with RESULT_OK when the
            // view model reports a change, so RESULT_CANCELED remains only for unchanged records.
            this@DialogueDetailActivity.setResult(Activity.RESULT_CANCELED)
            finish()
        }
        setupListeners()
    }

    /**
     * A record that is not a call-out gets share plus the more-menu with false. A call-out record,
     * or no record at all, gets the task page plus the more-menu with true.
     */
    private fun updateActionButtons(viewModel: DialogueDetailViewModel) {
        val record = viewModel.getRecordModel()
        if (record != null && !record.isCallOut) {
            binding?.ivDialogueDetailAssistant?.setImageResource(R.drawable.icon_share)
            binding?.ivDialogueDetailAssistant?.setOnClickListener { showShareDialog() }
            binding?.ivDialogueDetailDelete?.setImageResource(R.drawable.icon_more)
            binding?.ivDialogueDetailDelete?.setOnClickListener { showMoreFunctionDialog(false) }
        } else {
            binding?.ivDialogueDetailAssistant?.setImageResource(R.drawable.icon_mission)
            binding?.ivDialogueDetailAssistant?.setOnClickListener {
                // The record is read again at click time, so the URL comes from the latest record
                // rather than the one seen when the listener was set.
                AppRouter.openWebPage(this, viewModel.getRecordModel()?.taskUrl, displayStyle = 1)
            }
            binding?.ivDialogueDetailDelete?.setImageResource(R.drawable.icon_more)
            binding?.ivDialogueDetailDelete?.setOnClickListener { showMoreFunctionDialog(true) }
        }
    }

    private fun setupListeners() {
        // Leaves every button without a listener when the binding is missing.
        val b = binding ?: return

        // setupListeners runs after updateActionButtons can have been called, so the listeners set
        // here on ivDialogueDetailDelete and ivDialogueDetailAssistant replace the ones chosen per
        // record until the record LiveData fires again and updateActionButtons reassigns them.
        b.refreshLayout.setEnableRefresh(false)

        // 播放按钮
        b.ivDialogueDetailPlay.setOnClickListener { onPlayClick() }

        // 导出
        b.ivDialogueDetailCall.setOnClickListener { onExportClick() }

        // 删除
        b.ivDialogueDetailDelete.setOnClickListener { onDeleteClick() }

        // 语速
        b.ivDialogueDetailSpeed.setOnClickAction { onSpeedClick() }

        // Clears the event until updateActionButtons swaps this listener for share or task page.
        b.ivDialogueDetailAssistant.setOnClickListener { onClearEventClick() }
    }

    private fun onPlayClick() {
        AnalyticsTracker.trackClick(AnalyticsEvent.detailPlay())
        // The rate is applied right after toggling, so a started playback uses the speed chosen
        // most recently. animateSpeedIcon then reveals the speed button.
        viewModel?.togglePlay()
        AudioPlayerManager.setSpeed(speed)
        animateSpeedIcon()
    }

    private fun onExportClick() {
        AnalyticsTracker.trackClick(AnalyticsEvent.detailExport())
        viewModel?.exportDialogue(this)
    }

    private fun onDeleteClick() {
        // The activity is passed in, so the view model can show UI or finish from it.
        viewModel?.deleteDialogue(this)
    }

    private fun onClearEventClick() {
        viewModel?.clearEvent(this)
    }

    private fun onSpeedClick() {
        setupSpeedSelector()
    }

    /**
     * index is not used; the tapped item's model alone decides what plays.
     */
    private fun onItemClick(
        index: Int,
        model: DialogueDetailItemModel
    ) {
        viewModel?.playItem(model)
        animateSpeedIcon()
    }

    private fun onRatingClick(index: Int) {
        AnalyticsTracker.trackClick(AnalyticsEvent.detailRating())
        showFeedbackDialog()
    }

    /**
     * Marks the in-memory record as having used its event before reporting it. With no record, a
     * null session code is sent along with the text and time.
     */
    private fun onSaveCalendar(
        text: String?,
        time: Long?
    ) {
        viewModel?.getRecordModel()?.eventUsed = true
        AssistantApi.reportRecordEvent(viewModel?.getRecordModel()?.sessionCode, text, time)
    }

    private fun onAddContact() {
        requestContactPermission(viewModel?.getRecordModel())
    }

    private fun requestContactPermission(model: DialogueRecordItemModel?) {
        // Asks for both write and read contacts together, with the same rationale title and text
        // that the denial dialogs reuse.
        PermissionHelper.request(
            this,
            { permission: PermissionResult -> onContactPermissionResult(model, permission) },
            DisplayUtils.getContext().getString(R.string.call_detail_dialog_contact_permission_title),
            DisplayUtils.getContext().getString(R.string.call_detail_dialog_contact_permission_content),
            PermissionItem.WRITE_CONTACTS,
            PermissionItem.READ_CONTACTS
        )
    }

    private fun onContactPermissionResult(
        model: DialogueRecordItemModel?,
        permission: PermissionResult
    ) {
        // All granted opens the contact dialog. Permanent denial leads to the settings jump
        // through PermissionUtils. Any other denial leads to the app-details settings dialog.
        if (permission.isAllGranted) {
            AddContactDialog(
                this,
                R.style.InputDialogTheme,
                model,
                CalendarSaveCallback(this)
            ).show()
        } else if (permission.isAllAlwaysDenied) {
            showCallPermissionDialog()
        } else {
            showPermissionDeniedDialog()
        }
    }

    private fun showPermissionDeniedDialog() {
        val simpleDialog = CommonAlertDialog.newInstance(
            DisplayUtils.getContext().getString(R.string.call_detail_dialog_contact_permission_title),
            DisplayUtils.getContext().getString(R.string.call_detail_dialog_contact_permission_content),
            DisplayUtils.getContext().getString(R.string.app_setting),
        )
        // The intent opens this app's system details page, identified by a package: URI built from
        // the package name.
        simpleDialog.setListeners(View.OnClickListener { v ->
            val context = DisplayUtils.getContext()
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // NEW_TASK lets the start work even if DisplayUtils.getContext() is not an Activity
            // context, which Android requires in that case.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.data = Uri.fromParts("package", DisplayUtils.getContext().packageName, null)
            context.startActivity(intent)
            simpleDialog.dismiss()
        })
        simpleDialog.show(supportFragmentManager, "PermissionDeniedDialog")
    }

    private fun onCustomReplyDismiss(
        index: Int,
        dialog: DialogInterface
    ) {
        // Only a submitted reply is forwarded. The flag and text are reset afterwards so that a
        // later dismiss without submitting does not apply the old reply again.
        if (customReplyDialog.submitted) {
            viewModel?.updateCustomReply(index, customReplyDialog.submittedText)
            customReplyDialog.submitted = false
            customReplyDialog.submittedText = ""
        }
    }

    private fun showMoreFunctionDialog(isTrustModeOpen: Boolean) {
        val onClearEventClick: Function0<Unit> = { viewModel?.clearEvent(this) }
        val onDeleteClick: Function0<Unit> = { viewModel?.deleteDialogue(this) }
        val onReportClick: Function0<Unit> = { showReportDialog() }
        val onShareClick: Function0<Unit> = { showShareDialog() }
        // Reads the LiveData's current value. A missing record or a null value counts as not
        // refused.
        val isAssistantRefuse = viewModel?.getRecordLiveData()?.value?.isAssistantRefuse == true
        MoreFunctionDialog(
            isTrustModeOpen,
            onClearEventClick,
            onDeleteClick,
            onReportClick,
            onShareClick,
            isAssistantRefuse
        ).show(supportFragmentManager, "MoreFunctionDialog")
    }

    private fun showFeedbackDialog() {
        feedbackDialog.arguments =
            Bundle().apply {
                // Both arguments and listener are replaced on each call, so the dialog always
                // reflects the current record. The scene is "Call Details" only when the record
                // exists and isCallOut is false; a null record falls into "Call Out Details".
                putString("arg_key_feedback_product_id", viewModel?.getRecordModel()?.id)
                putString(
                    "arg_key_feedback_scene_name",
                    if (viewModel?.getRecordModel()?.isCallOut == false) "Call Details" else "Call Out Details"
                )
                putInt("arg_key_default_rating", 5)
            }
        feedbackDialog.onDismissListener = DialogInterface.OnDismissListener { dialog ->
            viewModel?.submitRating(if (!feedbackDialog.closeRequested) feedbackDialog.rating else null)
        }
        feedbackDialog.show(
            supportFragmentManager,
            "feedback"
        )
    }

    private fun showCallPermissionDialog() {
        val simpleDialog = CommonAlertDialog.newInstance(
            getString(R.string.call_detail_dialog_contact_permission_title),
            getString(R.string.call_detail_dialog_contact_permission_content),
            ResourceUtils.getString(R.string.mine_notification_go),
            ResourceUtils.getString(R.string.app_cancel)
        )
        // The first listener jumps to settings and the second only dismisses the dialog.
        simpleDialog.setListeners(
            { view -> applyDialog(simpleDialog, view) },
            { cancel -> onPermissionCancel(simpleDialog, cancel) }
        )
        simpleDialog.show(supportFragmentManager, "CallPermissionDialog")
    }

    private fun applyDialog(
        dialog: CommonAlertDialog,
        view: View
    ) {
        try {
            // Any exception from the settings jump, including a failed cast of the dialog's
            // activity, is caught and ignored.
            PermissionUtils.of().permissions("android.permission.READ_CONTACTS")
                .jumpSettingPage(
                    dialog.activity as FragmentActivity,
                    SettingPageCallback()
                )
        } catch (e: Exception) {
        }
    }

    private fun onPermissionCancel(
        simpleDialog: CommonAlertDialog,
        cancel: View
    ) {
        simpleDialog.dismiss()
    }

    private fun showReportDialog() {
        // Unlike feedback, the report dialog gets no dismiss listener here, so nothing is sent to
        // the view model when it closes.
        reportDialog.arguments =
            Bundle().apply {
                putString("arg_key_feedback_product_id", viewModel?.getRecordModel()?.id)
                putString("arg_key_feedback_scene_name", "Report")
                putInt("arg_key_default_rating", 5)
            }
        reportDialog.show(
            supportFragmentManager,
            "report"
        )
    }

    private fun setupSpeedSelector() {
        // A new popup is made on every tap and kept in speedHelper, so the playback-stopped
        // observer can dismiss the latest one. If the binding is missing, the popup is created but
        // never shown.
        speedHelper = SpeedPopup(this, speed)
        val speedView = binding?.ivDialogueDetailSpeed ?: return
        speedHelper!!.show(speedView) { f ->
            speed = f
            updateSpeedIcon(formatSpeed(speed))
        }
    }

    private fun animateSpeedIcon() {
        // Returning early keeps repeated play or item taps from restarting the grow animation.
        if (binding?.ivDialogueDetailSpeed?.visibility == View.VISIBLE) {
            return
        }
        // The button is made visible at 10% scale before animating, so it grows from small to full
        // size rather than flashing in at full size.
        binding?.ivDialogueDetailSpeed?.let {
            it.visibility = View.VISIBLE
            it.scaleX = 0.1f
            it.scaleY = 0.1f
        }
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(binding?.ivDialogueDetailSpeed, "scaleX", 0.1f, 1f),
            ObjectAnimator.ofFloat(binding?.ivDialogueDetailSpeed, "scaleY", 0.1f, 1f)
        )
        // Both axes scale from 0.1 to 1 together over 200 ms.
        animatorSet.duration = 200
        animatorSet.start()
    }

    private fun updateSpeedIcon(currentSpeed: String) {
        val speedV = binding?.ivDialogueDetailSpeed ?: return
        // Only the exact strings "1.0" through "2.0" in 0.1 steps change the icon. Any other text,
        // such as "0.8", leaves the current icon as it is.
        when (currentSpeed) {
            "1.0" -> speedV.setImageResource(R.drawable.audio_speed_1)
            "1.1" -> speedV.setImageResource(R.drawable.audio_speed_1_1)
            "1.2" -> speedV.setImageResource(R.drawable.audio_speed_1_2)
            "1.3" -> speedV.setImageResource(R.drawable.audio_speed_1_3)
            "1.4" -> speedV.setImageResource(R.drawable.audio_speed_1_4)
            "1.5" -> speedV.setImageResource(R.drawable.audio_speed_1_5)
            "1.6" -> speedV.setImageResource(R.drawable.audio_speed_1_6)
            "1.7" -> speedV.setImageResource(R.drawable.audio_speed_1_7)
            "1.8" -> speedV.setImageResource(R.drawable.audio_speed_1_8)
            "1.9" -> speedV.setImageResource(R.drawable.audio_speed_1_9)
            "2.0" -> speedV.setImageResource(R.drawable.audio_speed_2)
        }
    }

    private fun formatSpeed(speed: Float): String {
        // One decimal place: 2f gives "2.0" and 1.5f gives "1.5", matching the keys in
        // updateSpeedIcon.
        return String.format("%.1f", speed)
    }

    private fun showShareDialog() {
        AnalyticsTracker.trackClick(AnalyticsEvent.detailShare())
        // The share link is the configured base URL followed directly by the record's shareId.
        val url = ServerConfig.getShareBaseUrl() + viewModel?.getRecordModel()?.shareId
        val sessionCode = viewModel?.getRecordModel()?.sessionCode
        // A true isNotTestEnv picks ShareDialog; otherwise OverseaShareDialog is used, each under
        // its own tag.
        if (ConfigUtils.isNotTestEnv()) {
            val shareDialog = ShareDialog(url, sessionCode, null)
            shareDialog.show(supportFragmentManager, "ShareDialog")
        } else {
            val shareDialog = OverseaShareDialog(url, sessionCode, null)
            shareDialog.show(supportFragmentManager, "OverSeaShareDialog")
        }
    }

    override fun onCustomReplyClick(
        model: DialogueDetailItemModel,
        position: Int
    ) {
        val allData = viewModel?.getRecordModel()
        // position is shifted by one to reach the previous list entry, which supplies the customer
        // text for the reply. At position 0 there is no previous entry, so the customer text is
        // left empty.
        val dialogueDetailItemModel = allData?.dialogueList?.getOrNull(position - 1)

        // dialog and customReplyDialog are the same instance; setting arguments on either one
        // affects the other.
        val dialog = customReplyDialog

        val bd = Bundle()
        bd.putParcelable(CustomReplyDialogFragment.robotReplyKey, model)
        bd.putString(
            CustomReplyDialogFragment.customerQuestionKey,
            if (dialogueDetailItemModel?.isCustomer == true) dialogueDetailItemModel.chatText else ""
        )
        bd.putString(CustomReplyDialogFragment.sessionCodeKey, viewModel?.getRecordModel()?.sessionCode)

        dialog.arguments = bd
        // The listener captures position, so onCustomReplyDismiss updates the reply at the index
        // that was tapped.
        customReplyDialog.dismissListener = DialogInterface.OnDismissListener { dialogInterface -> onCustomReplyDismiss(position, dialogInterface) }
        customReplyDialog.show(supportFragmentManager, "customReply")
    }

    override fun onReplyOptionClick(
        replyOption: Int,
        position: Int,
        model: DialogueDetailItemModel
    ) {
        // The selection always reaches the view model. Option 0 also opens the custom-reply
        // editor, but only when isNotTestEnv is true.
        viewModel?.selectReply(position, replyOption, model)
        if (replyOption == 0 && ConfigUtils.isNotTestEnv()) {
            onCustomReplyClick(model, position)
        }
    }

    override fun initData() {
        // The key matches the extra written by newIntent. Launching another way leaves it null.
        viewModel?.loadDetail(intent.getStringExtra("extra_detail_session_code"))
    }

    override fun onBackPressed() {
        // Back first closes an open feedback dialog, and leaves the screen only when none is
        // showing.
        if (feedbackDialog.isDialogShowing()) {
            feedbackDialog.dismiss()
        } else {
            super.onBackPressed()
        }
    }

    override fun onStart() {
        super.onStart()
        // Start and stop are forwarded, so the view model can react to the page becoming visible
        // or hidden.
        viewModel?.onPageStart()
    }

    override fun onStop() {
        super.onStop()
        viewModel?.onPageStop()
    }

    override fun finish() {
        val viewModel = viewModel
        if (viewModel != null) {
            val entity =
                viewModel.getRecordModel()
            // A result is packed only for an existing record that the view model marks as changed.
            // Otherwise any result set earlier, such as the back action's RESULT_CANCELED, stays
            // in place.
            if (entity != null && viewModel.isChanged()
            ) {
                val result = Intent()
                // Type 1 tells the caller that the extras carry this record's session code, read
                // flag and refuse flag.
                result.putExtra("result_extra_type", 1)
                result.putExtra(
                    "result_extra_code",
                    entity.sessionCode
                )
                result.putExtra(
                    "result_extra_read",
                    this.viewModel?.isRead()
                )
                result.putExtra(
                    "result_extra_refuse",
                    entity.isAssistantRefuse
                )
                setResult(Activity.RESULT_OK, result)
            }
        }
        // Screens opened from a push post TypedPayload(2) before closing. super.finish() runs last
        // so the result above is already set.
        if (intent != null && intent.getBooleanExtra("extra_detail_from_push", false)) {
            EventCenter.getDefault().post(TypedPayload(2))
        }
        super.finish()
    }

    /**
     * Used for the settings jump in applyDialog. The granted state is read but not acted on, and
     * exceptions are dropped.
     */
    private class SettingPageCallback : PermissionCallBack {
        override fun onResult(permissionResult: PermissionResult) {
            permissionResult.isAllGranted
        }

        override fun onException(exception: Exception) {}
    }

    /**
     * Receives the outcomes of AddContactDialog. It holds the activity so it can reach its
     * binding, adapter and view model.
     */
    private class CalendarSaveCallback(private val activity: DialogueDetailActivity) :
        ContactListener {
        override fun onNameConfirmed(text: String?) {
            // After a name is saved, both add-contact entries hide, the title shows the saved
            // name, a toast confirms, and TypedPayload(104) is posted.
            activity.binding?.addContactPerson?.visibility = View.GONE
            activity.adapter.setAddContactVisible(false)
            activity.binding?.includeTitleBack?.tvTitle?.text = text
            ToastUtils.show(R.string.mine_save_success)
            EventCenter.getDefault().post(TypedPayload(104))
        }

        override fun onContactConfirmed(
            eventText: String?,
            dialogueTag: String?,
            addContactDialogUrl: String?
        ) {
            // The helper is notified with this listener and the entered values first. Then the
            // contact info is sent to the server under the current session code.
            ContactDialogHelper.notifyResult(this, eventText, dialogueTag, addContactDialogUrl)
            val sessionCode =
                activity.viewModel?.getRecordModel()?.sessionCode
            AssistantApi.updateContactInfo(sessionCode, dialogueTag, addContactDialogUrl)
        }
    }

    companion object {
        /**
         * Builds the launch intent. The two extra keys are the ones initData and finish read back,
         * and fromPush defaults to false.
         */
        fun newIntent(
            context: Context, sessionCode: String, fromPush: Boolean? = false
        ): Intent {
            return Intent(context, DialogueDetailActivity::class.java).apply {
                putExtra(
                    "extra_detail_session_code",
                    sessionCode
                )
                putExtra(
                    "extra_detail_from_push",
                    fromPush
                )
            }
        }
    }
}
