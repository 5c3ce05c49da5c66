/*
 * Fills the header row of a dialogue detail list with a quoted summary, a contact prompt, a
 * calendar-event button, a tip banner and the start time. bind() sets each view's visibility and
 * style from the model and attaches click listeners. The calendar button first asks for calendar
 * read and write permissions and then shows an AddCalendarDialog. If both are permanently denied,
 * an alert offers a trip to the settings page, and a grant there shows the same dialog. Saving
 * through the dialog calls onSaveCalendar and greys out the button, the same look bind gives a
 * model whose eventUsed is true.
 */
package com.zenvivo.tellus.view.activity.dialogue.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.evtanix.permission.requester.PermissionCallBack
import com.evtanix.permission.requester.PermissionResult
import com.evtanix.permission.requester.PermissionUtils
import com.zenvivo.tellus.R
import com.zenvivo.tellus.bean.dialogue.DialogueRecordItemModel
import com.zenvivo.tellus.view.dialog.CommonAlertDialog
import com.zenvivo.tellus.widget.HCTextView
import app.calendar.AddCalendarDialog
import app.config2.ConfigUtils
import app.util.DisplayUtils
import app.util2.ResourceUtils
import app.util2.formatTime
import app.util2.getDateTimePattern
import app.util2.isSameDay
import app.util2.setDebouncedClickListener
import permission.PermissionHelper
import permission.PermissionItem

