/*
 * Drives a call-dialogue detail screen: it loads one record by session code from AssistantApi,
 * stores it as currentRecord and publishes its parts through LiveData that the screen observes,
 * such as title, record, score, loading, refuse flag, playback state, progress and the highlighted
 * line. AudioPlayerManager reports progress, duration and state back through the PlaybackListener
 * methods, and onProgress maps the play position onto a dialogue line. Confirm dialogs drive the
 * refuse-list, delete and dial actions, each ending in an AssistantApi call or an Intent. Most
 * actions read currentRecord, so they skip their work until fetchDialogue has stored a record, and
 * the dirty flag records server-side changes for isChanged.
 */
package com.zenvivo.tellus.view.activity.dialogue

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import app.api2.ActionCallback
import app.api2.AssistantApi
import app.api2.BaseUrlProvider
import app.api2.JsonCallback
import app.util.AppLog
import app.util.DisplayUtils
import util.PhoneSupport
import app.util.ToastUtils
import app.util2.AsyncRunner
import app.util2.DeviceUtils
import audio.AudioPlayerManager
import permission.PermissionHelper
import permission.PermissionItem
import com.evtanix.permission.requester.PermissionResult
import com.zenvivo.tellus.R
import com.zenvivo.tellus.bean.dialogue.DialogueDetailItemModel
import com.zenvivo.tellus.bean.dialogue.DialogueRecordItemModel
import com.zenvivo.tellus.view.dialog.CommonAlertDialog
import org.json.JSONObject
import contacts.ContactLookup

class DialogueDetailViewModel : ViewModel(), AudioPlayerManager.PlaybackListener {
    companion object {
        private const val TAG = "DialogueDetailViewModel"
    }

    /**
     * Set by loadDetail and sent as-is by selectReply, so likes go to the code last passed to
     * loadDetail, even when it is null.
     */
    private var sessionCode: String? = null
    /**
     * Becomes true only after markRecordRead succeeds; isRead reports it.
     */
    private var assistantUpdated = false
    /**
     * True after a server-side change (read mark, number added to or removed from the refuse
     * list); DeleteCallback resets it to false before finishing the activity, and isChanged reads
     * it.
     */
    private var dirty = false

    private val phoneText = MutableLiveData<String>()
    private val recordLive = MutableLiveData<DialogueRecordItemModel>()
    private val scoreLive = MutableLiveData<Int?>()
    private val playingLive = MutableLiveData(false)
    /**
     * x holds the total duration and y the current position; onDurationReady posts y as 0.
     */
    private val durationLive = MutableLiveData<Point>()

    // 音频时间解析到当前行的索引
    private val indexLive = MutableLiveData<Int>()

    // 数据加载中
    private val loadingLive = MutableLiveData(false)
    /**
     * Posted true when updateData2 gets a null record, so with no data the screen sees the refused
     * state.
     */
    private val assistantRefuseLive = MutableLiveData(false)

    /**
     * Set only by setRecord; the play, dial, delete and refuse-list actions read it and skip their
     * work while it is null.
     */
    private var currentRecord: DialogueRecordItemModel? = null

    /**
     * Shown by clearEvent when the number is already refused; confirming removes it from the
     * refuse list.
     */
    private fun showAssistantAnswerDialog(activity: FragmentActivity, data: DialogueRecordItemModel) {
        AnalyticsTracker.trackClick(AnalyticsEvent.assistantAnswerShow())
        val dialog = CommonAlertDialog.newInstance(
            title = activity.getString(R.string.call_detail_assistant_continue_answering),
            positiveText = activity.getString(R.string.app_confirm),
            negativeText = activity.getString(R.string.app_cancel)
        )
        dialog.setListeners(
            View.OnClickListener { handleAssistantAnswer(data, this) },
            View.OnClickListener { handleAssistantCancel() }
        )
        dialog.show(activity.supportFragmentManager, "assistant_answer")
    }

    private fun handleAssistantAnswer(data: DialogueRecordItemModel, viewModel: DialogueDetailViewModel) {
        AppLog.debug(TAG, "handleAssistantAnswer() phone:${data.phone}")
        AnalyticsTracker.trackClick(AnalyticsEvent.assistantAnswerConfirm())

        // Only success is handled here; a failure falls to BaseCallback, which toasts the message
        // and leaves the flag unchanged.
        AssistantApi.deleteRefuseNumber(data.phone, object : BaseCallback() {
            override fun onSuccess(
                content: String?,
                json: JSONObject?
            ) {
                AppLog.debug(TAG, "handleAssistantAnswer() success phone:${data.phone}")
                data.isAssistantRefuse = false
                viewModel.dirty = true
                viewModel.assistantRefuseLive.postValue(data.isAssistantRefuse)
            }
        })
    }

