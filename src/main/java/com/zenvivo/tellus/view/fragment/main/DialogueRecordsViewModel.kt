package com.zenvivo.tellus.view.fragment.main

import android.app.Activity
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api2.ActionCallback
import app.api2.AssistantApi
import app.api2.JsonCallback
import app.util.AppLog
import app.util.DisplayUtils
import app.util2.AppRouter
import app.util2.AsyncRunner
import app.util2.ContactPermissions
import com.zenvivo.tellus.bean.dialogue.DialogueRecordItemModel
import com.zenvivo.tellus.bean.dialogue.DialogueRecordsPageModel
import com.zenvivo.tellus.view.activity.call.PhoneVerifyLinkActivity
import com.zenvivo.tellus.view.fragment.main.adapter.DialogueListAdapter.ShownRecordsModel
import contacts.ContactLookup
import org.json.JSONObject
import permission.PermissionItem

/**
 * Call records of the home tab: pages of records from the server (keyset paging by the last
 * record's id), the name shown for each (the contact's name when contacts may be read, else the
 * name the server gave), the guide and sync-contacts rows, and the count of calls newer than the
 * first record shown.
 */
class DialogueRecordsViewModel : ViewModel() {
    companion object {
        private const val TAG = "DialogueRecordsViewModel"
        private const val PAGE_SIZE = 20

        // pageState values, as ErrorViews shows them
        private const val STATE_LOAD_FAILED = 0
        private const val STATE_NO_DATA = 1
        private const val STATE_NO_NETWORK = 2
    }

    val loading = MutableLiveData(false)

    /** null while records are shown, else the empty or error state to show. */
    val pageState = MutableLiveData<Int?>()
    val showGuide = MutableLiveData(false)
    val contactPermissionDenied = MutableLiveData(false)
    val shownRecords = MutableLiveData<List<ShownRecordsModel>>()
    val unreadCount = MutableLiveData<Int>()

    /** Number of records the server holds, from the last page loaded. */
    var totalCount = 0
        private set

    private val records = mutableListOf<DialogueRecordItemModel>()
    /**
     * Keeps page loads from overlapping. Both request callbacks clear it.
     */
    private var requesting = false

    /**
     * Loads the first page again; while a load is running another is skipped unless forced.
     */
    fun refreshRecords2(force: Boolean = false) {
        // This is read again on every refresh, so the banner follows a permission changed in
        // settings.
        contactPermissionDenied.value = !PermissionItem.READ_CONTACTS.isGranted(DisplayUtils.getAppContext())
        loadPage(null, force)
    }

    fun loadMore2() {
        // With no records held, the cursor is null, so this reloads the first page and clears the
        // list.
        loadPage(records.lastOrNull()?.id, false)
    }

    private fun loadPage(lastId: String?, force: Boolean) {
        // Forcing skips this guard, so two requests may be in flight. The first reply to arrive
        // clears requesting.
        if (requesting && !force) return
        requesting = true
        loading.value = true
        AssistantApi.getRecordList(PAGE_SIZE, lastId, object : JsonCallback<DialogueRecordsPageModel?>() {
            override fun onSuccess(json: JSONObject?, data: DialogueRecordsPageModel?) {
                requesting = false
                // A first-page reply replaces the list and resets the new-call count, since the
                // newest record shown changes.
                if (lastId == null) {
                    records.clear()
                    unreadCount.value = 0
                }
                records.addAll(data?.list.orEmpty())
                // Without a count from the server, this falls back to the number of records held.
                totalCount = data?.totalCount ?: records.size
                showGuide.value = data?.isShowGuide() == true
                // The empty state needs both no records and no guide. With no records but the
                // guide shown, pageState stays null.
                pageState.value = if (records.isEmpty() && showGuide.value != true) STATE_NO_DATA else null
                publishRecords()
                loading.value = false
            }

            override fun onFailure(code: Int, message: String?) {
                super.onFailure(code, message)
                AppLog.debug(TAG, "getRecordList failed: $code $message")
                requesting = false
                // A failure keeps any records already shown. Only an empty list switches to the
                // failed or offline state, chosen by the network check.
                if (records.isEmpty()) {
                    pageState.value =
                        if (DisplayUtils.isNetworkAvailable()) STATE_LOAD_FAILED else STATE_NO_NETWORK
                }
                loading.value = false
            }
        })
    }