class DialogueDetailHeaderViewHolder(parent: ViewGroup) : DialogueDetailAdapter.AbsDialogueDetailViewHolder(
    LayoutInflater.from(parent.context)
        .inflate(R.layout.list_item_dialogue_detail_header, parent, false)
) {
    /**
     * Each view is looked up on first access and kept for the holder's life, so a state set in one
     * bind carries over to the next model bound here unless bind sets it again.
     */
    private val summaryLayout by lazy { itemView.findViewById<ConstraintLayout>(R.id.cl_dialogue_detail_summary) }
    private val summaryValue by lazy { itemView.findViewById<TextView>(R.id.tv_dialogue_detail_summary_value) }
    private val startTimeView by lazy { itemView.findViewById<TextView>(R.id.tv_dialogue_detail_start_time) }

    private val topTips by lazy { itemView.findViewById<TextView>(R.id.top_tips) }

    private val addCalendar by lazy { itemView.findViewById<View>(R.id.add_calendar) }
    private val addCalendarLeft by lazy { itemView.findViewById<ImageView>(R.id.add_calendar_left) }
    private val addCalendarRight by lazy { itemView.findViewById<ImageView>(R.id.add_calendar_right) }
    private val addCalendarImage by lazy { itemView.findViewById<ImageView>(R.id.add_calendar_image) }
    private val addCalendarText by lazy { itemView.findViewById<TextView>(R.id.add_calendar_text) }

    private val addContact by lazy { itemView.findViewById<View>(R.id.add_contact) }
    private val addContactText by lazy { itemView.findViewById<HCTextView>(R.id.add_contact_text) }
    private val addContactDivider by lazy { itemView.findViewById<View>(R.id.add_contact_divider) }
    private val notContactYet by lazy { itemView.findViewById<HCTextView>(R.id.not_contact_yet) }

    @SuppressLint("SetTextI18n")
    fun bind(
        model: DialogueRecordItemModel,
        onSaveCalendar: (String, Long?) -> Unit,
        onAddContact: () -> Unit,
        showContact: Boolean
    ) {
        // A null or empty summary hides the whole block; otherwise the text is wrapped in double
        // quotes, so summarize = hi shows "hi".
        if (model.summarize.isNullOrEmpty()) {
            summaryLayout.visibility = View.GONE
        } else {
            summaryLayout.visibility = View.VISIBLE
            summaryValue.text = "\"" + model.summarize+ "\""
        }
        // The format string is filled with the parsed contact name, or with an empty string when
        // there is none.
        addContactText.text =
            String.format(
                ResourceUtils.getString(R.string.add_contact_string),
                model.parseContactName ?: ""
            )
        // The contact row and its divider show only when the caller allows it and a name was
        // parsed; both use the same test so they appear together.
        addContact.visibility =
            if (showContact && !model.parseContactName.isNullOrEmpty()) View.VISIBLE else View.GONE
        addContactDivider.visibility =
            if (showContact && !model.parseContactName.isNullOrEmpty()) View.VISIBLE else View.GONE
        notContactYet.text = model.parseContactName + " " + ResourceUtils.getString(R.string.add_contact_text)
        // The listener is replaced on every bind, so it works with the current model and
        // callbacks. The dialog is built before the permission request, so either grant path shows
        // this one instance.
        addCalendar.setDebouncedClickListener {
            val calendarDialog = AddCalendarDialog(
                model.parseEventTime,
                model.parseEventContent ?: "",
                this@DialogueDetailHeaderViewHolder.itemView.context,
                R.style.InputDialogThemePan
            ) { content, time ->
                onSaveCalendar(content, time)
                // 变了一个背景
                addCalendarImage.setImageResource(R.drawable.add_calendar_gray)
                // This styling applies only to the view and does not touch the model, so a later
                // bind restyles the button from model.eventUsed.
                addCalendarText.setTextColor(ResourceUtils.getColor(R.color.color_black_alpha_25))
                addCalendar.background = ResourceUtils.getDrawable(R.drawable.added_calendar_bg)
                addCalendar.isClickable = false
            }
            /*request permission*/
            PermissionHelper.requestPermissions(itemView.context, { permissionResult ->
                if (permissionResult.isAllGranted) {
                    // The dialog shows only when every requested permission is granted, and the
                    // settings prompt only when all are permanently denied. A mixed result does
                    // nothing.
                    calendarDialog.show()
                } else if (permissionResult.isAllAlwaysDenied) {
                    showCalendarPermissionDialog(calendarDialog)
                }
            },
            DisplayUtils.getAppContext().getString(R.string.calendar_permission_title),
            DisplayUtils.getAppContext().getString(R.string.calendar_permission_content),
            PermissionItem.WRITE_CALENDAR,
                PermissionItem.READ_CALENDAR)
        }

        addContact.setDebouncedClickListener {
            onAddContact()
        }

        // The calendar button and its side images appear only for calls that are not outgoing and
        // that carry parsed event content; an outgoing call with event content hides them.
        val isIncomingCall = !model.isCallOut
        val calendarVisible = !model.parseEventContent.isNullOrEmpty() && isIncomingCall

        addCalendar.visibility = if (calendarVisible) View.VISIBLE else View.GONE
        addCalendarLeft.visibility = if (calendarVisible) View.VISIBLE else View.GONE
        addCalendarRight.visibility = if (calendarVisible) View.VISIBLE else View.GONE

        // With no event content the summary gets 12dp of bottom padding, whatever the call
        // direction.
        if(model.parseEventContent.isNullOrEmpty()) {
            val bottomPadding = itemView.context.resources.getDimensionPixelOffset(R.dimen.dp_12)
            summaryLayout.setPadding(0, 0, 0, bottomPadding)
        }

        // An event that is already used gets grey images, a grey background and muted text, and
        // the button is made non-clickable.
        if (model.eventUsed) {
            addCalendarImage.setImageResource(R.drawable.add_calendar_gray)
            addCalendarText.setTextColor(ResourceUtils.getColor(R.color.color_black_alpha_25))
            addCalendarLeft.setImageResource(R.drawable.add_calendar_left_gray)
            addCalendarRight.setImageResource(R.drawable.add_calendar_right_gray)
            addCalendar.background = ResourceUtils.getDrawable(R.drawable.added_calendar_bg)
            addCalendar.isClickable = false     // 禁止点击
        } else {
            addCalendarImage.setImageResource(R.drawable.add_calendar)
            addCalendarLeft.setImageResource(R.drawable.add_calendar_left)
            addCalendarRight.setImageResource(R.drawable.add_calendar_right)
            addCalendarText.setTextColor(ResourceUtils.getColor(R.color.color_1876FF))
            addCalendar.background = ResourceUtils.getDrawable(R.drawable.add_calendar_bg)
            addCalendar.isClickable = true
        }
        // The tip banner is hidden in the test environment and shown everywhere else.
        if (ConfigUtils.isTestEnv()) {
            topTips.visibility = View.GONE
        } else {
            topTips.visibility = View.VISIBLE
        }
        // A missing beginTime counts as 0. A start on the same calendar day as now shows only
        // HH:mm, for example 14:05, and any other day uses getDateTimePattern().
        val beginTime = model.beginTime ?: 0L
        startTimeView.text = formatTime(beginTime, if(isSameDay(beginTime, System.currentTimeMillis())) "HH:mm" else getDateTimePattern())
    }

    /**
     * The context is cast to FragmentActivity to reach its fragment manager, so this holder must
     * sit inside a FragmentActivity or the cast throws.
     */
    private fun showCalendarPermissionDialog(calendarDialog: AddCalendarDialog) {
        val commonAlertDialog = CommonAlertDialog.newInstance(
            itemView.context.getString(R.string.calendar_permission_title),
            itemView.context.getString(R.string.calendar_permission_content),
            ResourceUtils.getString(R.string.mine_notification_go),
            ResourceUtils.getString(R.string.app_cancel)
        )
        // The first listener sends the user to the settings page to grant the permissions, and the
        // second only closes the alert.
        commonAlertDialog.setListeners({
            requestCalendarPermission(commonAlertDialog, calendarDialog, it)
        }, {
            dismissDialog(commonAlertDialog, it)
        })
        val btnManager = (itemView.context as FragmentActivity).supportFragmentManager
        commonAlertDialog.show(btnManager, "CallPermissionDialog")
    }

    companion object {
        /**
         * The permissions are requested by jumping to the settings page from the alert's activity,
         * and the calendar dialog appears only if all of them are granted on return. Any exception
         * is swallowed, so a failure leaves nothing on screen.
         */
        private fun requestCalendarPermission(
            dialog: CommonAlertDialog,
            calendarDialog: AddCalendarDialog,
            view: View
        ) {
            try {
                PermissionUtils.of()
                    .permissions("android.permission.WRITE_CALENDAR", "android.permission.READ_CALENDAR")
                    .jumpSettingPage(
                        dialog.activity as FragmentActivity,
                        object : PermissionCallBack {
                            override fun onException(e: Exception) {
                            }

                            override fun onResult(permissionResult: PermissionResult) {
                                if (permissionResult.isAllGranted) {
                                    // user has allowed permission
                                    calendarDialog.show()
                                }
                            }
                        })
            } catch (e: Exception) {
            }
        }

        /**
         * The view argument is ignored; the call only dismisses the alert.
         */
        private fun dismissDialog(dialog: CommonAlertDialog, view: View) {
            dialog.dismiss()
        }

    }

}