    private fun handleAssistantCancel() {
        AnalyticsTracker.trackClick(AnalyticsEvent.assistantAnswerCancel())
    }

    /**
     * Counterpart of showAssistantAnswerDialog for a number not yet refused; confirming adds it
     * together with its contact name.
     */
    private fun showAssistantRefuseDialog(activity: FragmentActivity, data: DialogueRecordItemModel) {
        AnalyticsTracker.trackClick(AnalyticsEvent.assistantRefuseShow())
        val dialog = CommonAlertDialog.newInstance(
            title = activity.getString(R.string.call_detail_assistant_stop_answering),
            positiveText = activity.getString(R.string.app_confirm),
            negativeText = activity.getString(R.string.app_cancel)
        )
        dialog.setListeners(
            View.OnClickListener { handleAssistantRefuse(data, this) },
            View.OnClickListener { handleRefuseCancel() }
        )
        dialog.show(activity.supportFragmentManager, "assistant_refuse")
    }

    private fun handleAssistantRefuse(data: DialogueRecordItemModel, viewModel: DialogueDetailViewModel) {
        AppLog.debug(TAG, "handleAssistantRefuse() phone:${data.phone}")
        AnalyticsTracker.trackClick(AnalyticsEvent.assistantRefuseConfirm())
        AssistantApi.addRefuseNumber(data.phone, data.contactName, object : BaseCallback() {
            override fun onSuccess(content: String?, json: JSONObject?) {
                AppLog.debug(TAG, "handleAssistantRefuse() success phone:${data.phone}")
                data.isAssistantRefuse = true
                viewModel.dirty = true
                viewModel.assistantRefuseLive.postValue(data.isAssistantRefuse)
            }
        })
    }

    private fun handleRefuseCancel() {
        AnalyticsTracker.trackClick(AnalyticsEvent.assistantRefuseCancel())
    }

    /**
     * Called through AsyncRunner.post from updateData2. For a non-example record it reads
     * currentRecord rather than data, so setRecord must run before updateData2; if currentRecord
     * or its phone is null nothing is posted and the raw number from updateData2 stays as the
     * title.
     */
    private fun updatePhoneText(data: DialogueRecordItemModel?, viewModel: DialogueDetailViewModel) {
        if (data?.isExample == true) {
            viewModel.phoneText.postValue(DisplayUtils.appContext().getString(R.string.call_detail_answer_cases))
        } else {
            viewModel.currentRecord?.phone?.let { phone ->
                val contactName = viewModel.resolveContactName(phone, viewModel.currentRecord?.contactName)
                viewModel.phoneText.postValue(contactName ?: phone)
            }
        }
    }