    /**
     * Names are looked up off the main thread; the list is posted once all are known.
     */
    private fun publishRecords() {
        // A copy is taken on the main thread because records may change while names are looked up
        // in the background.
        val list = records.toList()
        AsyncRunner.post {
            val context = DisplayUtils.getAppContext()
            val canReadContacts = PermissionItem.READ_CONTACTS.isGranted(context)
            // Uses postValue because this runs on the background thread.
            shownRecords.postValue(list.map { ShownRecordsModel(shownName(context, it, canReadContacts), it) })
        }
    }

    private fun shownName(context: Context, record: DialogueRecordItemModel, canReadContacts: Boolean): String? {
        if (canReadContacts) {
            val name = ContactLookup.findContactNames(context, record.phone).getOrNull(0)
            // An empty or missing contact name falls back to the server's name, which may itself
            // be null.
            if (!name.isNullOrEmpty()) return name
        }
        return record.contactName
    }

    /** Asks how many calls came in after the newest record shown. */
    fun onResume2() {
        // Nothing is asked until a page has loaded at least one record.
        val newestId = records.firstOrNull()?.id ?: return
        AssistantApi.getNewCallCount(newestId, object : JsonCallback<Int?>() {
            override fun onSuccess(json: JSONObject?, data: Int?) {
                unreadCount.value = data ?: 0
            }

            // On failure, the previous count stays shown.
            override fun onFailure(code: Int, message: String?) {
                AppLog.debug(TAG, "getNewCallCount failed: $code $message")
            }
        })
    }

    /** The guide row's close button: the guide is hidden. */
    fun beginLoad() {
        showGuide.value = false
        // With the guide gone and no records, the empty state takes its place.
        if (records.isEmpty()) pageState.value = STATE_NO_DATA
    }

    fun openCallPage(activity: Activity) {
        AppRouter.startCallFlow(activity)
    }

    fun openVerifyPage(activity: Activity) {
        PhoneVerifyLinkActivity.start(activity)
    }

    /**
     * Asks for the contacts permission; once given, the names are shown from the contacts and the
     * contacts are synced.
     */
    fun checkContactsPermission(activity: Activity) {
        ContactPermissions.requestContactPermission(activity) { granted ->
            contactPermissionDenied.value = !granted
            if (granted) {
                publishRecords()
                uploadContactsAsync(activity, showLoading = true)
            }
        }
    }

    /**
     * Sends the phone's contacts to the server when they may be read; nothing is asked for here.
     */
    fun uploadContactsAsync(activity: Activity, showLoading: Boolean) {
        // Without permission, this returns without asking and leaves loading unchanged.
        if (!PermissionItem.READ_CONTACTS.isGranted(activity)) return
        if (showLoading) loading.value = true
        AsyncRunner.post {
            ContactPermissions.loadContacts(activity, requestIfNeeded = false) { contacts ->
                if (contacts.isNullOrEmpty()) {
                    if (showLoading) loading.postValue(false)
                    return@loadContacts
                }
                AssistantApi.syncContacts(contacts, object : ActionCallback {
                    override fun onStart() {}

                    override fun onSuccess(message: String?, data: JSONObject?) {
                        if (showLoading) loading.postValue(false)
                    }

                    override fun onFailure(code: Int, message: String?) {
                        AppLog.debug(TAG, "syncContacts failed: $code $message")
                        if (showLoading) loading.postValue(false)
                    }
                })
            }
        }
    }

    /** Keeps the record in step with what its detail page changed. */
    fun updateRecordState(sessionCode: String, read: Boolean, refuse: Boolean) {
        // Only the first record with this session code changes, and an unknown code changes
        // nothing. shownRecords is not posted again here.
        records.firstOrNull { it.sessionCode == sessionCode }?.let {
            it.setRead(read)
            it.isAssistantRefuse = refuse
        }
    }

    fun removeRecord(sessionCode: String) {
        // totalCount drops by one however many records matched. shownRecords is not posted again
        // here.
        if (records.removeAll { it.sessionCode == sessionCode }) {
            totalCount--
            if (records.isEmpty() && showGuide.value != true) pageState.value = STATE_NO_DATA
        }
    }
}