    /**
     * ACTION_CALL places the call directly and is used only when every requested permission was
     * granted; otherwise ACTION_DIAL opens the dialer with the number filled in.
     */
    private fun dialPhone(phone: String, result: PermissionResult) {
        val intent = Intent(
            if (result.isAllGranted)
                Intent.ACTION_CALL else
                Intent.ACTION_DIAL
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.data = Uri.parse("tel:$phone")
        DisplayUtils.appContext().startActivity(intent)
    }

    /**
     * The view argument is ignored; DeleteCallback finishes the activity once the delete succeeds.
     */
    private fun onDeleteConfirmed(sessionCode: String, viewModel: DialogueDetailViewModel, activity: FragmentActivity, _unused: View) {
        AnalyticsTracker.trackClick(AnalyticsEvent.deleteConfirm())
        AssistantApi.deleteRecord(sessionCode, DeleteCallback(viewModel, activity, sessionCode))
    }

    /**
     * Resets playback, the highlighted line (-1) and the score before the new record arrives.
     * markRecordRead and fetchDialogue are two independent requests, so their callbacks can arrive
     * in either order. With a null code no request is made and loadingLive is left at true.
     */
    fun loadDetail(sessionCode: String?) {
        this.sessionCode = sessionCode
        playingLive.postValue(false)
        indexLive.postValue(-1)
        scoreLive.postValue(null)

        loadingLive.postValue(true)
        if (sessionCode != null) {
            AssistantApi.markRecordRead(sessionCode, object : BaseCallback() {
                override fun onSuccess(
                    content: String?,
                    json: JSONObject?
                ) {
                    assistantUpdated = true
                    dirty = true
                }
            })
            fetchDialogue(sessionCode)
        }
    }

    fun onPageStart() {
        currentRecord?.let {
            AudioPlayerManager.registerCallback(it.session, this)
        }
    }

    /**
     * Ends the player callback for the current session and stops playback only if the player
     * reports state 0.
     */
    fun onPageStop() {
        currentRecord?.let {
            AudioPlayerManager.finishCallback(it.session) { }
        }
        val playerManager = AudioPlayerManager
        // 状态 0 表示正在播放
        if (playerManager.state == 0) {
            playerManager.stop()
        }
    }

    /**
     * Acts as a play/stop switch: state 0 stops, any other state starts the record's audio from
     * the beginning, keyed by its session.
     */
    fun togglePlay() {
        currentRecord?.let { call ->
            val playerManager = AudioPlayerManager
            if (playerManager.state == 0) {
                AppLog.debug(TAG, "playDialogueAudio() stop")
                playerManager.stop()
            } else {
                val audioUrl = buildAudioUrl(call)
                AppLog.debug(TAG, "playDialogueAudio() play:$audioUrl")
                playerManager.play(audioUrl, call.session)
            }
        }
    }

    /**
     * On failure only loading is cleared and the message toasted, so currentRecord keeps its
     * previous value. A null model on success clears loading and changes nothing else.
     */
    fun fetchDialogue(sessionCode: String) {
        loadingLive.postValue(true)
        AssistantApi.getRecordDetail(
            sessionCode,
            object : JsonCallback<DialogueRecordItemModel?>() {
                override fun onFailure(errCode: Int, errMsg: String?) {
                    loadingLive.postValue(false)
                    ToastUtils.showToast(errMsg)
                }

                override fun onSuccess(json: JSONObject?, model: DialogueRecordItemModel?) {
                    loadingLive.postValue(false)
                    if (model != null) {
                        setRecord(model)
                        updateData2(model)
                        // The player callback is registered only after the record is stored,
                        // because onPageStart and onPageStop key on currentRecord.session.
                        AudioPlayerManager.registerCallback(model.session, this@DialogueDetailViewModel)
                    }
                }
            }
        )
    }

    /**
     * Picks the dialog by the record's current refuse flag, so one button switches between adding
     * and removing the number.
     */
    fun clearEvent(activity: FragmentActivity) {
        currentRecord?.let { data ->
            if (data.isAssistantRefuse) {
                showAssistantAnswerDialog(activity, data)
            } else {
                showAssistantRefuseDialog(activity, data)
            }
        }
    }

    /**
     * index must lie inside dialogueList, since List.get throws for an out-of-range index; a null
     * list or record skips the write. The whole record is republished so observers redraw the
     * edited reply.
     */
    fun updateCustomReply(index: Int, text: String?) {
        currentRecord?.dialogueList?.get(index)?.customAnswer = text
        updateData2(currentRecord)
    }

    /**
     * The title is posted twice: first the raw phone (or the example text) at once, then
     * updatePhoneText may replace it with a contact name. A feedback object with a null score
     * posts 0 to scoreLive; no feedback leaves the score as it was.
     */
    fun updateData2(data: DialogueRecordItemModel?) {
        AppLog.debug(TAG, "updateData() model:$data")
        this.recordLive.postValue(data)
        phoneText.postValue(
            when {
                data?.isExample == true -> DisplayUtils.appContext().getString(R.string.call_detail_answer_cases)
                data != null -> data.phone.orEmpty()
                else -> ""
            }
        )
        assistantRefuseLive.postValue(data?.isAssistantRefuse ?: true)
        data?.userFeedback?.let {
            submitRating(it.score ?: 0)
        }
        AsyncRunner.post { updatePhoneText(data, this) }
    }

    /**
     * Maps the play position to the dialogue line being spoken. Each line's offset is its chatDate
     * minus the record's beginTime, and a line covers [offset, next offset); the last line is
     * open-ended. Example: beginTime 1000 and chatDates 1000, 4000, 9000 give offsets 0, 3000,
     * 8000, so currentDuration 5000 selects index 1 and 8500 selects index 2. A position below the
     * first offset posts nothing, and a null dialogueList leaves the index unchanged.
     */
    override fun onProgress(duration: Int, currentDuration: Int) {
        AppLog.debug(TAG, "notifyCurrentDuration() duration:$duration, currentDuration:$currentDuration")
        durationLive.postValue(
            Point(duration, currentDuration)
        )
        currentRecord?.let { record ->
            if (currentDuration == 0) {
                /**
                 * Position 0 maps to the first line without checking offsets.
                 */
                indexLive.postValue(0)
            } else {
                val start = record.beginTime ?: 0L
                val dialogue = record.dialogueList ?: return@let
                for ((index, item) in dialogue.withIndex()) {
                    val diff = (item.chatDate ?: 0L) - start
                    val next = dialogue.getOrNull(index + 1)
                    val nextDiff = next?.let { n -> (n.chatDate ?: 0L) - start }
                    Log.d(TAG, "notifyCurrentDuration() foreach currentDuration:$currentDuration, diff:$diff, next:$nextDiff, item:$item")
                    if (nextDiff == null) {
                        if (currentDuration >= diff) {
                            indexLive.postValue(index)
                            break
                        }
                    } else {
                        if (currentDuration >= diff && currentDuration < nextDiff) {
                            indexLive.postValue(index)
                            break
                        }
                    }
                }
            }
        }
    }

    override fun onDurationReady(duration: Int) {
        AppLog.debug(TAG, "notifyTotalDuration() duration:$duration")
        durationLive.postValue(
            Point(duration, 0)
        )
    }

    /**
     * playingLive is true only for state 0, the same value togglePlay and onPageStop treat as
     * playing.
     */
    override fun onStateChanged(state: Int) {
        AppLog.debug(TAG, "playStatusChange() status:$state")
        playingLive.postValue(state == 0)
        // States 0 and 1 keep the highlighted line. Any other state clears it by posting -1, the
        // same value loadDetail uses for no line.
        if (state != 0 && state != 1) {
            indexLive.postValue(-1)
        }
    }

    /**
     * Dials the record's number. When PhoneSupport allows direct dialing the dialer opens without
     * a permission request; otherwise the call permission is requested and dialPhone picks
     * ACTION_CALL or ACTION_DIAL from the result. Huawei ROMs on Android P or later ask for
     * CALL_PHONE_STATE_1, other devices for CALL_PHONE_STATE.
     */
    fun exportDialogue(activity: FragmentActivity) {
        AppLog.debug(TAG, "callbackPhoneNumber phone:${currentRecord?.phone}")
        currentRecord?.phone?.let { phone ->
            if (PhoneSupport.canDirectDial()) {
                val intent = Intent(Intent.ACTION_DIAL)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.data = Uri.parse("tel:$phone")
                DisplayUtils.appContext().startActivity(intent)
            } else {
                PermissionHelper.requestPermission(
                    activity,
                    { dialPhone(phone, it) },
                    title = activity.getString(R.string.permission_call_title),
                    tipMsg = activity.getString(R.string.permission_call_msg),
                    *(if (DeviceUtils.isHuaweiRom() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        arrayOf(
                            PermissionItem.CALL_PHONE_STATE_1,
                        )
                    } else {
                        arrayOf(
                            PermissionItem.CALL_PHONE_STATE,
                        )
                    })
                )
            }
        }
    }

    /**
     * Seeks to the item's offset from beginTime, the same offset onProgress uses to match lines,
     * so after the seek the highlight lands on this item. The Long offset is narrowed with toInt.
     */
    fun playItem(item: DialogueDetailItemModel) {
        currentRecord?.let { record ->
            val duration = (item.chatDate ?: 0L) - (record.beginTime ?: 0L)
            val audioUrl = buildAudioUrl(record)
            AppLog.debug(TAG, "changePlayAudioPosition duration:$duration, audioUrl:$audioUrl, item:$item")
            AudioPlayerManager.playFromPosition(duration.toInt(), audioUrl, record.session)
        }
    }

    /**
     * Without a sessionCode on the current record no dialog is shown, though the show event is
     * still tracked and logged.
     */
    fun deleteDialogue(activity: FragmentActivity) {
        AnalyticsTracker.trackClick(AnalyticsEvent.deleteShow())
        AppLog.error(TAG, "deleteDialogue sessionCode:${currentRecord?.sessionCode}")
        currentRecord?.sessionCode?.let { sessionCode ->
            val dialog = CommonAlertDialog.newInstance(
                title = activity.getString(R.string.call_detail_confirm_delete_call_log),
                positiveText = activity.getString(R.string.app_confirm),
                negativeText = activity.getString(R.string.app_cancel)
            )
            dialog.setListeners(
                View.OnClickListener { onDeleteConfirmed(sessionCode, this, activity, it) },
                View.OnClickListener { _ ->
                    AnalyticsTracker.trackClick(AnalyticsEvent.deleteCancel())
                }
            )
            dialog.show(activity.supportFragmentManager, "delete_dialogue")
        }
    }

    /**
     * Without READ_CONTACTS the passed name is returned unchanged. Otherwise the first name found
     * for the number wins, and an empty or missing match falls back to contactName, which may be
     * null.
     */
    fun resolveContactName(phone: String, contactName: String?): String? {
        if (ContextCompat.checkSelfPermission(DisplayUtils.appContext(), android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return contactName
        }
        val lookup = ContactLookup
        val name = lookup.findContactNames(DisplayUtils.appContext(), phone).getOrNull(0)
        return if (!name.isNullOrEmpty()) name else contactName
    }

    /**
     * Returns true when WRITE_CONTACTS is not granted, without any lookup; with it, true only when
     * no non-empty name is found for the current phone.
     */
    fun isContactAddable(): Boolean {
        if (ContextCompat.checkSelfPermission(
                DisplayUtils.appContext(),
                android.Manifest.permission.WRITE_CONTACTS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return true
        }
        val name = ContactLookup.findContactNames(DisplayUtils.appContext(), currentRecord?.phone).getOrNull(0)
        return name.isNullOrEmpty()
    }

    private fun setDirty(dirty: Boolean) {
        this.dirty = dirty
    }

    /**
     * The casts expose the mutable holders as read-only LiveData; the objects themselves stay the
     * same.
     */
    fun getProgressLiveData() = durationLive as LiveData<Point>

    fun getRecordLiveData() = recordLive as LiveData<DialogueRecordItemModel>

    /**
     * Exposes scoreLive, fed by submitRating and by the feedback score in updateData2.
     */
    fun getUpdateIndexLiveData() = scoreLive as LiveData<Int?>

    fun getTitleLiveData() = phoneText as LiveData<String>

    fun getPlayingLiveData() = playingLive as LiveData<Boolean>

    fun isRead(): Boolean {
        return assistantUpdated
    }

    fun submitRating(integer: Int?) {
        scoreLive.postValue(integer)
    }

    fun setRecord(value: DialogueRecordItemModel?) {
        this.currentRecord = value
    }

    /**
     * On success the like flag is written into the item at index of currentRecord and the record
     * republished, so index must be in range of dialogueList. On failure only a toast is shown and
     * no state changes.
     */
    fun selectReply(index: Int, flag: Int, item: DialogueDetailItemModel) {
        AssistantApi.submitDialogueLike(
            sessionCode,
            item.dialogueNo,
            flag,
            object : ActionCallback {
                override fun onStart() {}
                override fun onSuccess(msg: String?, data: JSONObject?) {
                    val model: DialogueDetailItemModel? = getRecordModel()?.dialogueList?.get(index)
                    model?.likeFlag = flag.toLong()
                    updateData2(getRecordModel())
                }

                override fun onFailure(code: Int, msg: String?) {
                    AppLog.debug(TAG, "onFailure")
                    ToastUtils.showToast(msg)
                }
            })
    }

    fun isChanged(): Boolean {
        return dirty
    }

    fun getRecordModel(): DialogueRecordItemModel? {
        return this.currentRecord
    }

    fun getLoadingLiveData(): LiveData<Boolean> {
        return loadingLive
    }

    fun getCurrentIndexLiveData(): LiveData<Int> {
        return indexLive
    }

    fun getAssistantRefuseLive(): LiveData<Boolean> {
        return assistantRefuseLive
    }

    /**
     * Joins the base URL and dialogueVoice by plain concatenation, adding no separator; togglePlay
     * and playItem both use it.
     */
    private fun buildAudioUrl(data: DialogueRecordItemModel): String {
        return BaseUrlProvider.getBaseUrl() + data.dialogueVoice
    }

    /**
     * Holds the activity until the delete request returns. On success it clears dirty, returns
     * RESULT_OK with type 2 and the deleted session code, and finishes the activity.
     */
    private class DeleteCallback(
        private val viewModel: DialogueDetailViewModel,
        private val activity: FragmentActivity,
        private val sessionCode: String,
    ) : BaseCallback() {
        override fun onSuccess(content: String?, json: JSONObject?) {
            viewModel.setDirty(false)
            val result = Intent()
            result.putExtra("result_extra_type", 2)
            result.putExtra("result_extra_code", sessionCode)
            activity.setResult(Activity.RESULT_OK, result)
            activity.finish()
        }
    }

    /**
     * Shared base for requests whose start needs no handling: onStart does nothing and every
     * failure is shown as a toast, so subclasses override only onSuccess.
     */
    private abstract class BaseCallback : ActionCallback {
        override fun onStart() { }
        override fun onFailure(errCode: Int, errMsg: String?) {
            ToastUtils.showToast(errMsg)
        }
    }
}
